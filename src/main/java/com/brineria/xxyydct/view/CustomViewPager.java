/*
 * Adds no behavior to ViewPager; it forwards only the code constructor and the XML-inflation
 * constructor that takes attributes.
 */
package com.brineria.xxyydct.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 单词和练习页用的ViewPager，行为与ViewPager相同。
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

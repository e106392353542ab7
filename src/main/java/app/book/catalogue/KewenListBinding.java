/*
 * Fades ViewPager pages by their distance from the centre: position 0 stays opaque, ±0.5 gives
 * alpha 0.5, and from ±1 on the clamp keeps alpha at 0.
 */
package app.book.catalogue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 广告轮播的翻页效果（BookUnitFragment 以此名使用，树中没有这个类）：滑出的页随偏移淡出。
 */
public class KewenListBinding implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}

/*
 * Shows a title bar and a web page whose title and address come from two public fields. Subclass
 * constructors overwrite those fields before onInitViews and onLoadData read them.
 */
package com.brineria.xxyydct.user;

import android.view.View;

import com.brineria.xxyydct.BaseActivity;

import app.ui.binding.WebPageBinding;

/**
 * 用户服务协议页：标题栏加网页，网页从服务器读取。
 * UserYinsiActivity 只换标题和网址。
 */
public class UserXieyiActivity extends BaseActivity {

    /**
     * Set in onSetupListeners and read by the two later steps.
     */
    public WebPageBinding binding;

    /**
     * Non-final so a subclass constructor can replace the default title and address.
     */
    public String pageTitle = "用户服务协议";
    public String pageUrl = "http://server.example/xieyi.html";

    @Override
    public void onSetupListeners() {
        super.onSetupListeners();
        binding = WebPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        binding.toolbar.footerText.setText(pageTitle);
        binding.toolbar.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        // The page loads only in onLoadData, after the views and the back action are set up.
        binding.webView.loadUrl(pageUrl);
    }
}

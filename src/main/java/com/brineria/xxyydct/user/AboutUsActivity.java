/*
 * Sets pageTitle and pageUrl in its constructor, before the inherited page code reads them.
 */
package com.brineria.xxyydct.user;

/**
 * 关于我们页（联系我们页的“关于我们”一行按类名打开），与用户服务协议页同样显示，只是标题和网址不同。
 */
public class AboutUsActivity extends UserXieyiActivity {

    public AboutUsActivity() {
        pageTitle = "关于我们";
        pageUrl = "http://server.example/aboutus.html";
    }
}

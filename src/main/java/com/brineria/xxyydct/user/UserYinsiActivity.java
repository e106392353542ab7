/*
 * Sets pageTitle and pageUrl in its constructor, before the inherited page code reads them.
 */
package com.brineria.xxyydct.user;

/**
 * 用户隐私政策页，与用户服务协议页同样显示，只是标题和网址不同。
 */
public class UserYinsiActivity extends UserXieyiActivity {

    public UserYinsiActivity() {
        pageTitle = "用户隐私政策";
        pageUrl = "http://server.example/yinsi.html";
    }
}

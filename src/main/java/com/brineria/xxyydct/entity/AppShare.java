package com.brineria.xxyydct.entity;

/** 分享项（app_share 的回复元素）：与广告同形（info、photo）。 */
public class AppShare extends com.brineria.xxyydct.user.Ads {
}

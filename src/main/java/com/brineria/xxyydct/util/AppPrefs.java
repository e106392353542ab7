package com.brineria.xxyydct.util;

/** 偏好设置：即 PrefsUtil（同一个 "kaouyu" 文件） */
public abstract class AppPrefs extends PrefsUtil {
}

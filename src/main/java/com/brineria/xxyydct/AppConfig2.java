/*
 * Holds one static, non-final flag that other code reads and may change at run time.
 */
package com.brineria.xxyydct;

/** 受限模式：隐藏点读页签（Main5Activity）；无人开启，默认关闭 */
public class AppConfig2 {
    public static boolean limitedMode = false;
}

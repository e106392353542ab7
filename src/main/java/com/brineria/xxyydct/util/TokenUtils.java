/*
 * Returns MarketDeviceUtils.md5Hex of the text, passing it through unchanged.
 */
package com.brineria.xxyydct.util;

/**
 * 请求令牌：给定串（盐 + 用户 id）的 MD5 十六进制。
 */
public class TokenUtils {

    public static String generateToken(String text) {
        return MarketDeviceUtils.md5Hex(text);
    }
}

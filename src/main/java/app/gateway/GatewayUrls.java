/*
 * Picks the mobile gateway address: a fixed development address when either environment check
 * passes, otherwise the value from GatewayConstants.
 */
package app.gateway;

import android.content.Context;
import android.text.TextUtils;
import config.GatewayConstants;
import env.Environment;

/**
 * 网关地址获取类
 */
public abstract class GatewayUrls {

    public static String getDefaultGatewayUrl() {
        return GatewayConstants.DEFAULT_GATEWAY_URL;
    }

    public static String getGatewayUrl(Context context) {
        // The checks run in order, so if both environment checks are true the first development
        // address is returned.
        if (Environment.isDevEnvironment())
            return "https://mobilegw.alipaydev.com/mgw.htm";
        else if (Environment.isDlDevEnvironment()) {
            return "https://mobilegw.dl.alipaydev.com/mgw.htm";
        }
        // A null context returns the constant at once; the context is not read anywhere else in
        // this method.
        if (context == null) {
            return GatewayConstants.GATEWAY_URL;
        }
        String gatewayUrl = GatewayConstants.GATEWAY_URL;
        if (TextUtils.isEmpty(gatewayUrl)) {
            gatewayUrl = GatewayConstants.GATEWAY_URL;
        }

        return gatewayUrl;
    }
}

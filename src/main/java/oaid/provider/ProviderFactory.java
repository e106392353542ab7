/*
 * Picks a DeviceIdProvider by comparing Build.MANUFACTURER ignoring case, so "Nubia" and "NUBIA"
 * also match; callers must check the result before use.
 */
package oaid.provider;

import android.content.Context;
import android.os.Build;

import deviceid.DeviceIdProvider;

public abstract class ProviderFactory {
    // 按厂商选设备ID提供者；没有对应厂商的提供者时返回 null
    public static DeviceIdProvider create(Context context) {
        if ("nubia".equalsIgnoreCase(Build.MANUFACTURER)) {
            return new NubiaOaidProvider();
        }
        return null;
    }
}

/*
 * Returns a device identifier through a provider that ProviderFactory creates on first use.
 * getDeviceId calls initProvider before each lookup, and initProvider fills the shared provider
 * and initialized fields once.
 */
package deviceid;

import android.content.Context;
import android.os.Looper;

import oaid.provider.ProviderFactory;

/**
 * 设备ID工具类
 */
public abstract class DeviceIdHelper {
    public static boolean initialized = false;
    public static DeviceIdProvider provider;

    /**
     * 获取设备ID
     *
     * @param context 上下文
     * @return 设备ID字符串
     */
    public static synchronized String getDeviceId(Context context) {
        if (context == null) {
            throw new RuntimeException("Context is null");
        }
        // Calls on the main thread throw, so callers must run this on a worker thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }

        // 延迟初始化
        initProvider(context);

        if (provider != null) {
            try {
                // An exception from the provider becomes a null result, as does a missing
                // provider.
                return provider.getDeviceId(context);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static void initProvider(Context context) {
        if (provider == null && !initialized) {
            synchronized (DeviceIdHelper.class) {
                // initialized is set even when the factory returns null, so creation is tried once
                // and later calls keep returning null.
                if (provider == null && !initialized) {
                    provider = ProviderFactory.create(context);
                    initialized = true;
                }
            }
        }
    }
}

/*
 * Contract for a source that returns a device identifier for a context.
 */
package deviceid;

import android.content.Context;

/**
 * 设备ID提供者接口
 */
public interface DeviceIdProvider {
    String getDeviceId(Context context);
}

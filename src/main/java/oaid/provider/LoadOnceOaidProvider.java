/*
 * Device-id provider that initialises the static client with the context on its first call per
 * instance, then on every call returns the OAID if the client reports support, else null.
 */
package oaid.provider;

import android.content.Context;

import deviceid.DeviceIdProvider;
import loadonceoaid.LoadOnceOaidClient;
import oaidlog.OaidLog;

public class LoadOnceOaidProvider
  implements DeviceIdProvider
{
  public boolean initialized = false;

  @Override
  public String getDeviceId(Context paramContext)
  {
    if (paramContext == null)
      return null;
    if (!this.initialized)
    {
      LoadOnceOaidClient.init(paramContext);
      this.initialized = true;
    }
    boolean bool = LoadOnceOaidClient.isSupported();
    OaidLog.log("getOAID", "isSupported", bool);
    if (!bool)
      return null;
    return LoadOnceOaidClient.getOaid(paramContext);
  }
}

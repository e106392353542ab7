/*
 * Device-id provider that logs the client's context-free support check and returns the client's
 * OAID for the context only when supported, otherwise null.
 */
package oaid.provider;

import android.content.Context;

import deviceid.DeviceIdProvider;
import oaidlog.OaidLog;
import supportcheckoaid.SupportCheckOaidClient;

public class SupportCheckOaidProvider
  implements DeviceIdProvider
{
  @Override
  public String getDeviceId(Context paramContext)
  {
    if (paramContext == null)
      return null;
    boolean bool = SupportCheckOaidClient.isSupported();
    OaidLog.log("getOAID", "isSupported", bool);
    if (!bool)
      return null;
    return SupportCheckOaidClient.getOaid(paramContext);
  }
}

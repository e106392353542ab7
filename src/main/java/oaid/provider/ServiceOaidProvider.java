/*
 * Device-id provider that asks the service client, with the context, whether OAID is supported,
 * logs the answer, and returns the OAID or null.
 */
package oaid.provider;

import android.content.Context;

import deviceid.DeviceIdProvider;
import oaidlog.OaidLog;
import serviceoaid.ServiceOaidClient;

public class ServiceOaidProvider
  implements DeviceIdProvider
{
  @Override
  public String getDeviceId(Context paramContext)
  {
    if (paramContext == null)
      return null;
    boolean bool = ServiceOaidClient.isSupported(paramContext);
    OaidLog.log("getOAID", "isSupported", bool);
    if (!bool)
      return null;
    return ServiceOaidClient.getOaid(paramContext);
  }
}

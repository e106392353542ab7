/*
 * Device-id provider that returns the OAID from the direct client only when the client reports
 * support, logging that check; otherwise, or with a null context, it returns null.
 */
package oaid.provider;

import android.content.Context;

import deviceid.DeviceIdProvider;
import directoaid.DirectOaidClient;
import oaidlog.OaidLog;

public class DirectOaidProvider
  implements DeviceIdProvider
{
  @Override
  public String getDeviceId(Context paramContext)
  {
    if (paramContext == null)
      return null;
    boolean bool = DirectOaidClient.isSupported();
    OaidLog.log("getOAID", "isSupported", bool);
    if (!bool)
      return null;
    return DirectOaidClient.getOaid(paramContext);
  }
}

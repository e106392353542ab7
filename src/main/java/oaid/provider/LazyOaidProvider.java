/*
 * Device-id provider that sets up its client on the first call and caches the support result;
 * later calls reuse both and return the OAID only when the cached result and the client's live
 * check both pass.
 */
package oaid.provider;

import android.content.Context;

import deviceid.DeviceIdProvider;
import lazyoaid.LazyOaidClient;
import oaidlog.OaidLog;

public class LazyOaidProvider
  implements DeviceIdProvider
{
  public LazyOaidClient helper;
  public boolean checked = false;
  public boolean supported = false;

  @Override
  public String getDeviceId(Context paramContext)
  {
    if (paramContext == null)
      return null;
    if (!this.checked)
    {
      // Initialise once; a result of 1 means supported
      this.helper = new LazyOaidClient();
      this.supported = this.helper.init(paramContext, null) == 1;
      this.checked = true;
    }
    OaidLog.log("getOAID", "isSupported", this.supported);
    if ((this.supported) && (this.helper.isSupported()))
      return this.helper.getOaid();
    return null;
  }
}

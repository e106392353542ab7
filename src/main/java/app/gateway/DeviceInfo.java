/*
 * Reports device details: a static lookup classifies the active network, getLocale reads the
 * configured locale, and a lazily created shared instance returns fixed identifier strings.
 */
package app.gateway;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.gateway.ConnectivityHelper;

public class DeviceInfo {


  public static DeviceInfo instance;

  public static NetworkType getNetworkType(Context context) {
    try {
      // Mobile connections are refined by subtype, and Wi-Fi maps to WIFI. No active network, any
      // other type or any exception gives NONE.
      NetworkInfo networkInfo = ConnectivityHelper.getActiveNetworkInfo(null, context);
      if ((networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
        return NetworkType.fromSubtype(networkInfo.getSubtype());
      } else if ((networkInfo != null)
          && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
        return NetworkType.WIFI;
      } else {
        return NetworkType.NONE;
      }
    } catch (Exception e) {
      return NetworkType.NONE;
    }
  }

  public String getDeviceId() {
    return "000000000000000";
  }

  public String getSubscriberId() {
    return "";
  }

  public String getImei() {
    return "000000000000000";
  }

  public DeviceInfo(Context context) {}

  public static String getLocale(Context context) {
    // A null context, or any failure while reading the configuration, yields an empty string
    // rather than null.
    if (context == null) {
      return "";
    }
    try {
      return context.getResources().getConfiguration().locale.toString();
    } catch (Throwable e) {
      // Ignore.
    }
    return "";
  }

  public static DeviceInfo getInstance(Context context) {
    // The instance is created on the first call only. Later calls return the same object and
    // ignore their context.
    if (instance == null) {
      instance = new DeviceInfo(context);
    }
    return instance;
  }
}

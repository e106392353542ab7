/*
 * Rejects clicks that come within three seconds of the last accepted one, under a class-wide lock.
 */
package app.gateway;

import android.os.SystemClock;

public abstract class ClickThrottle {

  public static final long CLICK_THROTTLING_MILLIS_THRESHOLD = 3000L;

  public static long lastClickTime = -1L;

  public static boolean isFastClick() {
    synchronized (ClickThrottle.class) {
      long currentTime = SystemClock.elapsedRealtime();
      if ((currentTime - lastClickTime) < CLICK_THROTTLING_MILLIS_THRESHOLD) {
        return true;
      }
      // Rejected clicks leave the timestamp alone. Clicks at 10000, 12000 and 13500 ms accept the
      // first and third.
      lastClickTime = currentTime;
      return false;
    }
  }

}

/*
 * Exposes one shared DebugFlags object through a static field and a getter; its check reads the
 * debuggable flag of the installed app.
 */
package app.gateway;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public abstract class AppConfig {
  /**
   * Created once when the class loads; the field and getDebugFlags always return this same object.
   */
  public static final DebugFlags debugFlags = new DebugFlags();

  public static DebugFlags getDebugFlags() {
    return debugFlags;
  }

  public static class DebugFlags {
    // 可调试的安装包才算调试模式；没有 context 时不是
    public boolean isDebug(Context context) {
      return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
  }
}

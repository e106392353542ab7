/*
 * Extends the app's PrefsUtil with one dialog theme id.
 */
package theme;

import syvalin.OtherIds;

/** 偏好设置：即 com.brineria.xxyydct.util.PrefsUtil，另有消息对话框的主题 */
public abstract class PrefsUtil extends com.brineria.xxyydct.util.PrefsUtil {
    /**
     * Not final, so an assignment changes the value every later reader sees.
     */
    public static int dialogTheme = OtherIds.message_dialog;
}

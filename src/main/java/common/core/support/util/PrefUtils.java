package common.core.support.util;

/** 偏好设置：即 com.brineria.xxyydct.util.PrefsUtil */
public abstract class PrefUtils extends com.brineria.xxyydct.util.PrefsUtil {
}

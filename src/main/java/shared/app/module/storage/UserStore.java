package shared.app.module.storage;

/** 偏好设置：即 com.brineria.xxyydct.util.PrefsUtil */
public abstract class UserStore extends com.brineria.xxyydct.util.PrefsUtil {
}

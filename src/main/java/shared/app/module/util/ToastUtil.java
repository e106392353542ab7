package shared.app.module.util;

/** 即 app.toast.ToastUtils */
public abstract class ToastUtil extends app.toast.ToastUtils {
}

package common.core.base.ui;

/** 即 app.toast.ToastUtils */
public abstract class ToastUtil extends app.toast.ToastUtils {
}

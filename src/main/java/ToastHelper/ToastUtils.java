package ToastHelper;

/** 即 app.toast.ToastUtils */
public abstract class ToastUtils extends app.toast.ToastUtils {
}

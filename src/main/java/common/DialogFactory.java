package common;

/** 对话框工具：即 app.toast.DialogUtils */
public abstract class DialogFactory extends app.toast.DialogUtils {
}

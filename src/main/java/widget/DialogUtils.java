package widget;

/** 对话框工具：即 app.toast.DialogUtils */
public abstract class DialogUtils extends app.toast.DialogUtils {
}

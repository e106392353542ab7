package ui;

/** 多按钮对话框：即 app.toast.DialogUtils */
public abstract class ButtonsDialog extends app.toast.DialogUtils {
}

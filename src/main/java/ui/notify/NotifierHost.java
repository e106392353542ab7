package ui.notify;

// 位置通知的宿主视图
public interface NotifierHost {
}

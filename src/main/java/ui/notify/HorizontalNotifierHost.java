package ui.notify;

// 横向排列的宿主
public interface HorizontalNotifierHost extends NotifierHost {
}

package ui.notify;

public interface PositionListener {
    void onNotify(PositionListener listener);
}

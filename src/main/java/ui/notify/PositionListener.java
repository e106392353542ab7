/*
 * Single-method callback that is handed a PositionNotifier.
 */
package ui.notify;

public interface PositionListener {
    void onNotify(PositionNotifier notifier);
}

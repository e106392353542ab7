/*
 * Holds the state a position notifier shares: its fixed host, orientation, notified flag, current
 * position and listeners. How a position is delivered is left to subclasses through
 * notifyPosition.
 */
package ui.notify;

import java.util.ArrayList;
import java.util.List;

public abstract class NotifierBase {
    public enum Kind { HORIZONTAL_DIMENSION, VERTICAL_DIMENSION }

    public final NotifierHost host;
    public Kind orientation;
    public boolean notified;
    public int currentPosition;
    public final List listeners = new ArrayList();

    public NotifierBase(NotifierHost host) {
        this.host = host;
    }

    public abstract void notifyPosition(int position);
}

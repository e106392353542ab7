/*
 * Notifies registered listeners of a list position. The orientation is chosen from the host type:
 * horizontal for a HorizontalNotifierHost, vertical otherwise.
 */
package ui.notify;

import java.util.List;

public class PositionNotifier extends NotifierBase {
    public int itemCount;

    public PositionNotifier(NotifierHost view) {
        super(view);
        if(view instanceof HorizontalNotifierHost){
            this.orientation =  NotifierBase.Kind.HORIZONTAL_DIMENSION;
        }else{
            this.orientation =  NotifierBase.Kind.VERTICAL_DIMENSION;
        }
    }

    /** 通知所有的监听器 */
    @Override
    public void notifyPosition(int position) {
        // Only a call made while notified is false records the position and reaches the listeners;
        // once the flag is set, later calls do nothing.
        if (!notified) {
            notified = true;
            this.currentPosition = position;
            for(PositionListener l : (List<PositionListener>) listeners){
                l.onNotify(this);
            }
        }
    }
}

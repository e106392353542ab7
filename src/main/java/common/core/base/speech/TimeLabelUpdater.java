/*
 * Narrows RepeatingTimer's listener to the local Tick interface and passes the interval and
 * listener on unchanged.
 */
package common.core.base.speech;

import com.brineria.xxyydct.word.RepeatingTimer;

/** 每隔 interval 毫秒在主线程回调一次，见 RepeatingTimer。 */
public class TimeLabelUpdater extends RepeatingTimer {

    public interface Tick extends RepeatingTimer.TickListener {
    }

    public TimeLabelUpdater(long interval, Tick listener) {
        super(interval, listener);
    }
}

/*
 * RepeatingTimer subclass taking a Callback listener; cancel() only calls stop(), so either name
 * ends the timer.
 */
package core.common.base.model;

import com.brineria.xxyydct.word.RepeatingTimer;

/** 每隔 interval 毫秒在主线程回调一次，见 RepeatingTimer。 */
public class CountTimer extends RepeatingTimer {

    public interface Callback extends RepeatingTimer.TickListener {
    }

    public CountTimer(long interval, Callback listener) {
        super(interval, listener);
    }

    public void cancel() {
        stop();
    }
}

/*
 * RepeatingTimer with a local listener type plus cancel(), which only calls stop(), for callers
 * that use that name.
 */
package common.core.support.speech;

import com.brineria.xxyydct.word.RepeatingTimer;

/** 每隔 interval 毫秒在主线程回调一次，见 RepeatingTimer。 */
public class TickTimer extends RepeatingTimer {

    public interface TickListener extends RepeatingTimer.TickListener {
    }

    public TickTimer(long interval, TickListener listener) {
        super(interval, listener);
    }

    public void cancel() {
        stop();
    }
}

/*
 * Calls a listener over and over on a Handler bound to the thread that runs start(), once per
 * interval, until stop() is called. The first tick comes one full interval after construction.
 */
package com.brineria.xxyydct.word;

import android.os.Handler;

public class RepeatingTimer {
    public long interval;
    public TickListener listener;
    public Handler handler;
    public Runnable tickRunnable;
    public boolean stopped;

    public interface TickListener {
        void onTick();
    }

    /** SpeechScoreFragment 的叫法。 */
    public interface OnTick extends TickListener {
    }

    public RepeatingTimer(long intervalMillis, TickListener tickListener) {
        this.interval = intervalMillis;
        this.listener = tickListener;
        start();
    }

    public void stop() {
        // The flag stops a tick that is already running from posting itself again. Removing every
        // callback drops the tick that is still pending.
        stopped = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * This method is final, so a subclass cannot change what the constructor runs. It makes a new
     * Handler and Runnable on each call.
     */
    public final void start() {
        stopped = false;
        handler = new Handler();

        tickRunnable = new Runnable() {
            @Override
            public void run() {
                if (!stopped) {
                    listener.onTick();
                    handler.postDelayed(tickRunnable, interval);
                }
            }
        };

        handler.postDelayed(tickRunnable, interval);
    }
}

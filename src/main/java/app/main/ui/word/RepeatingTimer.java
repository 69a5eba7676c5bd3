/*
 * Calls a TickListener every intervalMillis milliseconds on an Android Handler, from construction
 * until stop(). Calling start() again restarts the chain.
 */
package app.main.ui.word;

import android.os.Handler;

public class RepeatingTimer {
    public Runnable tickTask;
    public Handler handler;
    public boolean stopped;
    // 定时回调监听器
    public TickListener listener;
    // 回调间隔时间，单位毫秒
    public long intervalMillis;


    /**
     * 定时回调监听器
     */
    public interface TickListener {
        void onTick();
    }

    /**
     * A tick posted after the queue is cleared still stops: when stop() runs inside onTick, run()
     * reposts the tick, but that tick returns at its stopped check without calling the listener.
     */
    public void stop() {
        this.stopped = true;
        this.handler.removeCallbacksAndMessages(null);
    }

    // 启动定时器，每隔 intervalMillis 回调一次，直到 stop()
    public final void start() {
        // A tick still pending from an earlier start() is dropped, so only one tick chain runs.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        stopped = false;
        // The no-arg Handler binds to the calling thread's Looper, so ticks run on the thread that
        // called start(), and that thread must have a Looper.
        this.handler = new Handler();
        this.tickTask = new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                listener.onTick();
                // The next tick is posted only after the listener returns, so the gap between
                // ticks is intervalMillis plus the listener's run time.
                handler.postDelayed(tickTask, intervalMillis);
            }
        };
        handler.postDelayed(tickTask, intervalMillis);
    }

    /**
     * The timer starts at once, so the first tick comes one interval after construction.
     */
    public RepeatingTimer(long intervalMillis, TickListener listener) {
        this.intervalMillis = intervalMillis;
        this.listener = listener;
        start();
    }
}

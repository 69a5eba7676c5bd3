/*
 * Shows elapsed time on a TextView by posting a Runnable to the main looper every second. Each
 * tick writes the current count and then schedules the next one.
 */
package shared.app.core.model;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * 标签秒表：start 后每秒把经过的时间（mm:ss，可带前缀）写到标签上，直到 stop
 */
public class TickTimer {
    private final String prefix;
    private final TextView label;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            label.setText(prefix + String.format("%02d:%02d", seconds / 60, seconds % 60));
            // The text is written before the increment, so start shows 00:00 at once, and 75
            // seconds later it shows 01:15.
            seconds++;
            handler.postDelayed(this, 1000);
        }
    };

    public TickTimer(TextView label) {
        this("", label);
    }

    public TickTimer(String prefix, TextView label) {
        // A non-empty prefix gets a trailing space, so "Time" shows as "Time 00:05"; an empty
        // prefix adds nothing.
        this.prefix = prefix.isEmpty() ? "" : prefix + " ";
        this.label = label;
    }

    /** 从 00:00 开始计时 */
    public void start() {
        // Removing any pending tick first keeps a second start from running two chains at once.
        handler.removeCallbacks(tick);
        seconds = 0;
        tick.run();
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}

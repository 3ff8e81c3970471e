/*
 * Counts down on the main thread by posting one tick each second. setTime stores the start value,
 * and startTimer cancels any pending tick and resets the count. Each tick either calls loadingTime
 * and posts again, or at zero calls endTime and stops. A listener must be set before the first
 * tick.
 */
package com.evsazo.lwblibrary.utils.date;

import android.os.Handler;
import android.os.Looper;

/**
 * 倒计时：每秒减一并回调 loadingTime，到 0 回调 endTime
 */
public class TimerUtil {

    public interface TaskListener {
        void loadingTime();

        void endTime();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int total;
    private int time;
    private TaskListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: setTime(3) calls loadingTime at 2 and at 1, then endTime when the count
            // reaches 0.
            time--;
            if (time > 0) {
                listener.loadingTime();
                handler.postDelayed(this, 1000);
            } else {
                listener.endTime();
            }
        }
    };

    public void setTime(int seconds) {
        total = seconds;
        time = seconds;
    }

    public int getTime() {
        return time;
    }

    public void setTaskListener(TaskListener listener) {
        this.listener = listener;
    }

    public void startTimer() {
        handler.removeCallbacks(tick);
        time = total;
        handler.postDelayed(tick, 1000);
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
    }
}

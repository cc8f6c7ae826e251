/*
 * Wraps a CountDownTimer that writes the remaining time into the given TextView on each tick. When
 * the time is up it writes 00:00 and then calls the listener, if there is one. start and cancel
 * pass straight to that timer.
 */
package com.draritra.equalizer.view;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down and shows the time left as "mm:ss" in a TextView; the listener hears when it ends.
 */
public class CountDownHelper {

    public interface OnFinishListener {
        void onFinish();
    }

    private final CountDownTimer timer;

    public CountDownHelper(long millisInFuture, long countDownInterval, final TextView view, final OnFinishListener listener) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setText(format(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                view.setText(format(0));
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
    }

    private static String format(long millis) {
        // Rounds up to whole seconds, so 1 ms left still shows 00:01 and only the finish shows
        // 00:00. For example, 61500 ms gives (61500 + 999) / 1000 = 62 s, printed 01:02.
        long seconds = (millis + 999) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }
}

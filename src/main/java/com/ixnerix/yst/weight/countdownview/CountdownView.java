/*
 * Shows a remaining-time text that a platform CountDownTimer refreshes once a second. It reports
 * two events to an optional listener: dropping below one day and reaching zero. start replaces any
 * running timer, and detaching the view cancels it so no further ticks update this view.
 */
package com.ixnerix.yst.weight.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * 倒计时文本：显示剩余时间（超过一天时带天数），结束时回调 onEnd。
 */
public class CountdownView extends AppCompatTextView {

    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    private CountDownTimer timer;
    private OnCountdownEndListener onCountdownEndListener;
    /**
     * Records whether the one-day threshold has already been passed, so onLessThanOneDay fires at
     * most once per start.
     */
    private boolean lessThanOneDay;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param millisecond 剩余毫秒数
     */
    public void start(long millisecond) {
        // Cancels the previous countdown first so two timers never write the same text.
        stop();
        // Zero or negative input shows 00:00:00 without calling onEnd.
        if (millisecond <= 0) {
            updateShow(0);
            return;
        }
        // Starting below one day marks the threshold as already crossed, so no onLessThanOneDay is
        // reported for this run.
        lessThanOneDay = millisecond < ONE_DAY;
        // Shows the first value right away instead of waiting for the first tick.
        updateShow(millisecond);
        timer = new CountDownTimer(millisecond, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateShow(millisUntilFinished);
                if (!lessThanOneDay && millisUntilFinished < ONE_DAY) {
                    lessThanOneDay = true;
                    if (onCountdownEndListener != null) {
                        onCountdownEndListener.onLessThanOneDay();
                    }
                }
            }

            @Override
            public void onFinish() {
                updateShow(0);
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void updateShow(long ms) {
        long totalSeconds = ms / 1000;
        // Example: 90,061,000 ms is 90,061 s, which gives 1 day, 1 hour, 1 minute and 1 second,
        // shown as 1天01:01:01.
        long day = totalSeconds / (24 * 3600);
        long hour = totalSeconds % (24 * 3600) / 3600;
        long minute = totalSeconds % 3600 / 60;
        long second = totalSeconds % 60;
        // The day prefix appears only from one full day upward; below that, only hours, minutes
        // and seconds are shown.
        if (day > 0) {
            setText(String.format(Locale.getDefault(), "%d天%02d:%02d:%02d", day, hour, minute, second));
        } else {
            setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    public interface OnCountdownEndListener {
        /**
         * 倒计时结束
         */
        void onEnd(CountdownView cv);

        /**
         * 剩余时间由一天以上变为不足一天
         */
        void onLessThanOneDay();
    }
}

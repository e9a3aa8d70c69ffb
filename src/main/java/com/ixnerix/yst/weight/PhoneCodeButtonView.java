/*
 * Text view used as a send-code button: startCountdown disables it and shows the seconds left,
 * updated once a second for 60 seconds, then stopCountdown restores the default label and enabled
 * state. timer holds the running CountDownTimer; each start first cancels any previous one, and
 * detaching from the window cancels it too. The finish listener fires only when the countdown runs
 * out, not on a manual stopCountdown.
 */
package com.ixnerix.yst.weight;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 获取短信验证码按钮：开始后 60 秒倒计时且不可点击，结束后恢复并回调 onCountdownFinish。
 */
public class PhoneCodeButtonView extends AppCompatTextView {

    private static final long COUNTDOWN_TIME = 60 * 1000L;
    private static final String TEXT_GET_CODE = "获取验证码";

    private CountDownTimer timer;
    private CountdownFinishListener countdownFinishListener;

    public PhoneCodeButtonView(Context context) {
        super(context);
        init();
    }

    public PhoneCodeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhoneCodeButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Text set in the layout is kept; only an empty label gets the default.
        if (getText() == null || getText().length() == 0) {
            setText(TEXT_GET_CODE);
        }
    }

    public void startCountdown() {
        // Cancels a running timer first so two timers never write the label at once.
        stopTimer();
        setEnabled(false);
        timer = new CountDownTimer(COUNTDOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division: 59 800 ms left shows "59s".
                setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Label and enabled state are restored before the listener runs, so it sees the
                // button ready again.
                stopCountdown();
                if (countdownFinishListener != null) {
                    countdownFinishListener.onCountdownFinish();
                }
            }
        };
        timer.start();
    }

    /**
     * 停止倒计时并恢复为可点击
     */
    public void stopCountdown() {
        stopTimer();
        setEnabled(true);
        setText(TEXT_GET_CODE);
    }

    /**
     * 重新开始倒计时（验证码已发送）
     */
    public void resetCountdown() {
        // Same as startCountdown: a running countdown restarts from 60 seconds.
        startCountdown();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks from updating a detached view; the label and disabled state stay as they
        // were.
        stopTimer();
    }

    public void setCountdownFinishListener(CountdownFinishListener countdownFinishListener) {
        this.countdownFinishListener = countdownFinishListener;
    }

    public interface CountdownFinishListener {
        void onCountdownFinish();
    }
}

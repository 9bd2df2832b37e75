package com.telnono.noxpayplus.iaplib.timelimit;

import android.os.CountDownTimer;

/**
 * Tells its listener the whole seconds left (rounded up) on each tick, and 0 at the end.
 */
public class TimeLeftCountDownTimer extends CountDownTimer {
    private final TimeCountDownListener listener;

    public TimeLeftCountDownTimer(long millisInFuture, long countDownInterval, TimeCountDownListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        listener.onLeft((millisUntilFinished + 999) / 1000);
    }

    @Override
    public void onFinish() {
        listener.onLeft(0);
    }
}

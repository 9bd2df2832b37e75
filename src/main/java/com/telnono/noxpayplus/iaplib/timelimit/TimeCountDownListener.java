/*
 * Callback that TimeLeftCountDownTimer calls with the whole seconds left, and with 0 when it
 * finishes.
 */
package com.telnono.noxpayplus.iaplib.timelimit;

public interface TimeCountDownListener {
    void onLeft(long secondsLeft);
}

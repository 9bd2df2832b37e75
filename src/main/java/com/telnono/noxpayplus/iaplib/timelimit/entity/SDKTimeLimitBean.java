package com.telnono.noxpayplus.iaplib.timelimit.entity;

public class SDKTimeLimitBean {
    /**
     * Seconds left until the offer ends.
     */
    private long timeLeft;

    public long getTimeLeft() {
        return timeLeft;
    }
}

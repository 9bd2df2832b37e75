package com.telnono.noxpayplus.iaplib;

/**
 * Options the caller sets before PaySdk.init: the sandbox (gray) hosts, test orders, and a log line
 * on every countdown tick.
 */
public class PayOptions {
    private boolean sandbox;
    private boolean test;
    private boolean countDownLogEnable;

    public boolean isSandbox() {
        return sandbox;
    }

    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }

    public boolean isTest() {
        return test;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public boolean isCountDownLogEnable() {
        return countDownLogEnable;
    }

    public void setCountDownLogEnable(boolean countDownLogEnable) {
        this.countDownLogEnable = countDownLogEnable;
    }
}

package com.telnono.noxpayplus.iaplib.sdk;

/**
 * What the developer hands to a payment: the extra sent with the order as its payload.
 */
public class PayParams {
    private String developerExtra;

    public String getDeveloperExtra() {
        return developerExtra;
    }

    public void setDeveloperExtra(String developerExtra) {
        this.developerExtra = developerExtra;
    }
}

/*
 * Callback of a payment config request: success, or failure with its code and message.
 */
package com.telnono.noxpayplus.iaplib.config;

public interface OnConfigUpdateListener {
    void onSuccess();

    void onFailed(int code, String message);
}

/*
 * Callback with the seconds left, or with an SDKError instead.
 */
package com.telnono.noxpayplus.iaplib.sdk.listener;

import com.telnono.noxpayplus.iaplib.sdk.SDKError;

public interface OnProductLimitListener {
    void onTimeLeft(long secondsLeft);

    void onError(SDKError error);
}

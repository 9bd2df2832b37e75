/*
 * Callback with an OrderBean on success, or else a failure code and message.
 */
package com.telnono.noxpayplus.iaplib.sdk.listener;

import com.telnono.noxpayplus.iaplib.order.entity.OrderBean;

public interface OnOrderCreateListener {
    void onSuccess(OrderBean orderBean);

    void onFailed(int code, String message);
}

package com.telnono.noxpayplus.iaplib.order.entity;

import com.telnono.noxpayplus.iaplib.sdk.entity.ThirdOrderInfo;

/**
 * The server's answer to a check: the order as it stands. It is a ThirdOrderInfo, as an order
 * looked up by its store transaction id is answered in the same form.
 */
public class OrderCheckWrapper extends ThirdOrderInfo {
}

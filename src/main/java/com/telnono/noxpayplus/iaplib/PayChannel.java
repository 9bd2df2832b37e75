package com.telnono.noxpayplus.iaplib;

/**
 * The payment channel an order is paid through.
 */
public enum PayChannel {
    GOOGLE
}

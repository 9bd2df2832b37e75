package com.telnono.noxpayplus.iaplib.sdk.entity;

/**
 * An order the server holds: its number, the store transaction it was paid with, and whether it is
 * paid (1) or not (0).
 */
public class ThirdOrderInfo {
    private String orderNum;
    private String originTransactionId;
    private int payStatus;

    public String getOrderNum() {
        return orderNum;
    }

    public String getOriginTransactionId() {
        return originTransactionId;
    }

    public int getPayStatus() {
        return payStatus;
    }
}

/*
 * Mutable bean that LoseOrderDao stores. The empty constructor leaves the strings null and
 * orderStatus 0, while the full constructor sets every field at once. Getters and setters do no
 * checks, so nulls and any status value pass through unchanged.
 */
package com.telnono.noxpayplus.iaplib.sdk.sql.dao;

/**
 * A purchase whose order may not have reached the server yet, kept in table LOSE_ORDER by
 * LoseOrderDao and keyed by the server's order number.
 */
public class LoseOrder {
    /**
     * Every field is plain text except orderStatus; purchaseData and orderData keep whatever
     * string the caller gives, with no parsing here.
     */
    private String placementId;
    private String userId;
    private String purchaseData;
    private String transactionId;
    private String serviceOrderNum;
    private String orderData;
    /**
     * No status values are defined in this class; any int the caller or the table supplies is kept
     * as is.
     */
    private int orderStatus;

    public LoseOrder() {
    }

    /**
     * Parameters follow the field order, and six Strings come in a row. Swapping two of them, such
     * as transactionId and serviceOrderNum, still compiles but stores each value in the wrong
     * field.
     */
    public LoseOrder(String placementId, String userId, String purchaseData, String transactionId,
                     String serviceOrderNum, String orderData, int orderStatus) {
        this.placementId = placementId;
        this.userId = userId;
        this.purchaseData = purchaseData;
        this.transactionId = transactionId;
        this.serviceOrderNum = serviceOrderNum;
        this.orderData = orderData;
        this.orderStatus = orderStatus;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getServiceOrderNum() {
        return serviceOrderNum;
    }

    public void setServiceOrderNum(String serviceOrderNum) {
        this.serviceOrderNum = serviceOrderNum;
    }

    public String getOrderData() {
        return orderData;
    }

    public void setOrderData(String orderData) {
        this.orderData = orderData;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}

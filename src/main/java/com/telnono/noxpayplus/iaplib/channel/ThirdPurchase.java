package com.telnono.noxpayplus.iaplib.channel;

/**
 * A purchase the store reported: its data, the store's transaction number, our order number and
 * the store's product type ("INAPP" or "SUBS").
 */
public class ThirdPurchase {
    private final String purchaseData;
    private final String thirdOrderNum;
    private final String orderNum;
    private final String payType;

    public ThirdPurchase(String purchaseData, String thirdOrderNum, String orderNum, String payType) {
        this.purchaseData = purchaseData;
        this.thirdOrderNum = thirdOrderNum;
        this.orderNum = orderNum;
        this.payType = payType;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getThirdOrderNum() {
        return thirdOrderNum;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getPayType() {
        return payType;
    }
}

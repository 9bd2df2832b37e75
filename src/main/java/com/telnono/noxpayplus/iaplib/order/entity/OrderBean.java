/*
 * Plain data holder for one order. OrderService.save answers with it, and
 * OnOrderCreateListener.onSuccess passes it on. Every field is private and the class has only the
 * default constructor, so unset fields read as null, 0 or 0.0.
 */
package com.telnono.noxpayplus.iaplib.order.entity;

/**
 * An order: the number the server gave it, the store's transaction number, and what was bought by
 * whom.
 */
public class OrderBean {
    /**
     * orderNum and thirdOrderNum have getters but no setters. Only a response parser that writes
     * fields directly can fill them, so an OrderBean built in code keeps both null.
     */
    private String orderNum;
    private String thirdOrderNum;
    private String placementId;
    /**
     * A bare int whose values this class does not define; productType works the same way.
     */
    private int placementType;
    private String productId;
    private String productName;
    private int productType;
    private double price;
    private String currency;
    private String userId;
    /**
     * No length or format rule is applied here, and it stays null when unset.
     */
    private String developerExtra;

    public String getOrderNum() {
        return orderNum;
    }

    public String getThirdOrderNum() {
        return thirdOrderNum;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public int getPlacementType() {
        return placementType;
    }

    public void setPlacementType(int placementType) {
        this.placementType = placementType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeveloperExtra() {
        return developerExtra;
    }

    public void setDeveloperExtra(String developerExtra) {
        this.developerExtra = developerExtra;
    }
}

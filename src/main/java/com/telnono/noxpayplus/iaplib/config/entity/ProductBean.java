/*
 * One product in two halves. The commodity fields and the icon and load images come from the
 * config; the product fields hold the store's price and name, written through the setters once the
 * store has answered.
 */
package com.telnono.noxpayplus.iaplib.config.entity;

/**
 * A product as the config gives it (commodity*), with the store's price stamped on it (product*).
 */
public class ProductBean {
    /**
     * Config side, for example commodityKey gems_100, commodityPrice 0.99 and currencyType USD.
     */
    private String commodityKey;
    private int commodityType;
    private String commodityName;
    private double commodityPrice;
    private String currencyType;
    private Material icon;
    private Material load;

    /**
     * Store side. Only productPrice has a getter; the other store fields are written but read by
     * no shown code.
     */
    private String productPrice;
    private String productCurrency;
    private String productName;
    private String formattedPrice;
    /**
     * The store price in millionths of the currency unit, so 0.99 would be 990000.
     */
    private long productPriceAmountMicros;

    public String getCommodityKey() {
        return commodityKey;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public double getCommodityPrice() {
        return commodityPrice;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public Material getIcon() {
        return icon;
    }

    public Material getLoad() {
        return load;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductCurrency(String productCurrency) {
        this.productCurrency = productCurrency;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    public void setProductPriceAmountMicros(long productPriceAmountMicros) {
        this.productPriceAmountMicros = productPriceAmountMicros;
    }

    /**
     * An image of the product, by its URL.
     */
    public static class Material {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}

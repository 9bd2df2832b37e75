/*
 * Holds the config's store product ids in two lists, in-app products and subscriptions. The
 * setters replace the lists and the getters return them as they are, null until set.
 */
package com.telnono.noxpayplus.iaplib.config;

import java.util.List;

/**
 * The store product ids of the config: in-app products and subscriptions.
 */
public class ProductIdsBucket {
    private List<String> inappProductIds;
    private List<String> subsProductIds;

    public List<String> getInappProductIds() {
        return inappProductIds;
    }

    public void setInappProductIds(List<String> inappProductIds) {
        this.inappProductIds = inappProductIds;
    }

    public List<String> getSubsProductIds() {
        return subsProductIds;
    }

    public void setSubsProductIds(List<String> subsProductIds) {
        this.subsProductIds = subsProductIds;
    }
}

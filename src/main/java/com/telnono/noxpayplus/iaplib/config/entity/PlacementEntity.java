/*
 * A config placement: its key, the one product it offers, whether its offer counts down, a show
 * type and a local developer extra. It declares only getters.
 */
package com.telnono.noxpayplus.iaplib.config.entity;

/**
 * A place in the game that offers one product.
 */
public class PlacementEntity {
    /**
     * The key that lookups such as getPlacementInfo and the countdown listeners use, for example
     * gems_offer.
     */
    private String placementKey;
    private ProductBean commodity;
    private boolean countDownEnable;
    private int placementShowType;
    private String localDeveloperExtra;

    public String getPlacementKey() {
        return placementKey;
    }

    public ProductBean getCommodity() {
        return commodity;
    }

    public boolean isCountDownEnable() {
        return countDownEnable;
    }

    public int getPlacementShowType() {
        return placementShowType;
    }

    public String getLocalDeveloperExtra() {
        return localDeveloperExtra;
    }
}

package com.telnono.noxmobiunityplugin;

/**
 * Implemented by Unity's scripts: hears the revenue of each ad shown.
 */
public interface NoxOnAdRevenueListener {

    void onAdRevenue(String placementId, double revenue);
}

package com.telnono.noxmobiunityplugin;

/**
 * Implemented by Unity's scripts: hears when an ad of the placement it waits for is cached.
 */
public interface NoxOnWaitListener {

    void onAdCacheSuccess(String placementId);
}

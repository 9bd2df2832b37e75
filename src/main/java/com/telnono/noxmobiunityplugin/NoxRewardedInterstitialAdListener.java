package com.telnono.noxmobiunityplugin;

/**
 * Implemented by Unity's scripts for rewarded interstitial ads; kept by RewardedInterstitialHandler.
 */
public interface NoxRewardedInterstitialAdListener {
}

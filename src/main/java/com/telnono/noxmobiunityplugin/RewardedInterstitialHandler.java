package com.telnono.noxmobiunityplugin;

/**
 * Keeps the listener that Unity's scripts give for rewarded interstitial ads.
 */
public class RewardedInterstitialHandler {

    private NoxRewardedInterstitialAdListener listener;

    public void setListener(NoxRewardedInterstitialAdListener listener) {
        this.listener = listener;
    }
}

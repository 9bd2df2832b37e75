package com.telnono.noxmobiunityplugin;

/**
 * Keeps the listener that Unity's scripts give for interstitial ads.
 */
public class InterstitialHandler {

    private NoxInterstitialListener listener;

    public void setListener(NoxInterstitialListener listener) {
        this.listener = listener;
    }
}

package com.telnono.noxmobiunityplugin;

/**
 * Implemented by Unity's scripts for interstitial ads; kept by InterstitialHandler.
 */
public interface NoxInterstitialListener {
}

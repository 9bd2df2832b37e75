package com.telnono.noxmobiunityplugin;

/**
 * Keeps the listener that Unity's scripts give for rewarded video ads.
 */
public class RewardVideoHandler {

    private NoxRewardVideoAdListener listener;

    public void setListener(NoxRewardVideoAdListener listener) {
        this.listener = listener;
    }
}

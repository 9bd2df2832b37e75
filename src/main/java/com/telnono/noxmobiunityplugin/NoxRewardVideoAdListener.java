package com.telnono.noxmobiunityplugin;

/**
 * Implemented by Unity's scripts for rewarded video ads; kept by RewardVideoHandler.
 */
public interface NoxRewardVideoAdListener {
}

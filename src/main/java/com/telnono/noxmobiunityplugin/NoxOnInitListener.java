package com.telnono.noxmobiunityplugin;

/**
 * Implemented by Unity's scripts: hears when the ad SDK's init is done.
 */
public interface NoxOnInitListener {

    void onInitFinished();
}

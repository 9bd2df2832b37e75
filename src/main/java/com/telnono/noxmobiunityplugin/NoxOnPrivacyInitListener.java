package com.telnono.noxmobiunityplugin;

/**
 * Implemented by Unity's scripts: hears when the ad SDK's privacy setup is done.
 */
public interface NoxOnPrivacyInitListener {

    void onPrivacyInitFinished();
}

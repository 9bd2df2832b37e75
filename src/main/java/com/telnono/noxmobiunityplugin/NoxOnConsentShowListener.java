package com.telnono.noxmobiunityplugin;

/**
 * Implemented by Unity's scripts: hears when the consent flow is over.
 */
public interface NoxOnConsentShowListener {

    void onConsentShowFinished();
}

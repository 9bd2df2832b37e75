package com.telnono.noxmobiunityplugin;

/**
 * Implemented by Unity's scripts: one banner, where it goes, and its errors.
 */
public interface NoxAdBannerListener {

    String getBannerID();

    /** Absolute position, in pixels. */
    int getPoX();

    int getPoY();

    /** A position code of BannerHandler, used with the offsets below. */
    int getFixedPos();

    int getOffsetX();

    int getOffsetY();

    void onAdError(int code, String message);
}

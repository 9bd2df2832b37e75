/*
 * Stand-in for the ad SDK's loaded native ad (ad service, not rebuilt): its placement and the
 * title it shows.
 */
package com.aiadmobi.sdk.export.entity;

public class AiadNative {

    public final String placementId;

    public final String title;

    public AiadNative(String placementId, String title) {
        this.placementId = placementId;
        this.title = title;
    }
}

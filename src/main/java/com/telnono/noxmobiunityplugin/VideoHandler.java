package com.telnono.noxmobiunityplugin;

/**
 * Keeps the listener that Unity's scripts give for video ads.
 */
public class VideoHandler {

    private NoxVideoAdListener listener;

    public void setListener(NoxVideoAdListener listener) {
        this.listener = listener;
    }
}

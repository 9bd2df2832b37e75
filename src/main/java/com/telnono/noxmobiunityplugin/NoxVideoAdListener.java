package com.telnono.noxmobiunityplugin;

/**
 * Implemented by Unity's scripts for video ads; kept by VideoHandler.
 */
public interface NoxVideoAdListener {
}

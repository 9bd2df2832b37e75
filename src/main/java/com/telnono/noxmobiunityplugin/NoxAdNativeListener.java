package com.telnono.noxmobiunityplugin;

import com.aiadmobi.sdk.export.entity.AiadNative;
import com.aiadmobi.sdk.export.entity.NoxEvent;

/**
 * Implemented by Unity's scripts: one native ad, its load result and its show errors.
 */
public interface NoxAdNativeListener {

    String getNativeID();

    /** The native ad when the load succeeded, null with the failure otherwise. */
    void onRequestFinish(NoxEvent event, AiadNative aiadNative);

    void onTemplateError(int code, String message);
}

package com.telnono.noxmobiunityplugin;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aiadmobi.sdk.Telnono;
import com.aiadmobi.sdk.export.entity.AiadNative;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each native ad's listener and view by its id; the ad SDK loads the ad and shows it in
 * the view.
 */
public class NativeAdHandler {

    private final Map<String, NoxAdNativeListener> listeners = new HashMap<>();

    private final Map<String, FrameLayout> views = new HashMap<>();

    public void registerNewNative(NoxAdNativeListener listener) {
        listeners.put(listener.getNativeID(), listener);
    }

    /**
     * Adds the native ad's view to the centre of the activity, hidden until an ad is shown in it.
     */
    public void createNativeView(NoxAdNativeListener listener) {
        if (!views.containsKey(listener.getNativeID())) {
            Activity activity = TelnonoSDKUnityPlugin.getInstance();
            FrameLayout view = new FrameLayout(activity);
            view.setVisibility(View.GONE);
            activity.addContentView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            views.put(listener.getNativeID(), view);
        }
    }

    /**
     * The SDK answers the registered listener's onRequestFinish with the ad, or with its failure.
     */
    public void loadNative(NoxAdNativeListener listener) {
        Telnono.getInstance().loadNativeAd(listener.getNativeID(), listeners.get(listener.getNativeID()));
    }

    public void showNative(NoxAdNativeListener listener, AiadNative aiadNative) {
        FrameLayout view = views.get(listener.getNativeID());
        Telnono.getInstance().showNativeAd(aiadNative, view);
        view.setVisibility(View.VISIBLE);
    }

    public void hideNative(String id) {
        FrameLayout view = views.get(id);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}

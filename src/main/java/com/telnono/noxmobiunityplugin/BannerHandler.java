package com.telnono.noxmobiunityplugin;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aiadmobi.sdk.Telnono;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each banner's listener and view by banner id, places the view on the activity and has the
 * ad SDK fill it. The SDK reports its failures to the banner's listener through onAdError.
 */
public class BannerHandler {

    /**
     * Gravity of each fixed position code: 0 top, 1 bottom, 2 top left, 3 top right, 4 bottom
     * left, 5 bottom right, 6 centre.
     */
    private static final int[] FIXED_POSITIONS = {
            Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
            Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
            Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER};

    private final Map<String, NoxAdBannerListener> listeners = new HashMap<>();

    private final Map<String, FrameLayout> views = new HashMap<>();

    public void registerNewBanner(NoxAdBannerListener listener) {
        listeners.put(listener.getBannerID(), listener);
    }

    /**
     * Adds the banner's view to the activity, hidden until it is shown; a banner keeps its view.
     */
    public void createBanner(NoxAdBannerListener listener) {
        if (!views.containsKey(listener.getBannerID())) {
            Activity activity = TelnonoSDKUnityPlugin.getInstance();
            FrameLayout view = new FrameLayout(activity);
            view.setVisibility(View.GONE);
            activity.addContentView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            views.put(listener.getBannerID(), view);
        }
    }

    public void createFixedBanner(NoxAdBannerListener listener) {
        createBanner(listener);
    }

    /**
     * Shows the banner with its top left corner at x, y.
     */
    public void showBannerABS(String id, int x, int y) {
        Telnono.getInstance().loadBannerAd(id, place(id, Gravity.TOP | Gravity.LEFT, x, y), listeners.get(id));
    }

    public void showBannerFixed(String id, int pos, int offsetX, int offsetY) {
        Telnono.getInstance().loadBannerAd(id, place(id, FIXED_POSITIONS[pos], offsetX, offsetY), listeners.get(id));
    }

    /**
     * Loads a banner into the SDK's cache, to be shown by showBannerCached.
     */
    public void loadBannerAd(NoxAdBannerListener listener) {
        Telnono.getInstance().loadBannerAd(listener.getBannerID(), null, listener);
    }

    public void showBannerCached(String id, int pos, int offsetX, int offsetY) {
        Telnono.getInstance().showBannerAd(id, place(id, FIXED_POSITIONS[pos], offsetX, offsetY), listeners.get(id));
    }

    public boolean isBannerAvailable(String placementId) {
        return Telnono.getInstance().isBannerReady(placementId);
    }

    public void hideBanner(String id) {
        FrameLayout view = views.get(id);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private FrameLayout place(String id, int gravity, int offsetX, int offsetY) {
        FrameLayout view = views.get(id);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        view.setTranslationX(offsetX);
        view.setTranslationY(offsetY);
        view.setVisibility(View.VISIBLE);
        return view;
    }
}

/*
 * Stand-in for the ad SDK (ad service, not rebuilt). It records what it is given (init's activity,
 * token and key, the options), answers its listeners, refuses to load before init, and its ads are
 * plain views: a TextView with a word, put into the container it is handed.
 */
package com.aiadmobi.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aiadmobi.sdk.ads.configration.TelnonoOptions;
import com.aiadmobi.sdk.export.entity.AiadNative;
import com.aiadmobi.sdk.export.entity.NoxEvent;
import com.telnono.noxmobiunityplugin.NoxAdBannerListener;
import com.telnono.noxmobiunityplugin.NoxAdNativeListener;
import com.telnono.noxmobiunityplugin.NoxOnAdRevenueListener;
import com.telnono.noxmobiunityplugin.NoxOnConsentShowListener;
import com.telnono.noxmobiunityplugin.NoxOnInitListener;
import com.telnono.noxmobiunityplugin.NoxOnPrivacyInitListener;
import com.telnono.noxmobiunityplugin.NoxOnWaitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Telnono {

    public static final int ERROR_NOT_INITIALIZED = 1001;

    public static final int ERROR_NO_AD = 1002;

    private static Telnono instance;

    public Activity activity;

    public String token;

    public String appKey;

    public TelnonoOptions options;

    private final List<NoxOnPrivacyInitListener> privacyInitListeners = new ArrayList<>();

    private final Set<String> cachedBanners = new HashSet<>();

    private final Map<String, NoxOnWaitListener> waitListeners = new HashMap<>();

    private NoxOnAdRevenueListener adRevenueListener;

    public static Telnono getInstance() {
        if (instance == null) {
            instance = new Telnono();
        }
        return instance;
    }

    public void init(Activity activity, String token, String appKey) {
        this.activity = activity;
        this.token = token;
        this.appKey = appKey;
        answerPrivacyInit();
    }

    public void init(Activity activity, String token, String appKey, NoxOnInitListener listener) {
        init(activity, token, appKey);
        listener.onInitFinished();
    }

    public void setTelnonoOptions(TelnonoOptions options) {
        this.options = options;
    }

    /** Answered once init is done: at once when it already is. */
    public void registerPrivacyInitListener(NoxOnPrivacyInitListener listener) {
        privacyInitListeners.add(listener);
        if (activity != null) {
            answerPrivacyInit();
        }
    }

    private void answerPrivacyInit() {
        for (NoxOnPrivacyInitListener listener : privacyInitListeners) {
            listener.onPrivacyInitFinished();
        }
        privacyInitListeners.clear();
    }

    /** The test-GDPR option places this device in the GDPR region. */
    public boolean isGDPRGeo() {
        return options != null && options.testGDPR;
    }

    public void showConsentFlow(NoxOnConsentShowListener listener) {
        listener.onConsentShowFinished();
    }

    /** Answered when a banner for the placement is cached: at once when one already is. */
    public void waitAdCacheForSuccess(String placementId, NoxOnWaitListener listener) {
        waitListeners.put(placementId, listener);
        if (cachedBanners.contains(placementId)) {
            waitListeners.remove(placementId).onAdCacheSuccess(placementId);
        }
    }

    public void removeWaitAdCacheListener(String placementId) {
        waitListeners.remove(placementId);
    }

    public void registerAdRevenueListener(NoxOnAdRevenueListener listener) {
        adRevenueListener = listener;
    }

    /** Loads a banner into the container, or into the cache when the container is null. */
    public void loadBannerAd(String placementId, ViewGroup container, NoxAdBannerListener listener) {
        if (activity == null) {
            listener.onAdError(ERROR_NOT_INITIALIZED, "sdk not initialized");
        } else if (container != null) {
            fill(placementId, container, "Banner");
        } else {
            cachedBanners.add(placementId);
            NoxOnWaitListener waitListener = waitListeners.remove(placementId);
            if (waitListener != null) {
                waitListener.onAdCacheSuccess(placementId);
            }
        }
    }

    public boolean isBannerReady(String placementId) {
        return cachedBanners.contains(placementId);
    }

    /** Shows the cached banner of the placement in the container. */
    public void showBannerAd(String placementId, ViewGroup container, NoxAdBannerListener listener) {
        if (cachedBanners.remove(placementId)) {
            fill(placementId, container, "Banner");
        } else {
            listener.onAdError(ERROR_NO_AD, "no banner loaded");
        }
    }

    public void loadNativeAd(String placementId, NoxAdNativeListener listener) {
        NoxEvent event = new NoxEvent();
        if (activity == null) {
            event.setCode(ERROR_NOT_INITIALIZED);
            event.setMessage("sdk not initialized");
            listener.onRequestFinish(event, null);
        } else {
            event.setMessage("success");
            listener.onRequestFinish(event, new AiadNative(placementId, "Native"));
        }
    }

    public void showNativeAd(AiadNative ad, ViewGroup container) {
        fill(ad.placementId, container, ad.title);
    }

    private void fill(String placementId, ViewGroup container, String word) {
        TextView view = new TextView(container.getContext());
        view.setText(word);
        container.removeAllViews();
        container.addView(view);
        if (adRevenueListener != null) {
            adRevenueListener.onAdRevenue(placementId, 0);
        }
    }
}

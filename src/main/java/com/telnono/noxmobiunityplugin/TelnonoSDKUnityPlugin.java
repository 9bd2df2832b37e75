/*
 * Unity activity that exposes the ad SDK to the game. Unity code gets the running instance through
 * getInstance and calls its methods to set options, initialize the SDK, and load, show or hide
 * banner, native, interstitial and rewarded ads. Each ad format has a handler created in the
 * constructor, and listener objects from Unity are passed on to those handlers. Most calls are
 * posted to the UI thread and wrap handler work in try/catch, so failures reach the listener as
 * code -1. Option setters store values in fields and then republish a full TelnonoOptions built
 * from all of them.
 */
package com.telnono.noxmobiunityplugin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.aiadmobi.sdk.Telnono;
import com.aiadmobi.sdk.ads.configration.TelnonoOptions;
import com.aiadmobi.sdk.ads.suite.TelnonoTestSuite;
import com.aiadmobi.sdk.export.entity.AiadNative;
import com.aiadmobi.sdk.export.entity.NoxEvent;
import com.facebook.ads.AdSettings;
import com.unity.yj.t;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;

public class TelnonoSDKUnityPlugin extends UnityPlayerActivity {

    private static final String TAG = "TelnonoSDKUnityPlugin";

    /**
     * An instance field, unlike the other option flags, so its value comes from whichever object
     * calls updateOptions.
     */
    public boolean isTest = false;

    public static boolean debug = false;

    public static boolean isMuted = false;

    private VideoHandler videoHandler;

    private RewardVideoHandler rewardVideoHandler;

    private BannerHandler bannerHandler;

    private NativeAdHandler nativeAdHandler;

    private InterstitialHandler interstitialHandler;

    private RewardedInterstitialHandler rewardedInterstitialHandler;

    /**
     * Like the other static option fields, this is kept between setter calls so updateOptions can
     * rebuild the whole option set each time. Fields not yet set stay null or false.
     */
    private static String adjustImpressionEvent;

    private final static String IAP_KEY_CONSUME = "IAP_KEY_CONSUME";

    private final static String IAP_KEY_NONCONSUME = "IAP_KEY_NONCONSUME";

    private final static String IAP_KEY_SUBSCRIPTION = "IAP_KEY_SUBSCRIPTION";

    private static String adjustClickEvent;

    private static boolean enablePrivacy;

    private static boolean testGDPR;

    private static String privacyUrl;

    private static String termsUrl;


    /**
     * Stores both event names, used for ad impression revenue and click reporting, and then
     * republishes all options.
     */
    public void setAdjustAdEvent(String impressionEvent, String clickEvent) {
        adjustImpressionEvent = impressionEvent;
        adjustClickEvent = clickEvent;
        PluginUtils.e(TAG, "setAdjustAdEvent imp:" + impressionEvent + ",click:" + clickEvent);
        updateOptions();
    }


    /**
     * The handlers are built here, before onCreate, so the getters and listener setters below
     * never return or use null handlers.
     */
    public TelnonoSDKUnityPlugin() {
        if (videoHandler == null) {
            videoHandler = new VideoHandler();
        }

        if (rewardVideoHandler == null) {
            rewardVideoHandler = new RewardVideoHandler();
        }

        if (bannerHandler == null) {
            bannerHandler = new BannerHandler();
        }

        if (nativeAdHandler == null) {
            nativeAdHandler = new NativeAdHandler();
        }

        if (interstitialHandler == null) {
            interstitialHandler = new InterstitialHandler();
        }

        if (rewardedInterstitialHandler == null) {
            rewardedInterstitialHandler = new RewardedInterstitialHandler();
        }
        //Test environment
        try {
            // Marks the Facebook ads library as a debug build only in dev-debug mode. Any
            // exception is swallowed so that construction continues.
            if (PluginUtils.isDevDebug()) {
                AdSettings.setDebugBuild(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PluginUtils.e(TAG, "TelnonoSDKUnityPlugin has been initialized ");
    }


    @Override
    protected void onCreate(Bundle icicle) {
        t.r(this);
        super.onCreate(icicle);
        // getInstance returns null until this runs, and it then holds the most recently created
        // activity.
        instance = this;
    }

    public void setDebug(boolean isDebug) {
        debug = isDebug;
        PluginUtils.e(TAG, "SetDebug() :" + isDebug);
        updateOptions();

    }

    public void setTestMode(boolean isTest) {
        this.isTest = isTest;
        PluginUtils.e(TAG, "setTestMode() :" + isTest);
        updateOptions();
    }

    public void setMuted(boolean isMuted) {
        TelnonoSDKUnityPlugin.isMuted = isMuted;
        updateOptions();
    }

    public void showDebugView() {
        PluginUtils.e(TAG, "start testsuite");
        // Opens the SDK test suite, using this activity as the context.
        TelnonoTestSuite.startTestSuite(TelnonoSDKUnityPlugin.this);
    }


    /**
     * Reads the static currentActivity field of UnityPlayer by reflection; the object passed to
     * get is ignored for a static field. On any failure it prints the stack trace and returns
     * null.
     */
    public static Activity getCurrentActivity() {
        try {
            Class<?> classtype = Class.forName("com.unity3d.player.UnityPlayer");
            Field activity = classtype.getField("currentActivity");
            return (Activity) activity.get(classtype);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static TelnonoSDKUnityPlugin instance;


    public static TelnonoSDKUnityPlugin getInstance() {
        return instance;
    }

    public VideoHandler getVideoHandler() {
        return videoHandler;
    }

    public RewardVideoHandler getRewardVideoHandler() {
        return rewardVideoHandler;
    }


    public InterstitialHandler getInterstitialHandler() {
        return interstitialHandler;
    }

    public RewardedInterstitialHandler getRewardedInterstitialHandler() {
        return rewardedInterstitialHandler;
    }

    /**
     * The listener setters replace the handler's current listener and run on the calling thread,
     * not the UI thread.
     */
    public void setInterstitialContext(NoxInterstitialListener tmpListener) {
        interstitialHandler.setListener(tmpListener);
    }

    public void setVideoContext(NoxVideoAdListener tmpListener) {
        videoHandler.setListener(tmpListener);
    }


    public void setRewardVideoContext(NoxRewardVideoAdListener tmpListener) {
        rewardVideoHandler.setListener(tmpListener);
    }

    public void setRewardedInterstitialContext(NoxRewardedInterstitialAdListener tmpListener) {
        Log.e(TAG,"setRewardedInterstitialContext");
        Log.e(TAG,"setRewardedInterstitialContext listener:"+tmpListener);
        rewardedInterstitialHandler.setListener(tmpListener);
    }

    /**
     * Registers the banner, creates its view and shows it at the absolute position (getPoX,
     * getPoY), all on the UI thread. Any Exception or Error is reported to the listener as code
     * -1. If the listener itself is null, the failure is caught and nothing is reported.
     */
    public void loadBannerAd(final NoxAdBannerListener tmpListener) {
        TelnonoSDKUnityPlugin.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    bannerHandler.registerNewBanner(tmpListener);
                    bannerHandler.createBanner(tmpListener);
                    bannerHandler.showBannerABS(tmpListener.getBannerID(), tmpListener.getPoX(), tmpListener.getPoY());
                } catch (Exception ex) {
                    if (tmpListener != null) {
                        tmpListener.onAdError(-1, "plugin exception");
                    }
                } catch (Error ex) {
                    if (tmpListener != null) {
                        tmpListener.onAdError(-1, "plugin error");
                    }
                }


            }
        });

    }

    /*
   Load fixed Banner ad
    */
    public void loadFixedBannerAd(final NoxAdBannerListener tmpListener) {
        TelnonoSDKUnityPlugin.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    bannerHandler.registerNewBanner(tmpListener);
                    bannerHandler.createFixedBanner(tmpListener);
                    // Unlike loadBannerAd, this places the banner at a fixed position with x and y
                    // offsets.
                    bannerHandler.showBannerFixed(tmpListener.getBannerID(), tmpListener.getFixedPos(), tmpListener.getOffsetX(), tmpListener.getOffsetY());

                } catch (Exception ex) {
                    if (tmpListener != null) {
                        tmpListener.onAdError(-1, "plugin exception");
                    }
                } catch (Error ex) {
                    if (tmpListener != null) {
                        tmpListener.onAdError(-1, "plugin error");
                    }
                }


            }
        });

    }


    public void loadCachedBannerAd(final NoxAdBannerListener tmpListener) {
        TelnonoSDKUnityPlugin.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only loads the banner and does not create or show a view.
                    bannerHandler.loadBannerAd(tmpListener);
                } catch (Exception ex) {
                    if (tmpListener != null) {
                        tmpListener.onAdError(-1, "plugin exception");
                    }
                } catch (Error ex) {
                    if (tmpListener != null) {
                        tmpListener.onAdError(-1, "plugin error");
                    }
                }


            }
        });
    }

    public void showBannerAd(final NoxAdBannerListener tmpListener) {
        TelnonoSDKUnityPlugin.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    bannerHandler.registerNewBanner(tmpListener);
                    bannerHandler.createFixedBanner(tmpListener);
                    // Creates the fixed view and shows the cached banner at the fixed position and
                    // offsets.
                    bannerHandler.showBannerCached(tmpListener.getBannerID(), tmpListener.getFixedPos(), tmpListener.getOffsetX(), tmpListener.getOffsetY());
                } catch (Exception ex) {
                    if (tmpListener != null) {
                        tmpListener.onAdError(-1, "plugin exception");
                    }
                } catch (Error ex) {
                    if (tmpListener != null) {
                        tmpListener.onAdError(-1, "plugin error");
                    }
                }


            }
        });
    }

    /**
     * Runs on the caller's thread rather than being posted to the UI thread, and returns false if
     * no banner handler exists.
     */
    public boolean isBannerAdAvailable(final String placementId) {
        if (bannerHandler != null) {
            return bannerHandler.isBannerAvailable(placementId);
        }
        return false;
    }

    /**
     * Hiding is posted to the UI thread and is not wrapped in try/catch.
     */
    public void hideBannerAd(final String apID) {
        TelnonoSDKUnityPlugin.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               if(bannerHandler!=null){
                   bannerHandler.hideBanner(apID);
               }

            }
        });
    }

    /*
        Load native ad
         */
    public void loadNative(final NoxAdNativeListener tmpListener) {
        // Follows the same register, create and load order as banners. Failures are reported
        // through onRequestFinish with a failed NoxEvent and a null ad.
        TelnonoSDKUnityPlugin.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    nativeAdHandler.registerNewNative(tmpListener);
                    nativeAdHandler.createNativeView(tmpListener);
                    nativeAdHandler.loadNative(tmpListener);
                } catch (Exception ex) {
                    if (tmpListener != null) {
                        tmpListener.onRequestFinish(getFailedEvent(-1,"plugin exception"),null);
                    }
                } catch (Error ex) {
                    if (tmpListener != null) {
                        tmpListener.onRequestFinish(getFailedEvent(-1,"plugin error"),null);
                    }
                }

            }
        });
    }

    /**
     * Builds the NoxEvent passed to onRequestFinish on failure, for example code -1 with the
     * message "plugin exception".
     */
    private NoxEvent getFailedEvent(int code,String message){
        NoxEvent event = new NoxEvent();
        event.setCode(code);
        event.setMessage(message);
        return event;
    }

    /*
   Show native ad
    */
    public void showNative(final NoxAdNativeListener tmpNative, final AiadNative aiadNative) {
        TelnonoSDKUnityPlugin.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Errors here go to onTemplateError rather than onRequestFinish.
                    nativeAdHandler.showNative(tmpNative, aiadNative);
                } catch (Exception ex) {
                    if (tmpNative != null) {
                        tmpNative.onTemplateError(-1, "plugin exception");
                    }
                } catch (Error ex) {
                    if (tmpNative != null) {
                        tmpNative.onTemplateError(-1, "plugin error");
                    }
                }

            }
        });
    }

    /*
   Hide native ad
    */
    public void hideNative(final String id) {
        TelnonoSDKUnityPlugin.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // There is no try/catch here, so an exception from the handler propagates on the
                // UI thread.
                nativeAdHandler.hideNative(id);
            }
        });

    }


    /**
     * Posts to this activity's UI thread, then posts again to the current Unity activity's UI
     * thread before initializing the SDK with that activity.
     */
    public void init(final String token, final String appKey) {

        TelnonoSDKUnityPlugin.this.runOnUiThread(new Runnable() {

            public void run() {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Telnono.getInstance().init(getCurrentActivity(), token, appKey);
                    }
                });

            }
        });
    }

    /**
     * Same as the two-argument init, but with a single UI-thread post and a listener for the
     * result of initialization.
     */
    public void init(final String token, final String appKey, NoxOnInitListener onInitListener) {

        TelnonoSDKUnityPlugin.this.runOnUiThread(new Runnable() {

            public void run() {
                Telnono.getInstance().init(getCurrentActivity(), token, appKey, onInitListener);

            }
        });
    }

    /**
     * Builds the options from every stored value, so each setter sends the complete set and not
     * just the changed field. Example: after setMuted(true), the SDK receives muted true together
     * with the current debug, test, privacy and Adjust values.
     */
    private void updateOptions() {
        TelnonoOptions options = new TelnonoOptions.Builder()
                .setDebug(debug)
                .setTestMode(isTest)
                .setMuted(isMuted)
                .setAdjustImpressionRevenueEvent(adjustImpressionEvent)
                .setAdjustClickEvent(adjustClickEvent)
                .setPrivacyEnable(enablePrivacy)
                .setTestGDPR(testGDPR)
                .setPrivacyUrl(privacyUrl)
                .setTermsUrl(termsUrl)
                .build();
        Telnono.getInstance().setTelnonoOptions(options);
    }

    /**
     * Assigns the static field through this, so the value is shared by all instances.
     */
    public void setPrivacyEnable(boolean enablePrivacy) {
        this.enablePrivacy = enablePrivacy;
        updateOptions();
    }

    public void setTestGDPR(boolean isTest) {
        this.testGDPR = isTest;
        updateOptions();
    }

    public void setPrivacyUrl(String url) {
        this.privacyUrl = url;
        updateOptions();
    }

    public void setTermsUrl(String url) {
        this.termsUrl = url;
        updateOptions();
    }

    /**
     * Posted to the UI thread, like showConsentFlow, and the listener is handed to the SDK as
     * given.
     */
    public void registerPrivacyInitListener(NoxOnPrivacyInitListener privacyInitListener) {

        TelnonoSDKUnityPlugin.this.runOnUiThread(new Runnable() {

            public void run() {
                Telnono.getInstance().registerPrivacyInitListener(privacyInitListener);
            }
        });
    }

    /**
     * Called directly on the caller's thread.
     */
    public boolean isGDPRGeo(){
        return Telnono.getInstance().isGDPRGeo();
    }

    public void showConsentFlow(NoxOnConsentShowListener consentShowListener){
        TelnonoSDKUnityPlugin.this.runOnUiThread(new Runnable() {

            public void run() {
                Telnono.getInstance().showConsentFlow(consentShowListener);
            }
        });
    }

    /**
     * Passes pid and listener to the SDK on the UI thread. removeWaitAdCacheListener takes the
     * same pid to drop the listener.
     */
    public void waitAdCacheForSuccess(final String pid, final NoxOnWaitListener listener) {
        TelnonoSDKUnityPlugin.this.runOnUiThread(new Runnable() {

            public void run() {
                Telnono.getInstance().waitAdCacheForSuccess(pid,listener);
            }
        });
    }

    public void removeWaitAdCacheListener(final String pid) {
        TelnonoSDKUnityPlugin.this.runOnUiThread(new Runnable() {

            public void run() {
                Telnono.getInstance().removeWaitAdCacheListener(pid);
            }
        });
    }

    /**
     * Unlike the other registrations, this is called straight on the caller's thread.
     */
    public void registerAdRevenueListener(NoxOnAdRevenueListener listener) {
        Telnono.getInstance().registerAdRevenueListener(listener);
    }

}

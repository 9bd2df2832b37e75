/*
 * Robolectric tests of the TelnonoSDKUnityPlugin activity. They cover init, option setters, banner
 * and native ads shown as views, error reporting, handler listeners, privacy and consent, and
 * cache and revenue callbacks. Results are checked through fields of Telnono.getInstance() and the
 * activity's content views. setUp clears Telnono's static instance and the static debug flags,
 * then launches a fresh activity. Listener callbacks are recorded in heard as text, so most
 * asserts compare the whole list in order. idle() runs the main-looper work the plugin posts
 * before each assert.
 */
package com.telnono.noxmobiunityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aiadmobi.sdk.Telnono;
import com.aiadmobi.sdk.ads.configration.TelnonoOptions;
import com.aiadmobi.sdk.ads.suite.TelnonoTestSuite;
import com.aiadmobi.sdk.export.entity.AiadNative;
import com.aiadmobi.sdk.export.entity.NoxEvent;
import com.facebook.ads.AdSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
public class TelnonoSDKUnityPluginTest {

    /**
     * Every listener callback in arrival order, for example "finish 0 success" or "-1 plugin
     * exception".
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * The AiadNative from the last onRequestFinish, which is handed back to showNative.
     */
    private AiadNative loaded;
    private TelnonoSDKUnityPlugin plugin;

    @Before
    public void setUp() throws Exception {
        // Telnono keeps its instance in a static field; nulling it by reflection keeps token, key
        // and options from carrying over between tests.
        field(Telnono.class, "instance").set(null, null);
        TelnonoSDKUnityPlugin.debug = false;
        // Both switches are static, and a debug activity sets AdSettings.debugBuild. They are
        // reset before launching so one test's debug mode does not reach the next.
        AdSettings.debugBuild = false;
        plugin = Robolectric.buildActivity(TelnonoSDKUnityPlugin.class).setup().get();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private void idle() {
        // Runs the main-looper tasks that are due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void initSdk() {
        plugin.init("token", "key");
        idle();
    }

    /** A null id throws inside the plugin. */
    private NoxAdBannerListener banner(String id, int x, int y, int pos) {
        return new NoxAdBannerListener() {
            // requireNonNull makes a null id throw when the plugin reads it, and the exceptions
            // test expects that failure back as "-1 plugin exception".
            public String getBannerID() { return Objects.requireNonNull(id); }
            public int getPoX() { return x; }
            public int getPoY() { return y; }
            public int getFixedPos() { return pos; }
            // Fixed and cached banners show these values as their translation (their x and y are 0
            // in those tests); absolute banners use x and y without adding them.
            public int getOffsetX() { return 5; }
            public int getOffsetY() { return 7; }
            public void onAdError(int code, String message) { heard.add(code + " " + message); }
        };
    }

    private NoxAdNativeListener nativeAd(String id) {
        return new NoxAdNativeListener() {
            public String getNativeID() { return Objects.requireNonNull(id); }
            public void onRequestFinish(NoxEvent event, AiadNative aiadNative) {
                heard.add("finish " + event.getCode() + " " + event.getMessage());
                loaded = aiadNative;
            }
            public void onTemplateError(int code, String message) { heard.add("template " + code + " " + message); }
        };
    }

    /** The view the handler added last to the activity. */
    private FrameLayout lastView() {
        ViewGroup content = plugin.findViewById(android.R.id.content);
        // Assumes the view for the latest request was the last one added to the content view and
        // is a FrameLayout.
        return (FrameLayout) content.getChildAt(content.getChildCount() - 1);
    }

    private static void assertShown(FrameLayout view, String word, int gravity, float x, float y) {
        assertEquals(View.VISIBLE, view.getVisibility());
        // The first child's text names the ad kind, either "Banner" or "Native".
        assertEquals(word, ((TextView) view.getChildAt(0)).getText().toString());
        assertEquals(gravity, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        assertEquals(x, view.getTranslationX(), 0);
        assertEquals(y, view.getTranslationY(), 0);
    }

    @Test
    public void launchMakesTheActivityTheInstanceAndUnitysCurrentActivity() {
        assertSame(plugin, TelnonoSDKUnityPlugin.getInstance());
        // Launching alone makes the activity both the static instance and the current activity.
        assertSame(plugin, TelnonoSDKUnityPlugin.getCurrentActivity());
    }

    @Test
    public void initHandsTheSdkTheCurrentActivityTokenAndKey() {
        initSdk();
        Telnono sdk = Telnono.getInstance();
        assertSame(plugin, sdk.activity);
        assertEquals(Arrays.asList("token", "key"), Arrays.asList(sdk.token, sdk.appKey));

        // A second init with a callback updates token and key on the same SDK object and calls
        // back once after idling.
        plugin.init("token2", "key2", () -> heard.add("init"));
        idle();
        assertEquals(Arrays.asList("token2", "key2"), Arrays.asList(sdk.token, sdk.appKey));
        assertEquals(Arrays.asList("init"), heard);
    }

    @Test
    public void eachSetterHandsTheSdkTheWholeOptionSet() {
        plugin.setDebug(true);
        // setDebug reaches the options at once, with no idle needed.
        assertTrue(Telnono.getInstance().options.debug);
        plugin.setTestMode(true);
        plugin.setMuted(true);
        plugin.setAdjustAdEvent("imp", "click");
        plugin.setPrivacyEnable(true);
        plugin.setTestGDPR(true);
        plugin.setPrivacyUrl("privacy");
        plugin.setTermsUrl("terms");
        TelnonoOptions options = Telnono.getInstance().options;
        // Each setter sends the full option set, so flags set by earlier calls are still true
        // after later ones.
        assertTrue(options.debug && options.testMode && options.muted && options.privacyEnable && options.testGDPR);
        assertEquals(Arrays.asList("imp", "click", "privacy", "terms"), Arrays.asList(options.adjustImpressionRevenueEvent,
                options.adjustClickEvent, options.privacyUrl, options.termsUrl));

        // In debug mode a new activity marks the build as a debug build for the Facebook ads.
        Robolectric.buildActivity(TelnonoSDKUnityPlugin.class).setup();
        assertTrue(AdSettings.debugBuild);
    }

    @Test
    public void showDebugViewStartsTheTestSuiteOnTheActivity() {
        plugin.showDebugView();
        assertSame(plugin, TelnonoTestSuite.startedOn);
    }

    @Test
    public void bannersAppearWhereAskedAndHide() {
        initSdk();
        plugin.loadBannerAd(banner("abs", 10, 20, 0));
        idle();
        FrameLayout absolute = lastView();
        // Position 0 places the banner at the top left, moved by its x and y (10, 20), with the
        // offsets not added.
        assertShown(absolute, "Banner", Gravity.TOP | Gravity.LEFT, 10, 20);

        plugin.loadFixedBannerAd(banner("fixed", 0, 0, 1));
        idle();
        // Position 1 places the banner at bottom centre, moved by the listener's offsets 5 and 7.
        assertShown(lastView(), "Banner", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 5, 7);

        plugin.hideBannerAd("abs");
        idle();
        assertEquals(View.GONE, absolute.getVisibility());
        // Hiding "abs" hides only that view; the fixed banner stays visible.
        assertEquals(View.VISIBLE, lastView().getVisibility());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void cachedBannerIsAvailableThenShown() {
        initSdk();
        NoxAdBannerListener listener = banner("cached", 0, 0, 5);
        plugin.showBannerAd(listener);
        idle();
        // Showing before a cached load reports ERROR_NO_AD with "no banner loaded".
        assertEquals(Arrays.asList(Telnono.ERROR_NO_AD + " no banner loaded"), heard);
        assertFalse(plugin.isBannerAdAvailable("cached"));

        plugin.loadCachedBannerAd(listener);
        idle();
        assertTrue(plugin.isBannerAdAvailable("cached"));
        plugin.showBannerAd(listener);
        idle();
        // Position 5 places the banner at bottom right, moved by the offsets.
        assertShown(lastView(), "Banner", Gravity.BOTTOM | Gravity.RIGHT, 5, 7);
        // Showing uses up the cached banner, so it is no longer available.
        assertFalse(plugin.isBannerAdAvailable("cached"));
    }

    @Test
    public void nativeAdLoadsShowsAndHides() {
        initSdk();
        NoxAdNativeListener listener = nativeAd("native");
        plugin.loadNative(listener);
        idle();
        // Loading reports code 0 "success" and adds the native view, which stays hidden until
        // shown.
        assertEquals(Arrays.asList("finish 0 success"), heard);
        assertEquals(View.GONE, lastView().getVisibility());

        plugin.showNative(listener, loaded);
        idle();
        assertShown(lastView(), "Native", Gravity.CENTER, 0, 0);
        plugin.hideNative("native");
        idle();
        // hideNative needs only the id to hide the view again.
        assertEquals(View.GONE, lastView().getVisibility());
    }

    @Test
    public void loadsBeforeInitReportTheSdksFailure() {
        plugin.loadBannerAd(banner("abs", 0, 0, 0));
        plugin.loadCachedBannerAd(banner("cached", 0, 0, 0));
        plugin.loadNative(nativeAd("native"));
        idle();
        String failure = Telnono.ERROR_NOT_INITIALIZED + " sdk not initialized";
        // Before init, each load reports ERROR_NOT_INITIALIZED with "sdk not initialized" through
        // its own path. Banner listeners hear it through onAdError and the native one through
        // onRequestFinish, and loaded stays null.
        assertEquals(Arrays.asList(failure, failure, "finish " + failure), heard);
        assertNull(loaded);
    }

    @Test
    public void exceptionsInsideThePluginReachTheListener() {
        initSdk();
        plugin.loadBannerAd(banner(null, 0, 0, 0));
        plugin.loadFixedBannerAd(banner("unknown position", 0, 0, 7));
        plugin.showNative(nativeAd("never created"), null);
        plugin.loadNative(nativeAd(null));
        idle();
        // A null id, the unknown position 7, showing a null native and a null native id each throw
        // inside the plugin. Each failure comes back as code -1 "plugin exception" to that
        // listener's error callback, in call order.
        assertEquals(Arrays.asList("-1 plugin exception", "-1 plugin exception", "template -1 plugin exception",
                "finish -1 plugin exception"), heard);
    }

    @Test
    public void handlersKeepTheirListeners() throws Exception {
        // The empty bodies compile because these listener interfaces have no abstract methods.
        NoxVideoAdListener video = new NoxVideoAdListener() { };
        NoxRewardVideoAdListener reward = new NoxRewardVideoAdListener() { };
        NoxInterstitialListener interstitial = new NoxInterstitialListener() { };
        NoxRewardedInterstitialAdListener rewardedInterstitial = new NoxRewardedInterstitialAdListener() { };
        plugin.setVideoContext(video);
        plugin.setRewardVideoContext(reward);
        plugin.setInterstitialContext(interstitial);
        plugin.setRewardedInterstitialContext(rewardedInterstitial);
        // Each set*Context call must store that very listener object in its handler's private
        // listener field.
        assertSame(video, field(VideoHandler.class, "listener").get(plugin.getVideoHandler()));
        assertSame(reward, field(RewardVideoHandler.class, "listener").get(plugin.getRewardVideoHandler()));
        assertSame(interstitial, field(InterstitialHandler.class, "listener").get(plugin.getInterstitialHandler()));
        assertSame(rewardedInterstitial,
                field(RewardedInterstitialHandler.class, "listener").get(plugin.getRewardedInterstitialHandler()));
    }

    @Test
    public void privacyGdprAndConsentReachTheSdkAndAnswer() {
        plugin.registerPrivacyInitListener(() -> heard.add("privacy"));
        idle();
        // Registering before init hears nothing.
        assertTrue(heard.isEmpty());
        initSdk();
        // init then fires the privacy listener once.
        assertEquals(Arrays.asList("privacy"), heard);

        plugin.setTestGDPR(false);
        assertFalse(plugin.isGDPRGeo());
        plugin.setTestGDPR(true);
        // isGDPRGeo follows the latest setTestGDPR value.
        assertTrue(plugin.isGDPRGeo());

        plugin.showConsentFlow(() -> heard.add("consent"));
        idle();
        // The consent callback runs once the looper idles.
        assertEquals(Arrays.asList("privacy", "consent"), heard);
    }

    @Test
    public void waitForCacheAndRevenueListenersHearBack() {
        initSdk();
        plugin.registerAdRevenueListener((placementId, revenue) -> heard.add("revenue " + placementId));
        plugin.waitAdCacheForSuccess("kept", placementId -> heard.add("cached " + placementId));
        plugin.waitAdCacheForSuccess("removed", placementId -> heard.add("cached " + placementId));
        // "removed" is taken off before its cache loads, so only "kept" reports a cached ad.
        plugin.removeWaitAdCacheListener("removed");
        idle();
        plugin.loadCachedBannerAd(banner("kept", 0, 0, 0));
        plugin.loadCachedBannerAd(banner("removed", 0, 0, 0));
        idle();
        assertEquals(Arrays.asList("cached kept"), heard);

        plugin.showBannerAd(banner("kept", 0, 0, 0));
        idle();
        // Showing the cached "kept" banner reports revenue under its placement id.
        assertEquals(Arrays.asList("cached kept", "revenue kept"), heard);
    }
}

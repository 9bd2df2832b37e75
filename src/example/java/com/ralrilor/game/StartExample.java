/*
 * Plays the host app under Robolectric, running the same calls the game's scripts make and
 * printing each result. It launches the launcher activity and records reminder times, then prints
 * the saved reminders and every notification posted. Next it starts the ad plugin, loads a banner
 * and a native ad, and lists the ad views on screen. Last it starts a local IAP server and points
 * the payment SDK at it. It then loads the config, follows an offer's countdown and creates an
 * order, idling the main looper after each step so the posted answers run.
 */
package com.ralrilor.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aiadmobi.sdk.export.entity.AiadNative;
import com.aiadmobi.sdk.export.entity.NoxEvent;
import com.ralrilor.game.lib.reminder.LocalInfoManager;
import com.ralrilor.game.weaponmaster.notification.ReminderUtil;
import com.telnono.noxmobiunityplugin.NoxAdBannerListener;
import com.telnono.noxmobiunityplugin.NoxAdNativeListener;
import com.telnono.noxmobiunityplugin.TelnonoSDKUnityPlugin;
import com.telnono.noxpayplus.iaplib.PayChannel;
import com.telnono.noxpayplus.iaplib.PayOptions;
import com.telnono.noxpayplus.iaplib.PaySdk;
import com.telnono.noxpayplus.iaplib.config.ConfigManager;
import com.telnono.noxpayplus.iaplib.config.OnConfigUpdateListener;
import com.telnono.noxpayplus.iaplib.network.NetworkBase;
import com.telnono.noxpayplus.iaplib.order.entity.OrderBean;
import com.telnono.noxpayplus.iaplib.sdk.PayParams;
import com.telnono.noxpayplus.iaplib.sdk.RequestManager;
import com.telnono.noxpayplus.iaplib.sdk.SDKError;
import com.telnono.noxpayplus.iaplib.sdk.listener.OnOrderCreateListener;
import com.telnono.noxpayplus.iaplib.sdk.listener.OnProductLimitListener;
import com.telnono.noxpayplus.iaplib.system.SystemContext;
import com.telnono.noxpayplus.iaplib.timelimit.TimeLimitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import iapserver.IapServer;

/**
 * The start: plays the host's part. Android launches the launcher activity, then the game's Unity
 * scripts call the reminders, the ad plugin and the payment SDK; each result is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * Every line carries the "[start]" prefix so the example's own output stands apart from the
     * SDKs' logs.
     */
    private static void print(String line) {
        System.out.println("[start] " + line);
    }

    /**
     * Runs only the tasks already due on the paused main looper, without moving its clock, so work
     * that the calls above posted gets done.
     */
    private static void loop() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the server's answer has arrived. */
    private static void loopFor(Duration duration) throws InterruptedException {
        // Splits the wait into 50 steps, each moving the looper clock on by a fiftieth and
        // sleeping 20 ms of real time so network threads can post their answers. For 1 s that is
        // 50 steps of 20 ms; for 5 s it is 50 steps of 100 ms. Either way it takes about 1 s of
        // real time.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(duration.dividedBy(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void run() throws Exception {
        // The launch intent comes from the manifest, so the activity built is whichever one the
        // manifest makes the launcher.
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume, as a real launch would.
        TelnonoSDKUnityPlugin activity = Robolectric.buildActivity(TelnonoSDKUnityPlugin.class, launch).setup().get();
        print("launched " + launch.getComponent().getClassName() + ", getInstance() is it: "
                + (TelnonoSDKUnityPlugin.getInstance() == activity));

        // Reminders. The player has allowed notifications.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The register time is 10 days back, 10 × 24 × 3600 × 1000 = 864,000,000 ms, and the month
        // resource was taken one day back, 86,400,000 ms.
        ReminderUtil.setLogEnable(true);
        long now = System.currentTimeMillis();
        ReminderUtil.recordRegisterTime(now - 10L * 24 * 3600 * 1000);
        ReminderUtil.recordLoginTime(now);
        ReminderUtil.recordGetMonthResourceTime(now - 24L * 3600 * 1000);
        ReminderUtil.recordMonthCardUserStatus(true);
        ReminderUtil.init();
        print("reminders saved: " + LocalInfoManager.getReminderMap().keySet());
        ReminderUtil.showTestReminder();
        // The shadow keeps every notification posted through this manager, so the title and text
        // can be read back from each one's extras.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            print("notification shown: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }

        // Ads.
        activity.init("token-1", "app-key-1", () -> print("ad SDK init finished"));
        activity.setDebug(true);
        activity.setMuted(true);
        activity.setPrivacyUrl("https://example.com/privacy");
        // Drains the main-thread work posted by init and the settings before any ad is loaded.
        loop();
        activity.loadBannerAd(new Banner());
        activity.loadNative(new Native(activity));
        activity.showConsentFlow(() -> print("consent flow shown"));
        loop();
        // BannerHandler and NativeAdHandler add their views with addContentView, so those views
        // are children of the android.R.id.content frame.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View ad = content.getChildAt(i);
            // Only a visible ViewGroup whose first child is a TextView counts as an ad view. Its
            // translation is the offset that BannerHandler.place set.
            if (ad instanceof ViewGroup && ((ViewGroup) ad).getChildAt(0) instanceof TextView && ad.getVisibility() == View.VISIBLE) {
                print("ad view on screen at x=" + ad.getTranslationX() + ", y=" + ad.getTranslationY()
                        + ": " + ((TextView) ((ViewGroup) ad).getChildAt(0)).getText());
            }
        }

        // Payments, against the IAP-server stand-in on this machine.
        IapServer server = new IapServer("pay-key");
        // One placement, gems_offer, with its countdown on, offering gems_100 at 0.99 USD.
        server.putMaterial("duck", "{placementList:[{placementKey:gems_offer,countDownEnable:true,placementShowType:1,"
                + "commodity:{commodityKey:gems_100,commodityType:1,commodityName:'100 Gems',commodityPrice:0.99,currencyType:USD}}]}");
        // The offer ends 3 s from now, so the 5 s wait further down sees the countdown run out.
        server.putCountdownEnd("gems_offer", System.currentTimeMillis() + 3000);
        // NetworkBase reads this property each time it builds a service and rewrites each
        // request's scheme, host and port to it. It must therefore be set before the first payment
        // request.
        System.setProperty(NetworkBase.SERVER_URL_PROPERTY, server.start());
        // The app key matches the server's key. When encryption is on, paramEncrypt hashes this
        // key into the AES key.
        PaySdk.getInstance().init(app, "duck", "pay-key", new PayOptions());
        SystemContext.setUserId("player-1");
        ConfigManager.getInstance().requestServerConfig("duck", new OnConfigUpdateListener() {
            public void onSuccess() {
                print("payment config loaded: " + ConfigManager.getInstance().getAllIncludedProductsIds().getInappProductIds());
            }

            public void onFailed(int code, String message) {
                print("payment config failed: " + code + " " + message);
            }
        });
        // The config answer is posted to the main looper, so it only reaches the listener while
        // the looper is idled here.
        loopFor(Duration.ofSeconds(1));
        TimeLimitManager.getInstance().startAllTimeLimitCountDown();
        TimeLimitManager.getInstance().addProductLimitListener("gems_offer", new OnProductLimitListener() {
            public void onTimeLeft(long secondsLeft) {
                print("offer gems_offer: " + secondsLeft + " s left");
            }

            public void onError(SDKError error) {
                print("offer countdown error " + error.getCode());
            }
        });
        // Five seconds covers the offer's 3 s countdown, so the listener hears it count down to
        // its end.
        loopFor(Duration.ofSeconds(5));
        PayParams payParams = new PayParams();
        payParams.setDeveloperExtra("level-7");
        // The placement and product come from the config loaded above, so the order can only be
        // made after that load.
        RequestManager.getInstance().createOrder("gems_offer", PayChannel.GOOGLE, payParams,
                ConfigManager.getInstance().getPlacementInfo("gems_offer"), ConfigManager.getInstance().getProduct("gems_offer"),
                new OnOrderCreateListener() {
                    public void onSuccess(OrderBean order) {
                        print("order created: " + order.getOrderNum() + " for " + order.getProductId() + ", "
                                + order.getPrice() + " " + order.getCurrency() + ", user " + order.getUserId());
                    }

                    public void onFailed(int code, String message) {
                        print("order failed: " + code + " " + message);
                    }
                });
        loopFor(Duration.ofSeconds(1));
        // The server is stopped only after the order's answer has had a second to arrive.
        server.stop();
    }

    /** A banner of Unity's scripts, 20 px from the left and 40 px from the top. */
    private static class Banner implements NoxAdBannerListener {
        public String getBannerID() {
            return "banner-main";
        }

        public int getPoX() {
            return 20;
        }

        public int getPoY() {
            return 40;
        }

        /**
         * Code 1 picks FIXED_POSITIONS[1] in BannerHandler, bottom and centred, when the banner is
         * shown at a fixed position.
         */
        public int getFixedPos() {
            return 1;
        }

        public int getOffsetX() {
            return 0;
        }

        public int getOffsetY() {
            return 0;
        }

        public void onAdError(int code, String message) {
            print("banner error " + code + " " + message);
        }
    }

    /**
     * Holds the activity so that the load callback can show the ad it gets.
     */
    private static class Native implements NoxAdNativeListener {
        private final TelnonoSDKUnityPlugin activity;

        Native(TelnonoSDKUnityPlugin activity) {
            this.activity = activity;
        }

        public String getNativeID() {
            return "native-shop";
        }

        public void onRequestFinish(NoxEvent event, AiadNative ad) {
            print("native ad request finished: code " + event.getCode() + ", ad " + (ad == null ? "none" : ad.title));
            // A failed load brings a null ad, so nothing is shown then.
            if (ad != null) {
                activity.showNative(this, ad);
            }
        }

        public void onTemplateError(int code, String message) {
            print("native template error " + code + " " + message);
        }
    }
}

/*
 * Prepares each Robolectric test against a local IapServer. Before every test it clears the
 * "instance" field of four SDK singletons by reflection, so no config, countdown, request or
 * analytics state carries over. It then starts a fresh server, points NetworkBase at it through a
 * system property, and initialises PaySdk in sandbox mode for user u1. Subclasses call loadConfig
 * to publish CONFIG and wait until ConfigManager accepts it. They use await to pump the main
 * looper while asynchronous answers arrive. Heard and callBack record every callback in arrival
 * order, so a test can compare the whole list.
 */
package com.telnono.noxpayplus.iaplib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telnono.noxpayplus.iaplib.config.ConfigManager;
import com.telnono.noxpayplus.iaplib.config.OnConfigUpdateListener;
import com.telnono.noxpayplus.iaplib.network.BaseCallBack;
import com.telnono.noxpayplus.iaplib.network.NetworkBase;
import com.telnono.noxpayplus.iaplib.order.entity.OrderBean;
import com.telnono.noxpayplus.iaplib.sdk.RequestManager;
import com.telnono.noxpayplus.iaplib.sdk.SDKError;
import com.telnono.noxpayplus.iaplib.sdk.listener.OnOrderCreateListener;
import com.telnono.noxpayplus.iaplib.sdk.listener.OnProductLimitListener;
import com.telnono.noxpayplus.iaplib.system.SystemContext;
import com.telnono.noxpayplus.iaplib.timelimit.TimeLimitManager;
import com.telnono.noxpayplus.iaplib.utils.FirebaseLog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import iapserver.IapServer;

/** Starts the IAP stand-in and the SDK for each test, with fresh singletons. */
public abstract class IapTestBase {
    /**
     * The same app id is given to init and to the server's material and countdown calls, so both
     * sides look up the same app.
     */
    static final String APP_ID = "duck";
    /**
     * KEY goes both to the IapServer constructor and to PaySdk init, so client and server share
     * it; any server a test swaps in must get it too.
     */
    static final String KEY = "key-of-duck";
    /**
     * Relaxed JSON with unquoted keys and values. p1 has a countdown, show type 2, developer extra
     * x1 and a complete gem product. p2 holds a type 9 vip product with no name or price. p3
     * reuses gem. Page shop lists p3, the unknown zz and p1, and page empty has no list; the tests
     * assert on each of these values.
     */
    static final String CONFIG = "{placementList:[{placementKey:p1,countDownEnable:true,placementShowType:2,localDeveloperExtra:x1,"
            + "commodity:{commodityKey:gem,commodityType:1,commodityName:Gems,commodityPrice:4.99,currencyType:USD,icon:{url:i}}},"
            + "{placementKey:p2,commodity:{commodityKey:vip,commodityType:9,load:{url:l}}},"
            + "{placementKey:p3,commodity:{commodityKey:gem,commodityType:1}}],"
            + "pagePlaceSort:[{pageKey:shop,placementList:[p3,zz,p1]},{pageKey:empty}]}";

    /**
     * Some tests replace this with an IapServer subclass mid-test; stopServer stops whichever one
     * is current.
     */
    IapServer server;

    @Before
    public void startSdk() throws Exception {
        // getDeclaredField throws NoSuchFieldException if a singleton lacks a static field named
        // exactly "instance", which errors every test.
        for (Class<?> singleton : new Class<?>[]{ConfigManager.class, TimeLimitManager.class, RequestManager.class, FirebaseLog.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // startServer sets the URL property before init runs, so the SDK starts with this server's
        // address already in place.
        server = startServer(new IapServer(KEY));
        PayOptions options = new PayOptions();
        options.setSandbox(true);
        PaySdk.getInstance().init(RuntimeEnvironment.getApplication(), APP_ID, KEY, options);
        // Orders created later carry this user id (OrderTest expects "u1").
        SystemContext.setUserId("u1");
    }

    @After
    public void stopServer() {
        server.stop();
        // Clears the property, including an address a test set by hand, so the next test starts
        // from its own server.
        System.clearProperty(NetworkBase.SERVER_URL_PROPERTY);
    }

    static IapServer startServer(IapServer server) throws Exception {
        // start() returns the address that the SDK's requests should use; it is stored under the
        // key NetworkBase reads.
        System.setProperty(NetworkBase.SERVER_URL_PROPERTY, server.start());
        return server;
    }

    /** Runs the main looper, 100 ms of its clock a step, until done. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds, or 100 s of looper time. The 10 ms real sleep lets network threads
        // deliver between steps. The final assert fails the test if the condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    void loadConfig() throws InterruptedException {
        server.putMaterial(APP_ID, CONFIG);
        Heard heard = new Heard();
        ConfigManager.getInstance().requestServerConfig(APP_ID, heard);
        // Only "ok", added by Heard.onSuccess(), ends the wait; a failure entry does not.
        await(() -> heard.contains("ok"));
    }

    /**
     * Successes are stored as the body itself and failures as "code message", so one list can
     * collect several calls in order.
     */
    static <T> BaseCallBack<T> callBack(List<Object> heard) {
        return new BaseCallBack<T>() {
            @Override
            public void onSuccess(T body) {
                heard.add(body);
            }

            @Override
            public void onFail(int code, String message) {
                heard.add(code + " " + message);
            }
        };
    }

    /** What a listener heard, in order. */
    static class Heard extends ArrayList<Object> implements OnConfigUpdateListener, OnOrderCreateListener, OnProductLimitListener {
        public void onSuccess() {
            add("ok");
        }

        public void onFailed(int code, String message) {
            add(code + " " + message);
        }

        public void onSuccess(OrderBean orderBean) {
            add(orderBean);
        }

        public void onTimeLeft(long secondsLeft) {
            add(secondsLeft);
        }

        public void onError(SDKError error) {
            add(error.getCode() + " " + error.getMessage());
        }
    }
}

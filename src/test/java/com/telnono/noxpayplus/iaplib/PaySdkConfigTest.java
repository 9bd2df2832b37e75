/*
 * Tests PaySdk init, ConfigManager's handling of server config, TimeLimitManager countdowns and
 * FirebaseLog events. Events are read back from Robolectric's ShadowLog under the tag
 * FirebaseAnalytics, as strings that start with the event name followed by key=value fields.
 * Config tests publish CONFIG through the base class and then query placements, page groups,
 * product ids and store prices. Countdown tests store an end time for p1 on the server, start the
 * countdowns and advance the main looper's clock, so each tick lands in a Heard as a Long.
 */
package com.telnono.noxpayplus.iaplib;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telnono.noxpayplus.iaplib.config.ConfigManager;
import com.telnono.noxpayplus.iaplib.config.ProductIdsBucket;
import com.telnono.noxpayplus.iaplib.config.entity.PlacementEntity;
import com.telnono.noxpayplus.iaplib.order.entity.OrderBean;
import com.telnono.noxpayplus.iaplib.system.SystemContext;
import com.telnono.noxpayplus.iaplib.timelimit.TimeLimitManager;
import com.telnono.noxpayplus.iaplib.utils.FirebaseLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Issue 5: start, server config, countdowns and analytics. */
@RunWith(RobolectricTestRunner.class)
public class PaySdkConfigTest extends IapTestBase {
    /**
     * Returns the message of each entry logged under the tag, in logging order.
     */
    private static List<String> analytics() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void initFillsContextAndOptionsAndStartsFirebaseLog() throws Exception {
        // Clearing the instance again makes getInstance build a FirebaseLog that init has not
        // started; the next assert shows that such a logger records no event.
        Field instance = FirebaseLog.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        FirebaseLog.getInstance().trackSDKInitStatus(1, "u1", null);
        assertEquals(0, analytics().size());

        PayOptions options = new PayOptions();
        PaySdk.getInstance().init(RuntimeEnvironment.getApplication(), "other", "other-key", options);
        assertEquals("other", SystemContext.getAppId());
        assertEquals("other-key", SystemContext.getAppKey());
        assertSame(options, PaySdk.getInstance().getPayOptions());
        FirebaseLog.getInstance().trackSDKInitStatus(1, "u1", null);
        assertTrue(analytics().get(0).startsWith("iap_sdk_init app_id=other "));
        assertTrue(analytics().get(0).contains(" pay_sdk_env=Online "));
    }

    @Test
    public void requestServerConfigStoresTheServersConfig() throws Exception {
        loadConfig();
        ConfigManager config = ConfigManager.getInstance();
        // p1, p2 and p3 are stored. Shop yields 2 placements because zz, listed on the page, is
        // not a placement.
        assertEquals(3, config.getAllPlacements().size());
        assertEquals("Gems", config.getProduct("p1").getCommodityName());
        assertEquals(2, config.getGroupPlacementInfos("shop").size());
    }

    @Test
    public void requestServerConfigRetriesAfterAFailure() throws Exception {
        // No material is on the server yet, so the first answer is the 20002 failure. Without
        // another call, ConfigManager asks again, and once material exists the same listener hears
        // "ok".
        Heard heard = new Heard();
        ConfigManager.getInstance().requestServerConfig(APP_ID, heard);
        await(() -> !heard.isEmpty());
        assertEquals("20002 product code error", heard.get(0));
        server.putMaterial(APP_ID, CONFIG);
        await(() -> heard.contains("ok"));
        assertEquals(3, ConfigManager.getInstance().getAllPlacements().size());
    }

    @Test
    public void configReads() throws Exception {
        loadConfig();
        // a placement with no product, which the products map holds before p2
        server.putMaterial("other", "{placementList:[{placementKey:p0}]}");
        Heard heard = new Heard();
        ConfigManager.getInstance().requestServerConfig("other", heard);
        await(() -> heard.contains("ok"));
        ConfigManager config = ConfigManager.getInstance();
        // zz appears only in the page order, never in placementList, so it has no product.
        assertNull(config.getProduct("zz"));
        assertEquals(2, config.getPlacementInfo("p1").getPlacementShowType());
        // The page's order p3, zz, p1 is kept, and the unknown zz is dropped.
        assertEquals(asList("p3", "p1"), config.getGroupPlacementInfos("shop").stream()
                .map(PlacementEntity::getPlacementKey).collect(Collectors.toList()));
        // A page without a placementList gives null, not an empty list.
        assertNull(config.getGroupPlacementInfos("empty"));
        ProductIdsBucket ids = config.getAllIncludedProductsIds();
        // Type 1 products go to the in-app list and type 9 to the subscription list. gem is listed
        // twice because p1 and p3 both hold it.
        assertEquals(asList("gem", "gem"), ids.getInappProductIds());
        assertEquals(asList("vip"), ids.getSubsProductIds());
        assertEquals(2, config.getAllIncludedMaterialProducts().size());
        // assertSame: the lookup by store id returns the same product object held for p2.
        assertSame(config.getProduct("p2"), config.getProductByThirdGoodsId("vip"));
        assertEquals("p2", config.getPlacementIdByThirdGoodsId("vip"));
        assertNull(config.getPlacementIdByThirdGoodsId("coin"));
    }

    @Test
    public void updatePlacementInfoStampsStorePrices() throws Exception {
        loadConfig();
        ConfigManager config = ConfigManager.getInstance();
        // The arguments are name, SKU, a price string, currency, formatted price and price in
        // micros. 4990000 micros / 1,000,000 gives "4.99" on both gem placements; the vip product
        // on p2 stays unpriced.
        config.updatePlacementInfo("Gems", "gem", "4990000", "USD", "$4.99", 4990000);
        assertEquals("4.99", config.getProduct("p1").getProductPrice());
        assertEquals("4.99", config.getProduct("p3").getProductPrice());
        assertNull(config.getProduct("p2").getProductPrice());
    }

    @Test
    public void updatePlacementInfoPricesEveryPendingPlacementOfTheSku() throws Exception {
        loadConfig();
        ConfigManager config = ConfigManager.getInstance();
        // Pricing vip first does not stop the later gem update from reaching both p1 and p3.
        config.updatePlacementInfo("VIP", "vip", "1000000", "USD", "$1.00", 1000000);
        config.updatePlacementInfo("Gems", "gem", "4990000", "USD", "$4.99", 4990000);
        assertEquals("4.99", config.getProduct("p1").getProductPrice());
        assertEquals("4.99", config.getProduct("p3").getProductPrice());
    }

    @Test
    public void updatePlacementInfoSearchesThePendingPlacementsFirst() throws Exception {
        loadConfig();
        ConfigManager config = ConfigManager.getInstance();
        // While p2 is still unpriced, a repeat gem update at 2,000,000 micros leaves p1 at 4.99.
        // Once vip is priced, the same update sets p1 to 2.00.
        config.updatePlacementInfo("Gems", "gem", "4990000", "USD", "$4.99", 4990000);
        config.updatePlacementInfo("Gems", "gem", "2000000", "USD", "$2.00", 2000000);
        assertEquals("4.99", config.getProduct("p1").getProductPrice());
        config.updatePlacementInfo("VIP", "vip", "1000000", "USD", "$1.00", 1000000);
        assertEquals("1.00", config.getProduct("p2").getProductPrice());
        config.updatePlacementInfo("Gems", "gem", "2000000", "USD", "$2.00", 2000000);
        assertEquals("2.00", config.getProduct("p1").getProductPrice());
    }

    @Test
    public void countdownTicksEachSecondDownToZero() throws Exception {
        loadConfig();
        // The end is 60 s ahead. The countdowns start before any listener is added.
        server.putCountdownEnd("p1", System.currentTimeMillis() + 60_000);
        TimeLimitManager timeLimit = TimeLimitManager.getInstance();
        timeLimit.startAllTimeLimitCountDown();
        Heard ticks = new Heard();
        Heard noCountdown = new Heard();
        timeLimit.addProductLimitListener("p1", ticks);
        timeLimit.addProductLimitListener("p2", noCountdown);
        // p2 has no countDownEnable, so the failure arrives during addProductLimitListener, before
        // any looper step.
        assertEquals(asList("20001 time limit not enable"), noCountdown);
        await(() -> !ticks.isEmpty());
        // After the first tick, 61 s of looper time runs the rest. first is in 51..60 because time
        // passes while awaiting. The size check shows one tick per second down to 0 and none
        // after; for example, first 59 gives 60 entries, 59 down to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        long first = (Long) ticks.get(0);
        assertTrue(first > 50 && first <= 60);
        assertEquals(first + 1, ticks.size());
        for (int i = 0; i < ticks.size(); i++) {
            assertEquals(first - i, ticks.get(i));
        }
    }

    @Test
    public void countdownEndClosesThePlacementUntilRefreshed() throws Exception {
        loadConfig();
        server.putCountdownEnd("p1", System.currentTimeMillis() + 2_000);
        TimeLimitManager timeLimit = TimeLimitManager.getInstance();
        timeLimit.startAllTimeLimitCountDown();
        Heard ticks = new Heard();
        timeLimit.addProductLimitListener("p1", ticks);
        // Tick 0 ends the countdown. A listener added after that hears that the placement's time
        // limit is not enabled.
        await(() -> ticks.contains(0L));
        Heard late = new Heard();
        timeLimit.addProductLimitListener("p1", late);
        assertEquals(asList("20001 time limit not enable"), late);

        ticks.clear();
        server.putCountdownEnd("p1", System.currentTimeMillis() + 30_000);
        // ticks is still registered for p1. After the server's end moves 30 s ahead,
        // refreshTimeLimitInfo makes it hear new ticks.
        timeLimit.refreshTimeLimitInfo("p1");
        await(() -> ticks.size() > 1);
        timeLimit.removeProductLimitListener("p1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After removal the listener's last entry is the removal notice, even after 5 more seconds
        // of looper time.
        assertEquals("20001 time limit removed", ticks.get(ticks.size() - 1));
    }

    @Test
    public void firebaseLogSendsEachEventWithTheCommonFields() {
        // This logger comes from the base class's init, so every event carries app_id=duck and,
        // since sandbox is on there, pay_sdk_env=Gray.
        FirebaseLog log = FirebaseLog.getInstance();
        OrderBean order = new OrderBean();
        log.trackProductListFetchStatus(1, "inapp", "gem", null);
        log.trackSDKInitStatus(1, "u1", null);
        log.trackDeveloperPayInvoke("p1", 1, "u1", null);
        log.trackDeveloperPayStart("p1", 2, "u1", "gem");
        log.trackCreateOrderStatus(1, "p1", order, null);
        log.trackIAPSystemPayStatus(1, "p1", order, null);
        log.trackCheckUpStatus(FirebaseLog.REQUEST_FLAG_PAY, 1, "p1", order, 0, null);
        log.trackIapCallback(1, "p1", null);
        log.trackGoodsDetailShow("p1");
        log.trackGoodsGrantFinish("p1");
        List<String> events = analytics();
        String[] names = {"iap_fetch_products", "iap_sdk_init", "iap_pay_developer_invoke", "iap_pay_begin", "iap_order_create",
                "iap_sys_pay", "iap_order_verify", "iap_pay_end", "iap_placement_show", "iap_placement_grant_finish"};
        assertEquals(names.length, events.size());
        for (int i = 0; i < names.length; i++) {
            assertTrue(events.get(i), events.get(i).startsWith(names[i] + " app_id=duck "));
            assertTrue(events.get(i).contains(" pay_sdk_env=Gray pay_sdk_version_name=2.2.0"));
        }
        // Index 3 is trackDeveloperPayStart, the only call here that passes a product id.
        assertTrue(events.get(3).contains(" product_id=gem "));
    }
}

/*
 * Tests RequestManager's order calls against the local IapServer, and the greenDAO table of lost
 * orders. createOrder places a Google order for a configured placement and collects what the
 * listener heard. checkedOrder then submits a purchase with transaction id GPA.1 and expects the
 * server to report it unpaid. Some tests replace the server with an IapServer subclass that
 * overrides orderNumber or paid, to inject a null order number or to record what arrived. The last
 * test uses an in-memory SQLite database and needs no server.
 */
package com.telnono.noxpayplus.iaplib;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.telnono.noxpayplus.iaplib.channel.ThirdPurchase;
import com.telnono.noxpayplus.iaplib.config.ConfigManager;
import com.telnono.noxpayplus.iaplib.network.BaseCallBack;
import com.telnono.noxpayplus.iaplib.network.NetworkBase;
import com.telnono.noxpayplus.iaplib.order.entity.OrderBean;
import com.telnono.noxpayplus.iaplib.order.entity.OrderCheckWrapper;
import com.telnono.noxpayplus.iaplib.sdk.PayParams;
import com.telnono.noxpayplus.iaplib.sdk.RequestManager;
import com.telnono.noxpayplus.iaplib.sdk.entity.ThirdOrderInfo;
import com.telnono.noxpayplus.iaplib.sdk.entity.ThirdOrderInfoWrapper;
import com.telnono.noxpayplus.iaplib.sdk.sql.dao.DaoSession;
import com.telnono.noxpayplus.iaplib.sdk.sql.dao.LoseOrder;
import com.telnono.noxpayplus.iaplib.sdk.sql.dao.LoseOrderDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import iapserver.IapServer;

/** Issue 6: orders and the lost-order store. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends IapTestBase {
    /**
     * The placement info and product are passed as ConfigManager holds them, so loadConfig must
     * run first. After the first answer arrives, one more idle runs anything still posted, so the
     * exact-size asserts would also see a second callback.
     */
    private Heard createOrder(String placementId) throws InterruptedException {
        PayParams payParams = new PayParams();
        payParams.setDeveloperExtra("extra");
        ConfigManager config = ConfigManager.getInstance();
        Heard heard = new Heard();
        RequestManager.getInstance().createOrder(placementId, PayChannel.GOOGLE, payParams,
                config.getPlacementInfo(placementId), config.getProduct(placementId), heard);
        await(() -> !heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        return heard;
    }

    /**
     * The purchase has empty purchase JSON, transaction id GPA.1, the order's own number and type
     * "INAPP". A payStatus of 0 means the server reports it unpaid. The order is returned for
     * queries keyed by GPA.1.
     */
    private OrderBean checkedOrder() throws InterruptedException {
        loadConfig();
        OrderBean order = (OrderBean) createOrder("p1").get(0);
        List<Object> heard = new ArrayList<>();
        RequestManager.getInstance().checkUpOrder(order, new ThirdPurchase("{}", "GPA.1", order.getOrderNum(), "INAPP"), callBack(heard));
        await(() -> !heard.isEmpty());
        OrderCheckWrapper check = (OrderCheckWrapper) heard.get(0);
        assertEquals(order.getOrderNum(), check.getOrderNum());
        assertEquals(0, check.getPayStatus());
        return order;
    }

    @Test
    public void createOrderFillsTheServersOrder() throws Exception {
        loadConfig();
        Heard heard = createOrder("p1");
        assertEquals(1, heard.size());
        OrderBean order = (OrderBean) heard.get(0);
        assertFalse(order.getOrderNum().isEmpty());
        assertEquals("p1", order.getPlacementId());
        // Show type 2, the product fields and the developer extra come from p1 in CONFIG. The
        // extra is x1, the config's localDeveloperExtra, not the "extra" set in PayParams.
        assertEquals(2, order.getPlacementType());
        assertEquals("gem", order.getProductId());
        assertEquals("Gems", order.getProductName());
        assertEquals(4.99, order.getPrice(), 0);
        assertEquals("USD", order.getCurrency());
        assertEquals("u1", order.getUserId());
        assertEquals("x1", order.getDeveloperExtra());
    }

    @Test
    public void createOrderFailuresReachTheListenerOnce() throws Exception {
        loadConfig();
        // p2's vip product has no name, price or currency in CONFIG, and the call ends in exactly
        // this one failure.
        assertEquals(asList("20001 createOrder fail,request parameter missing"), createOrder("p2"));

        // The config already loaded stays in ConfigManager; startServer only moves the URL to the
        // new server, whose replies carry no order number.
        server.stop();
        server = startServer(new IapServer(KEY) {
            @Override
            protected String orderNumber(Map<String, Object> order) {
                return null;
            }
        });
        assertEquals(asList("20001 server callback success,but body or orderNum is null"), createOrder("p1"));

        // Nothing is expected to listen on port 1, so the request fails at the connection. Only
        // the prefix is checked because the rest of the message depends on the exception.
        System.setProperty(NetworkBase.SERVER_URL_PROPERTY, "http://127.0.0.1:1");
        Heard heard = createOrder("p1");
        assertEquals(1, heard.size());
        assertTrue(((String) heard.get(0)).startsWith("20001 server callback failure:"));
    }

    @Test
    public void checkUpOrderSendsThePurchaseAndHearsUnpaid() throws Exception {
        List<Object> purchaseTypes = new ArrayList<>();
        server.stop();
        server = startServer(new IapServer(KEY) {
            @Override
            protected boolean paid(Map<String, Object> check) {
                // The server's map holds the number as the Double 2.0, so the INAPP purchase
                // arrived with purchase type 2.
                purchaseTypes.add(check.get("purchaseType"));
                return super.paid(check);
            }
        });
        checkedOrder();
        assertEquals(asList(2.0), purchaseTypes);
    }

    @Test
    public void orderListsAnswerTheServersOrders() throws Exception {
        OrderBean order = checkedOrder();
        List<Object> heard = new ArrayList<>();
        // Only onSuccess is overridden, so a failure adds nothing, and await fails after its 1000
        // rounds.
        RequestManager.getInstance().getOrderList("GPA.1", new BaseCallBack<ThirdOrderInfo>() {
            @Override
            public void onSuccess(ThirdOrderInfo info) {
                heard.add(info);
            }
        });
        await(() -> !heard.isEmpty());
        assertEquals(order.getOrderNum(), ((ThirdOrderInfo) heard.get(0)).getOrderNum());

        // The same list is reused, so this answer lands at index 1. GPA.2 has no order on the
        // server, so only GPA.1's order comes back.
        RequestManager.getInstance().getMayLoseOrderInfo(asList("GPA.1", "GPA.2"), callBack(heard));
        await(() -> heard.size() == 2);
        List<ThirdOrderInfo> orders = ((ThirdOrderInfoWrapper) heard.get(1)).getOrderList();
        assertEquals(1, orders.size());
        assertEquals(order.getOrderNum(), orders.get(0).getOrderNum());
        assertEquals("GPA.1", orders.get(0).getOriginTransactionId());
    }

    @Test
    public void loseOrderDaoStoresOrdersInSqlite() {
        // A null path gives an in-memory database, so a plain CREATE TABLE (ifNotExists false)
        // cannot clash. IdentityScopeType.None disables greenDAO's entity cache, so each load
        // below reads the row again rather than returning the same object.
        Database db = new StandardDatabase(SQLiteDatabase.create(null));
        LoseOrderDao.createTable(db, false);
        LoseOrderDao dao = new DaoSession(db, IdentityScopeType.None).getLoseOrderDao();
        dao.insert(new LoseOrder("p1", "u1", "{}", "GPA.1", "ORD-1", "{order}", 0));
        // The service order number is the key that load, update and delete use here; the asserted
        // list follows the constructor's argument order.
        LoseOrder loaded = dao.load("ORD-1");
        assertEquals(asList("p1", "u1", "{}", "GPA.1", "ORD-1", "{order}", 0), asList(loaded.getPlacementId(), loaded.getUserId(),
                loaded.getPurchaseData(), loaded.getTransactionId(), loaded.getServiceOrderNum(), loaded.getOrderData(), loaded.getOrderStatus()));
        loaded.setOrderStatus(1);
        dao.update(loaded);
        assertEquals(1, dao.load("ORD-1").getOrderStatus());
        dao.delete(loaded);
        assertNull(dao.load("ORD-1"));
    }
}

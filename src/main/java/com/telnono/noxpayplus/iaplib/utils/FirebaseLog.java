/*
 * Sends payment-flow analytics events to Firebase Analytics. Each track method packs its arguments
 * into a Bundle under fixed keys and passes it to track. track adds the SDK version, the app id
 * and a Gray or Online environment label, logs the event and sends it. init must run with a
 * Context first; until it succeeds, events are only written to the SDK log. The order-related
 * methods read placement type, user, product, price and both order numbers from the OrderBean.
 */
package com.telnono.noxpayplus.iaplib.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnono.noxpayplus.iaplib.PaySdk;
import com.telnono.noxpayplus.iaplib.config.ConfigManager;
import com.telnono.noxpayplus.iaplib.config.entity.ProductBean;
import com.telnono.noxpayplus.iaplib.order.entity.OrderBean;
import com.telnono.noxpayplus.iaplib.system.SystemAttribution;
import com.telnono.noxpayplus.iaplib.system.SystemContext;

public class FirebaseLog {
    /**
     * Shared result codes: -1 start, 0 failed, 1 success. The track methods copy whatever int they
     * receive into the Bundle unchanged, so nothing here checks it against these values.
     */
    public static final int REQUEST_RESULT_FLAG_START=-1;
    public static final int REQUEST_RESULT_FLAG_FAILED=0;
    public static final int REQUEST_RESULT_FLAG_SUCCESS=1;

    /**
     * Values for the requestFlag argument of trackCheckUpStatus, which is written as request_flag
     * without any check.
     */
    public static final String REQUEST_FLAG_PAY="pay";
    public static final String REQUEST_FLAG_LOSE="lose";
    private static FirebaseLog instance=null;
    /**
     * Lazily created single instance, so the FirebaseAnalytics handle set by init is shared by
     * every caller.
     */
    public static FirebaseLog getInstance(){
        if(instance==null){
            instance=new FirebaseLog();
        }
        return instance;
    }
    /**
     * Stays null if init was never called or failed, and track then skips sending.
     */
    private FirebaseAnalytics firebaseAnalytics;
    public void init(Context context) {
        // Both Exception and Error from FirebaseAnalytics.getInstance are caught and printed, so a
        // failed init never reaches the caller and only leaves the field null.
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量请求SKU-DETAILS
     *
     * @param result         请求结果
     * @param payProductType 商品类型
     * @param skuIds         该次查询的包含的所有SKU集合
     * @param resultMessage  若出错，这是错误信息
     */
    public void trackProductListFetchStatus(int result, String payProductType, String skuIds, String resultMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("result", result);
        // skuIds arrives as one string, so the caller's way of joining the SKUs is exactly what
        // appears in valid_product_ids.
        bundle.putString("valid_product_ids", skuIds);
        bundle.putString("info", resultMessage);
        bundle.putString("pay_product_type", payProductType);
        track("iap_fetch_products", bundle);
    }

    /**
     * SDK初始化结果
     *
     * @param result        SDK初始化结果
     * @param gmsUserId     用户id
     * @param resultMessage 错误消息
     */
    public void trackSDKInitStatus(int result, final String gmsUserId, final String resultMessage) {
        Bundle bundle = new Bundle();
        // This event and iap_pay_end store the outcome under status, while the other events use
        // result.
        bundle.putInt("status", result);
        bundle.putString("user_id", gmsUserId);
        bundle.putString("error_msg", resultMessage);
        track("iap_sdk_init", bundle);
    }

    /**
     * 开发者调用支付方法结果
     *
     * @param placementKey      位置id
     * @param result            开发者调用支付方法结果
     * @param gmsUserId         用户id
     * @param resultMessage     错误消息
     */
    public void trackDeveloperPayInvoke(final String placementKey, int result, String gmsUserId,  String resultMessage) {
        Bundle bundle = new Bundle();
        bundle.putString("placement_id", placementKey);
        bundle.putString("user_id", gmsUserId);
        bundle.putInt("result", result);
        bundle.putString("info", resultMessage);
        track("iap_pay_developer_invoke", bundle);
    }

    /**
     * iap开始支付
     *
     * @param placementKey          位置id
     * @param placementType         位置类型
     * @param gmsUserId             用户id
     * @param productKey            商品ID
     */
    public void trackDeveloperPayStart(String placementKey, int placementType, String gmsUserId, String productKey) {
        Bundle bundle = new Bundle();
        bundle.putString("placement_id", placementKey);
        bundle.putInt("placement_type", placementType);
        bundle.putString("user_id", gmsUserId);
        bundle.putString("product_id", productKey);
        track("iap_pay_begin", bundle);
    }

    /**
     * iap创建订单返回结果
     *
     * @param result        创建订单返回结果
     * @param placementKey  位置id
     * @param orderBean     待创建订单
     * @param resultMessage 错误消息
     */
    public void trackCreateOrderStatus(int result, final String placementKey, OrderBean orderBean, final String resultMessage) {
        Bundle bundle = new Bundle();
        bundle.putString("placement_id", placementKey);
        // orderBean is read without a null check, so it must not be null here and in the next two
        // order events; trackIapCallback is the only order event that accepts null.
        bundle.putInt("placement_type", orderBean.getPlacementType());
        bundle.putString("user_id", orderBean.getUserId());
        bundle.putString("product_id", orderBean.getProductId());
        bundle.putDouble("product_price", orderBean.getPrice());
        bundle.putInt("result", result);
        bundle.putString("info", resultMessage);
        bundle.putString("order_number", orderBean.getOrderNum());
        track("iap_order_create", bundle);
    }

    /**
     * 谷歌支付系统返回结果
     *
     * @param result        谷歌支付系统返回支付结果
     * @param placementKey  位置id
     * @param orderBean     待创建订单
     * @param resultMessage 错误消息
     */
    public void trackIAPSystemPayStatus(int result, final String placementKey, OrderBean orderBean, final String resultMessage) {
        Bundle bundle = new Bundle();
        bundle.putString("placement_id", placementKey);
        bundle.putInt("placement_type", orderBean.getPlacementType());
        bundle.putString("user_id", orderBean.getUserId());
        bundle.putString("product_id", orderBean.getProductId());
        bundle.putDouble("product_price", orderBean.getPrice());
        bundle.putInt("result", result);
        bundle.putString("info", resultMessage);
        // transaction_id carries getThirdOrderNum and order_number carries getOrderNum, so a
        // payment can be matched with its create and verify events.
        bundle.putString("transaction_id", orderBean.getThirdOrderNum());
        bundle.putString("order_number", orderBean.getOrderNum());
        track("iap_sys_pay", bundle);
    }

    /**
     * 后台订单校验返回结果
     *
     * @param requestFlag   sdk支付校验标识（REQUEST_FLAG_PAY,REQUEST_FLAG_LOSE）
     * @param result        后台订单校验结果
     * @param placementKey  位置id
     * @param orderBean     待创建订单
     * @param retryNum      失败重试次数
     * @param resultMessage 错误消息
     */
    public void trackCheckUpStatus(String requestFlag, int result, final String placementKey, OrderBean orderBean, int retryNum, String resultMessage) {
        Bundle bundle = new Bundle();
        bundle.putString("placement_id", placementKey);
        bundle.putInt("placement_type", orderBean.getPlacementType());
        bundle.putString("user_id", orderBean.getUserId());
        bundle.putString("product_id", orderBean.getProductId());
        bundle.putDouble("product_price", orderBean.getPrice());
        bundle.putInt("result", result);
        bundle.putInt("retry_number", retryNum);
        bundle.putString("info", resultMessage);
        bundle.putString("transaction_id", orderBean.getThirdOrderNum());
        bundle.putString("order_number", orderBean.getOrderNum());
        // request_flag separates verification events from the pay path and the lose path;
        // retry_number is copied exactly as the caller passes it.
        bundle.putString("request_flag", requestFlag);
        track("iap_order_verify", bundle);
    }

    /**
     * sdk回调给开发者状态
     *
     * @param result       支付结果
     * @param placementKey 位置id
     * @param orderBean    待创建订单
     */
    public void trackIapCallback(int result, final String placementKey, OrderBean orderBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", result);
        bundle.putString("placement_id", placementKey);
        // With a null orderBean the event is still sent, carrying only status and placement_id
        // plus the common fields.
        if (orderBean != null) {
            bundle.putInt("placement_type", orderBean.getPlacementType());
            bundle.putString("user_id", orderBean.getUserId());
            bundle.putString("product_id", orderBean.getProductId());
            bundle.putDouble("product_price", orderBean.getPrice());
            bundle.putString("transaction_id", orderBean.getThirdOrderNum());
            bundle.putString("order_number", orderBean.getOrderNum());
        }
        track("iap_pay_end", bundle);
    }

    /**
     * 提供位置商品信息展示
     *
     * @param placementKey 位置id
     */
    public void trackGoodsDetailShow(final String placementKey) {
        Bundle bundle = new Bundle();
        bundle.putString("placement_id", placementKey);
        // The product is looked up in the config by placement key; if none is found, the event is
        // still sent without product_id.
        ProductBean productBean = ConfigManager.getInstance().getProduct(placementKey);
        if (productBean != null) {
            bundle.putString("product_id", productBean.getCommodityKey());
        }
        track("iap_placement_show", bundle);
    }

    /**
     * 提供位置商品信息展示结束
     *
     * @param placementKey 位置id
     */
    public void trackGoodsGrantFinish(final String placementKey) {
        Bundle bundle = new Bundle();
        bundle.putString("placement_id", placementKey);
        // Same lookup as trackGoodsDetailShow, so the show and grant-finish events for one
        // placement carry the same product_id.
        ProductBean productBean = ConfigManager.getInstance().getProduct(placementKey);
        if (productBean != null) {
            bundle.putString("product_id", productBean.getCommodityKey());
        }
        track("iap_placement_grant_finish", bundle);
    }

    private void track(String event, Bundle params) {
        // A null Bundle is replaced by an empty one so the common fields can still be added; every
        // shown caller passes a Bundle.
        if (params == null) {
            params = new Bundle();
        }
        // Common fields are added after the caller's keys, so they would overwrite any caller
        // value stored under the same key.
        params.putString("pay_sdk_version_name", SystemAttribution.SDK_VERSION);
        params.putString("app_id", SystemContext.getAppId());
        // The label follows the same sandbox option that selects the gray material host, so every
        // event records which environment produced it.
        params.putString("pay_sdk_env", PaySdk.getInstance().getPayOptions().isSandbox() ? "Gray" : "Online");
        // Every event is logged locally even when Firebase is unavailable, which makes this log
        // the only trace of events sent before init succeeds.
        SDKLog.log("FirebaseLog", "event:" + event + ",params:" + params.toString());
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent(event, params);
        }
    }
}

/*
 * Builds and sends the SDK's order requests to the payment server through Retrofit: a lookup by
 * third-party transaction id, a re-check of an existing purchase, a bulk lookup of orders the
 * server may already hold, and order creation. Each request fills a HashMap of parameters and
 * passes it to NetworkBase.paramEncrypt, except the bulk lookup. It then creates an OrderService
 * and enqueues the call, so results arrive only later through the supplied callback or listener.
 * Exceptions or errors thrown while building or enqueuing are caught and reported as code 20001.
 * createOrder also fills the returned OrderBean with client-side product and placement fields
 * before passing it on.
 */
package com.telnono.noxpayplus.iaplib.sdk;

import android.text.TextUtils;

import com.telnono.noxpayplus.iaplib.PayChannel;
import com.telnono.noxpayplus.iaplib.PaySdk;
import com.telnono.noxpayplus.iaplib.channel.ThirdPurchase;
import com.telnono.noxpayplus.iaplib.config.entity.PlacementEntity;
import com.telnono.noxpayplus.iaplib.config.entity.ProductBean;
import com.telnono.noxpayplus.iaplib.network.BaseCallBack;
import com.telnono.noxpayplus.iaplib.network.NetworkBase;
import com.telnono.noxpayplus.iaplib.network.response.CommonResponse;
import com.telnono.noxpayplus.iaplib.order.entity.OrderBean;
import com.telnono.noxpayplus.iaplib.order.entity.OrderCheckWrapper;
import com.telnono.noxpayplus.iaplib.order.network.OrderService;
import com.telnono.noxpayplus.iaplib.sdk.entity.ThirdOrderInfo;
import com.telnono.noxpayplus.iaplib.sdk.entity.ThirdOrderInfoWrapper;
import com.telnono.noxpayplus.iaplib.sdk.listener.OnOrderCreateListener;
import com.telnono.noxpayplus.iaplib.system.SystemContext;
import com.telnono.noxpayplus.iaplib.utils.SDKLog;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class RequestManager {
    private static final String TAG = "[RequestManager] ";
    /**
     * Shared instance, created by getInstance on its first call and reused after that; the class
     * keeps no other state.
     */
    private static RequestManager instance;

    public static RequestManager getInstance(){
        if(instance==null){
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     *
     * 查询orderList
     */
    public void getOrderList(
            String thirdOrderNum,
            BaseCallBack<ThirdOrderInfo> callBack) {
        // Sends the transaction id as originTransactionId to the same OrderService.checkUpOrder
        // endpoint that checkUpOrder below uses, with this as the only parameter.
        try {
            SDKLog.log(TAG, "getOrderList start");
            HashMap<String, Object> params = new HashMap<>();
            params.put("originTransactionId", thirdOrderNum);

            // 参数加密
            NetworkBase.paramEncrypt(params);

            // 请求服务器
            Call<CommonResponse<OrderCheckWrapper>> orderListCall =
                    NetworkBase.createService(OrderService.class).checkUpOrder(params);
            orderListCall.enqueue((Callback<CommonResponse<OrderCheckWrapper>>) (Callback) callBack);
        } catch (Exception | Error e) {
            e.printStackTrace();
            SDKLog.log(TAG, "checkUpGoogle exception");
            // Only failures thrown before the call is queued land here; with a null callback the
            // failure is only logged.
            if (callBack != null) {
                callBack.onFail(20001, "get order list exception");
            }
        }
    }

    /**
     *
     * google丢单补单
     */
    public void checkUpOrder(
            OrderBean orderBean,
            ThirdPurchase noxPurchase,
            BaseCallBack<OrderCheckWrapper> callBack) {
        // Reads the purchase data and ids from noxPurchase and the user id from orderBean; a null
        // argument throws here and is reported through the catch block as 20001.
        try {
            SDKLog.log(TAG, "checkUpGoogle start");
            String purchaseData = noxPurchase.getPurchaseData();
            String transactionId = noxPurchase.getThirdOrderNum();
            String uid = orderBean.getUserId();
            String orderNum = noxPurchase.getOrderNum();
            int purchaseType;
            int productType = orderBean.getProductType();
            // purchaseType is 1 for product types 8, 9 and 10, and for type 0 only when the pay
            // type is exactly "SUBS"; every other case sends 2. For example, productType 0 with
            // pay type "subs" gives 2, because equals is case-sensitive.
            switch (productType) {
                case 8:
                case 9:
                case 10:
                    purchaseType = 1;
                    break;
                case 0:
                    if ("SUBS".equals(noxPurchase.getPayType())) {
                        purchaseType = 1;
                    } else {
                        purchaseType = 2;
                    }
                    break;
                default:
                    purchaseType = 2;
                    break;
            }
            // Every parameter is put into the map before paramEncrypt is called on it, so an entry
            // added after that call would not pass through it.
            HashMap<String, Object> params = new HashMap<>();
            params.put("purchaseData", purchaseData);
            params.put("transactionId", transactionId);
            params.put("productCode", SystemContext.getAppId());
            params.put("uid", uid);
            params.put("orderNum", orderNum);
            params.put("purchaseType", purchaseType);
            // Logged before paramEncrypt, so the log shows the values as built here.
            SDKLog.log(TAG, "checkUpGoogle params:" + params.toString());

            // 参数加密
            NetworkBase.paramEncrypt(params);

            // 请求服务器
            Call<CommonResponse<OrderCheckWrapper>> noxCall = NetworkBase.createService(OrderService.class).checkUpOrder(params);
            // enqueue returns at once; success or failure reaches callBack later.
            noxCall.enqueue(callBack);
        } catch (Exception | Error e) {
            e.printStackTrace();
            SDKLog.log(TAG, "checkUpGoogle exception");
            if (callBack != null) {
                callBack.onFail(20001, "checkUpGoogle exception");
            }
        }
    }

    /**
     *
     * 获取可能已经被服务端记录的订单
     */
    public void getMayLoseOrderInfo(List<String> orderList, BaseCallBack<ThirdOrderInfoWrapper> callBack) {
        // Sends the whole list under originTransactionIdList to OrderService.getOrderList; unlike
        // the other requests here, the map does not go through paramEncrypt.
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("originTransactionIdList", orderList);
            SDKLog.log(TAG, "getMayLoseOrderInfo params:" + params.toString());

            // 请求服务器
            Call<CommonResponse<ThirdOrderInfoWrapper>> merchantCall = NetworkBase.createService(OrderService.class).getOrderList(params);
            merchantCall.enqueue(callBack);
        } catch (Exception | Error e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.onFail(20001, "get may lose Order info exception");
            }
        }
    }

    /**
     *
     * 向服务器请求创建订单
     */
    public void createOrder(String placementId, final PayChannel payChannel, PayParams payParams,
                            PlacementEntity placementEntity, ProductBean productBean, final OnOrderCreateListener createOrderListener) {
        SDKLog.log(TAG, "createOrder start");
        // Price, currency, key, name and type are read once into finals so the asynchronous
        // callback can use them to fill the returned OrderBean. These reads sit outside the try,
        // so a null productBean throws straight to the caller.
        final double originAmount = productBean.getCommodityPrice();
        final String currencyType = productBean.getCurrencyType();
        final String productId = productBean.getCommodityKey();
        final String productName = productBean.getCommodityName();
        final int type = productBean.getCommodityType();
        int vipType;
        // vipType is 1 for commodity types 8, 9 and 10, the same codes that checkUpOrder maps to
        // purchaseType 1, and 0 for all other types.
        switch (type) {
            case 8:
            case 9:
            case 10:
                vipType = 1;
                break;
            default:
                vipType = 0;
                break;
        }
        try {
            // 构建请求参数
            HashMap<String, Object> params = new HashMap<>();
            params.put("uid", SystemContext.getUserId());
            params.put("payload", payParams.getDeveloperExtra());
            params.put("productCode", SystemContext.getAppId());
            params.put("vipType", vipType);
            params.put("clientType", 2);
            // The price is sent as an int in millionths. 10e5 is 10 × 10^5 = 1,000,000, so 4.5
            // becomes 4500000. The cast drops any fraction, and prices above about 2147.48
            // saturate at Integer.MAX_VALUE.
            params.put("amount", (int)(originAmount * 10e5));
            params.put("currencyType", currencyType);
            params.put("telnonoProductName", productName);
            params.put("telnonoProductId", productId);
            params.put("telnonoPlacementId", placementId);
            // Sends 1 when PaySdk's pay options are in test mode and 0 otherwise.
            params.put("isTest", PaySdk.getInstance().getPayOptions().isTest() ? 1 : 0);

            SDKLog.log(TAG, "createOrder params : " + params);

            // 参数加密
            NetworkBase.paramEncrypt(params);

            // 请求服务器
            Call<CommonResponse<OrderBean>> call = NetworkBase.createService(OrderService.class).save(params);
            call.enqueue(new BaseCallBack<OrderBean>() {
                @Override
                public void onFail(int code, String message) {
                    super.onFail(code, message);
                    SDKLog.log(TAG, "createOrder onFail code:" + code +",message:" + message);

                    String info;
                    // Known server codes are turned into readable text, but the listener always
                    // receives 20001. The original code appears only in the log, and for unknown
                    // codes the server message is appended to the text.
                    switch (code) {
                        case 20005:
                            info = "createOrder fail,no product found in the service";
                            break;
                        case 10001:
                            info = "createOrder fail,frequent operations";
                            break;
                        case 10402:
                            info = "createOrder fail,token expired";
                            break;
                        case 20004:
                            info = "createOrder fail,request parameter missing";
                            break;
                        case 20003:
                            info = "createOrder fail,request parameter AES decrypt error";
                            break;
                        case 20002:
                            info = "createOrder fail,product code error";
                            break;
                        case 20001:
                            info = "createOrder fail,request parameter parsing exception";
                            break;
                        case 101005://函数不可执行
                            info = "createOrder fail,function has been turned off";
                            break;
                        default:
                            info = "createOrder fail,undefind error:" + message;
                            break;
                    }
                    if (createOrderListener != null) {
                        createOrderListener.onFailed(20001, info);
                    }
                }

                @Override
                public void onSuccess(OrderBean body) {
                    SDKLog.log(TAG, "createOrder success orderBean:" + body);
                    // A reply counts as a success only when it carries a non-empty orderNum;
                    // otherwise it is reported as failure 20001.
                    if (body == null || TextUtils.isEmpty(body.getOrderNum())) {
                        createOrderListener.onFailed(20001, "server callback success,but body or orderNum is null");
                        return;
                    }

                    //填入其他字段
                    fillOrderBean(body,
                            placementId,
                            placementEntity,
                            productId,
                            productName,
                            type,
                            originAmount,
                            currencyType,
                            SystemContext.getUserId());

                    // The listener receives the same OrderBean instance, now holding the server's
                    // fields plus those filled in locally.
                    createOrderListener.onSuccess(body);
                }

                @Override
                public void onFailure(Call<CommonResponse<OrderBean>> call, Throwable t) {
                    super.onFailure(call, t);
                    SDKLog.log(TAG, "createOrder onFailure");
                    if (createOrderListener != null) {
                        createOrderListener.onFailed(20001, "server callback failure:" + t.toString());
                    }
                }
            });
        } catch (Exception | Error e) {
            e.printStackTrace();
            SDKLog.log(TAG, "createOrder exception");
            createOrderListener.onFailed(20001, "createOrder exception:" + e.toString());
        }
    }

    /**
     * Copies request-side values onto the server's OrderBean. The price is the original double,
     * not the scaled int that was sent. Placement type and developer extra come from
     * placementEntity, which must be non-null or this throws inside onSuccess.
     */
    private void fillOrderBean(OrderBean orderBean,
                               String placementId,
                               PlacementEntity placementEntity,
                               String goodProductId,
                               String goodProductName,
                               int goodProductType,
                               double originAmount,
                               String currencyType,
                               String uid) {
        orderBean.setPlacementId(placementId);
        orderBean.setPlacementType(placementEntity.getPlacementShowType());
        orderBean.setProductId(goodProductId);
        orderBean.setProductName(goodProductName);
        orderBean.setProductType(goodProductType);
        orderBean.setPrice(originAmount);
        orderBean.setCurrency(currencyType);
        orderBean.setUserId(uid);
        orderBean.setDeveloperExtra(placementEntity.getLocalDeveloperExtra());
    }
}

/*
 * Loads the SDK's server configuration and keeps lookup tables built from it. requestServerConfig
 * sends the app id, parses the JSON reply into an SDKConfigBean and passes it to saveConfigInfo,
 * which fills the placement, product and page maps. On a network failure it schedules retries on
 * the main thread with growing delays. The getters answer queries by placement key, commodity key
 * or page key from those maps. updatePlacementInfo writes store prices into the same ProductBean
 * objects the maps hold, so it only has an effect after a config has been saved.
 */
package com.telnono.noxpayplus.iaplib.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telnono.noxpayplus.iaplib.PaySdk;
import com.telnono.noxpayplus.iaplib.config.entity.PagePlaceSortEntity;
import com.telnono.noxpayplus.iaplib.config.entity.PlacementEntity;
import com.telnono.noxpayplus.iaplib.config.entity.ProductBean;
import com.telnono.noxpayplus.iaplib.config.entity.SDKConfigBean;
import com.telnono.noxpayplus.iaplib.network.NetworkBase;
import com.telnono.noxpayplus.iaplib.network.SDKBaseCallBack;
import com.telnono.noxpayplus.iaplib.network.service.SDKService;
import com.telnono.noxpayplus.iaplib.utils.MathUtils;
import com.telnono.noxpayplus.iaplib.utils.SDKLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide holder of the parsed config; every map below is keyed by strings taken from the
 * server reply.
 */
public class ConfigManager {
    private static final String TAG = "[ConfigManager]";
    /**
     * Created lazily on the first getInstance call; every later call returns this same object, so
     * all callers share its maps.
     */
    private static ConfigManager instance;

    private SDKConfigBean sdkConfigInfo;
    /**
     * Placement key to that placement's commodity; the value is null when a placement has no
     * commodity.
     */
    private Map<String, ProductBean> products = new HashMap<>();
    private Map<String, PlacementEntity> placements = new HashMap<>();
    /**
     * Page key to the placements listed for that page, in server order, keeping only ids that
     * resolved in the placements map.
     */
    private Map<String, LinkedList<PlacementEntity>> pagePlaceEntities = new HashMap<>();
    /**
     * Page key to the placement ids that resolved, parallel to pagePlaceEntities.
     */
    private Map<String, LinkedList<String>> pagePlacePlacements = new HashMap<>();
    private ProductIdsBucket productIdsBucket;
    /**
     * Placement ids still waiting for a price from updatePlacementInfo, filled by its full scan
     * and drained by its pending pass.
     */
    private List<String> updateTempPlacementList = new ArrayList<>();

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void requestServerConfig(final String appId,
                                    final OnConfigUpdateListener configUpdateListener) {
        SDKLog.log(TAG, "requestServerConfig start -- appId:" + appId);
        HashMap<String, Object> map = new HashMap<>();
        map.put("appid", appId);
        NetworkBase.paramEncrypt(map);

        String url;
        if (PaySdk.getInstance().getPayOptions().isSandbox()) {
            url = "https://iap-sandbox.example";
        } else {
            url = "https://iap-server.example";
        }

        // The callback runs asynchronously, so this method returns before any listener call.
        NetworkBase.createService(SDKService.class).getSDKConfig(url.concat("/material/obtain/listMaterial"), map).enqueue(new SDKBaseCallBack<SDKConfigBean>() {
            @Override
            public void onSuccess(String body) {
                SDKLog.log(TAG, "requestServerConfig onSuccess body:" + body);
                try {
                    Gson gson = new Gson();
                    SDKConfigBean bean = gson.fromJson(body, SDKConfigBean.class);
                    saveConfigInfo(bean);
                    if (configUpdateListener != null) {
                        configUpdateListener.onSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (configUpdateListener != null) {
                        configUpdateListener.onFailed(-1, e.toString());
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                SDKLog.log(TAG, "requestServerConfig onFail code:" + errorCode + ",message:" + errorMsg);
                // The retry is scheduled only when a listener was given, so a request made with a
                // null listener is tried once.
                if (configUpdateListener != null) {
                    configUpdateListener.onFailed(errorCode, errorMsg);
                    requestServerConfigRetry(appId, configUpdateListener);
                }
            }
        });
    }

    private Handler handler;
    /**
     * Delay in seconds for the next retry; it starts at 0 and lives on the instance, so it keeps
     * growing across retries.
     */
    private int requestServerConfigRetryPeriod = 0;

    /**
     * Each call creates a new main-looper Handler and posts one delayed re-request; the next
     * failure schedules the next one.
     */
    private void requestServerConfigRetry(final String appId, final OnConfigUpdateListener configUpdateListener) {
        SDKLog.log(TAG, "request server config retry start");
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SDKLog.log(TAG, "request server config retry");
                requestServerConfig(appId, configUpdateListener);
                // Trace: the first retry runs after 0 s and sets the period to 2, the next after 2
                // s sets it to 4, then 4 s, then 8 s, doubling each time.
                if (requestServerConfigRetryPeriod == 0) {
                    requestServerConfigRetryPeriod = 1;
                }
                requestServerConfigRetryPeriod = requestServerConfigRetryPeriod * 2;
            }
        }, requestServerConfigRetryPeriod * 1000);
    }

    /**
     * Maps are added to and never cleared here, so keys from an earlier config remain unless the
     * new config reuses them.
     */
    private void saveConfigInfo(SDKConfigBean sdkConfigBean) {
        sdkConfigInfo = sdkConfigBean;
        ArrayList<PlacementEntity> placementEntities = sdkConfigBean.getPlacementList();
        if (placementEntities != null && placementEntities.size() > 0) {
            for (PlacementEntity entity : placementEntities) {
                String placementKey = entity.getPlacementKey();
                ProductBean productBean = entity.getCommodity();
                // A later placement with the same key replaces an earlier one in both maps.
                products.put(placementKey, productBean);
                placements.put(placementKey, entity);
            }
        }

        // Page lists are resolved after the placement loop above, because each listed id is looked
        // up in the placements map just filled.
        ArrayList<PagePlaceSortEntity> pagePlaceEntities = sdkConfigBean.getPagePlaceSort();
        if (pagePlaceEntities != null && pagePlaceEntities.size() > 0) {
            for (PagePlaceSortEntity entity : pagePlaceEntities) {
                String pageKeyId = entity.getPageKey();
                if (TextUtils.isEmpty(pageKeyId)) {
                    continue;
                }

                // get page include placements
                ArrayList<String> placementList = entity.getPlacementList();

                LinkedList<PlacementEntity> entityLinkedList = new LinkedList<>();
                LinkedList<String> placementLinkedList = new LinkedList<>();
                // Ids that are empty or have no placement are dropped. A page with no usable ids
                // still gets two empty lists rather than no entry.
                if (placementList != null && placementList.size() > 0) {
                    for (int i = 0; i < placementList.size(); i++) {
                        String placementEntityId = placementList.get(i);
                        if (TextUtils.isEmpty(placementEntityId))
                            continue;

                        if (placementList.contains(placementEntityId)) {
                            PlacementEntity placementInfo = placements.get(placementEntityId);
                            if (placementInfo == null)
                                continue;

                            entityLinkedList.add(placementInfo);
                            placementLinkedList.add(placementEntityId);
                        }
                    }

                }

                this.pagePlaceEntities.put(pageKeyId, entityLinkedList);
                this.pagePlacePlacements.put(pageKeyId, placementLinkedList);
            }
        }
    }

    public SDKConfigBean getSdkConfigInfo() {
        return sdkConfigInfo;
    }

    /**
     * Returns the server's list as stored in the bean, including entries whose keys were later
     * overwritten in the maps; null before any config is saved.
     */
    public ArrayList<PlacementEntity> getAllPlacements() {
        if (sdkConfigInfo == null) {
            return null;
        }

        return sdkConfigInfo.getPlacementList();
    }

    /**
     * Returns the live map itself, so later saves and price updates show through it.
     */
    public Map<String, ProductBean> getAllPlacementIncludedProducts() {
        return products;
    }

    /**
     *  获取物料列表的 ProductBean
     */
    public List<ProductBean> getAllIncludedMaterialProducts() {
        // Keeps non-null products that have either an icon URL or a load URL; the result order
        // follows HashMap iteration.
        List<ProductBean> list = new ArrayList<>();
        if (products != null && products.size() > 0) {
            Iterator<ProductBean> iterator = products.values().iterator();
            while (iterator.hasNext()) {
                ProductBean next = iterator.next();
                if (next == null)
                    continue;
                if ((next.getIcon() != null && !TextUtils.isEmpty(next.getIcon().getUrl()))
                        || (next.getLoad() != null && !TextUtils.isEmpty(next.getLoad().getUrl())))
                    list.add(next);
            }
        }
        return list;
    }

    /**
     * Products without a commodity key are skipped, and a commodity key shared by several
     * placements is added once per placement.
     */
    public ProductIdsBucket getAllIncludedProductsIds() {
        List<String> inappProductIds = new ArrayList<>();
        List<String> subProductIds = new ArrayList<>();

        if (products != null && products.size() > 0) {
            SDKLog.log(TAG, "getAllIncludedProductsIds products:" + products);
            Iterator<ProductBean> iterator = products.values().iterator();
            while (iterator.hasNext()) {
                ProductBean productBean = iterator.next();
                SDKLog.log(TAG, "getAllIncludedProductsIds productBean:" + productBean);
                if (productBean == null) continue;
                String productId = productBean.getCommodityKey();
                int productType = productBean.getCommodityType();
                if (!TextUtils.isEmpty(productId)) {
                    SDKLog.log(TAG, "getAllIncludedProductsIds productId:" + productId);
                    // commodity types 8, 9 and 10 are subscriptions
                    if (productType == 8
                            || productType == 9
                            || productType == 10) {
                        subProductIds.add(productId);
                    } else {
                        inappProductIds.add(productId);
                    }
                }
            }
        }

        // One bucket object is reused, so each call replaces the lists inside the bucket returned
        // by earlier calls.
        if (productIdsBucket == null) {
            productIdsBucket = new ProductIdsBucket();
        }

        productIdsBucket.setInappProductIds(inappProductIds);
        SDKLog.log(TAG, "getAllIncludedProductsIds inapp Ids:" + inappProductIds);
        productIdsBucket.setSubsProductIds(subProductIds);
        SDKLog.log(TAG, "getAllIncludedProductsIds subs Ids:" + subProductIds);

        return productIdsBucket;
    }

    public ProductBean getProduct(String placementId) {
        // Returns null both when the key is unknown and when the placement has no commodity.
        if (products.containsKey(placementId)) {
            return products.get(placementId);
        }
        return null;
    }

    /**
     * Placements with no product are skipped. A null thirdGoodsId ends in an exception that is
     * caught, and null is returned. If several placements share a commodity key, which one is
     * returned follows HashMap order.
     */
    public ProductBean getProductByThirdGoodsId(final String thirdGoodsId) {
        try {
            Set<String> keys = products.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                ProductBean product = products.get(iterator.next());
                if (product != null && thirdGoodsId.equals(product.getCommodityKey())) {
                    return product;
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the map key of the first match in HashMap order; an empty or null id never matches,
     * so it scans and returns null.
     */
    public String getPlacementIdByThirdGoodsId(final String thirdGoodsId) {
        try {
            Set<String> keys = products.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String placementId = iterator.next();
                ProductBean product = products.get(placementId);
                if (!TextUtils.isEmpty(thirdGoodsId) && product != null) {
                    if (thirdGoodsId.equals(product.getCommodityKey())) {
                        return placementId;
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    public PlacementEntity getPlacementInfo(String placementId) {
        if (placements.containsKey(placementId)) {
            return placements.get(placementId);
        }
        return null;
    }

    /**
     * Resolves the stored ids against the current placements map on each call, so the list
     * reflects any later save; null when the page is unknown or has no ids.
     */
    public LinkedList<PlacementEntity> getGroupPlacementInfos(String groupId) {
        if (pagePlacePlacements.containsKey(groupId)) {
            LinkedList<String> placementIds = pagePlacePlacements.get(groupId);
            if (placementIds != null && placementIds.size() > 0) {
                LinkedList<PlacementEntity> entityLinkedList = new LinkedList<>();
                for (int i = 0; i < placementIds.size(); i++) {
                    String placementEntityKey = placementIds.get(i);
                    // getPlacementInfo returns null for an id that is no longer mapped, and that
                    // null is added to the list.
                    entityLinkedList.add(getPlacementInfo(placementEntityKey));
                }

                return entityLinkedList;
            }
        }

        return null;
    }

    /**
     * Stamps store prices onto the matching placements' products. When the pending list is empty,
     * this scans every placement, updates all that match skuId, and queues the rest that have a
     * product id as pending.
     * Later calls search only the pending list until it is empty again, and then the full scan
     * runs again.
     */
    public void updatePlacementInfo(String skuName, String skuId, String price, String currency,
                                    String skuFormattedPrice, long productPriceAmountMicros) {
        SDKLog.log(TAG, "updatePlacementInfo skuName:" + skuName + ",skuId:" + skuId + ",currency:" + currency
                + ",skuFormattedPrice:" + skuFormattedPrice);
        // 替换临时的placement；
        if (updateTempPlacementList != null && updateTempPlacementList.size() != 0) {
            // Iterates over a copy because matches are removed from updateTempPlacementList inside
            // the loop, which would otherwise make its iterator fail.
            List<String> tempPlacementList = new ArrayList<>();
            tempPlacementList.addAll(updateTempPlacementList);
            for (String placementId : tempPlacementList) {
                if (TextUtils.isEmpty(placementId)) {
                    continue;
                }
                PlacementEntity placement = placements.get(placementId);
                if (placement == null) {
                    continue;
                }
                ProductBean bean = placement.getCommodity();
                String beanProductId = null;
                if (bean != null) {
                    beanProductId = bean.getCommodityKey();
                }
                if (beanProductId != null && beanProductId.equals(skuId)) {
                    // The price string is passed with 1000000 and scale 2 to MathUtils.div, and
                    // the result is formatted with the pattern 0.00#, which always shows at least
                    // two decimals and at most three.
                    bean.setProductPrice(new DecimalFormat("0.00#").format(MathUtils.div(price, "1000000", 2)));
                    bean.setProductCurrency(currency);
                    bean.setProductName(skuName);
                    bean.setFormattedPrice(skuFormattedPrice);
                    bean.setProductPriceAmountMicros(productPriceAmountMicros);
                    updateTempPlacementList.remove(placementId); // 移除；
                    SDKLog.log(TAG, "updatePlacementInfo temp change , skuId:" + skuId);
                }
            }
            // Returning here means the full scan runs only when nothing is pending; ids that never
            // match stay pending and keep the full scan from running.
            return;
        }

        // 替换全部的placement；
        for (String placementId : placements.keySet()) {
            PlacementEntity placement = placements.get(placementId);
            if (placement == null) {
                // A placement key mapped to null is queued as pending even though the pending pass
                // will skip it.
                updateTempPlacementList.add(placementId);
                continue;
            }
            ProductBean bean = placement.getCommodity();
            String beanProductId = null;
            if (bean != null) {
                beanProductId = bean.getCommodityKey();
            }
            if (beanProductId != null && beanProductId.equals(skuId)) {
                bean.setProductPrice(new DecimalFormat("0.00#").format(MathUtils.div(price, "1000000", 2)));
                bean.setProductCurrency(currency);
                bean.setProductName(skuName);
                bean.setFormattedPrice(skuFormattedPrice);
                bean.setProductPriceAmountMicros(productPriceAmountMicros);
                SDKLog.log(TAG, "updatePlacementInfo empty change , skuId:" + skuId);
            } else if (!TextUtils.isEmpty(beanProductId)) {
                updateTempPlacementList.add(placementId);
            }
        }
    }
}

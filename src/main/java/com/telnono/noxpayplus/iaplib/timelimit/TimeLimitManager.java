/*
 * Runs per-placement countdowns for time-limited offers. startAllTimeLimitCountDown marks each
 * countdown-enabled placement from the config as enabled and asks the material service for its
 * remaining seconds. The reply starts a countdown timer with a one-second interval, and each tick
 * goes to whatever listener is registered for that placement. All state sits in maps keyed by
 * placement key: running timers, enable flags and listeners. Listeners are accepted only once the
 * enable flag is set, so startAllTimeLimitCountDown must run first; when a countdown reaches zero
 * the flag is cleared and the timer dropped.
 */
package com.telnono.noxpayplus.iaplib.timelimit;

import com.google.gson.Gson;
import com.telnono.noxpayplus.iaplib.PaySdk;
import com.telnono.noxpayplus.iaplib.config.ConfigManager;
import com.telnono.noxpayplus.iaplib.config.entity.PlacementEntity;
import com.telnono.noxpayplus.iaplib.network.NetworkBase;
import com.telnono.noxpayplus.iaplib.network.SDKBaseCallBack;
import com.telnono.noxpayplus.iaplib.network.service.SDKService;
import com.telnono.noxpayplus.iaplib.sdk.SDKError;
import com.telnono.noxpayplus.iaplib.sdk.listener.OnProductLimitListener;
import com.telnono.noxpayplus.iaplib.system.SystemAttribution;
import com.telnono.noxpayplus.iaplib.system.SystemContext;
import com.telnono.noxpayplus.iaplib.timelimit.entity.SDKTimeLimitBean;
import com.telnono.noxpayplus.iaplib.utils.SDKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TimeLimitManager {
    private final static String TAG = "[TimeLimitManager]";

    private static TimeLimitManager instance = null;

    /**
     * Creates the shared instance on first call; every placement's timers, flags and listeners
     * live in this one object's maps.
     */
    public static TimeLimitManager getInstance() {
        if (instance == null) {
            instance = new TimeLimitManager();
        }
        return instance;
    }

    /**
     * Running timer per placement key; an entry is replaced when a new countdown starts and
     * removed when one reaches zero.
     */
    private Map<String, TimeLeftCountDownTimer> timeLeftCountDownTimerMap = new HashMap<>();

    /**
     * True only from startAllTimeLimitCountDown until that placement's countdown reaches zero.
     * startTimeCountDown never sets it, so a refresh after expiry restarts ticks for a listener
     * already registered while new listeners stay rejected.
     */
    private Map<String, Boolean> timeLimitEnableMap = new HashMap<>();

    /**
     * At most one listener per placement; registering again replaces the old one without notifying
     * it.
     */
    private Map<String, OnProductLimitListener> productLimitListenerMap = new HashMap<>();

    private Map<String, Boolean> isDealMap = new HashMap<>();

    private boolean isDealing(String placementKey) {
        return isDealMap.containsKey(placementKey) && Boolean.TRUE.equals(isDealMap.get(placementKey));
    }

    /**
     * 获取所有限时商品限时倒计时
     */
    public void startAllTimeLimitCountDown() {
        SDKLog.log(TAG, "startAllTimeLimitCountDown");
        ArrayList<PlacementEntity> placementBeanList = ConfigManager.getInstance().getAllPlacements();
        // A null or empty placement list enables nothing, and flags set by an earlier run are left
        // as they were.
        if (placementBeanList == null || placementBeanList.size() == 0) {
            SDKLog.log(TAG, "startAllTimeLimitCountDown no need");
            return;
        }
        for (int i = 0; i < placementBeanList.size(); i++) {
            PlacementEntity placementBean = placementBeanList.get(i);
            if (placementBean.isCountDownEnable()) {
                String placementKey = placementBean.getPlacementKey();
                // The flag is set before the network call, so a listener can be registered while
                // the time-left request is still pending; ticks only arrive once the reply starts
                // the timer.
                timeLimitEnableMap.put(placementKey, true);
                refreshTimeLimitInfo(placementKey);
            }
        }

    }

    /**
     * 添加限时倒计时监听
     *
     * @param placementId          placementId
     * @param productLimitListener productLimitListener
     */
    public void addProductLimitListener(String placementId, final OnProductLimitListener productLimitListener) {
        SDKLog.log(TAG, "addProductLimitListener");
        boolean isLimitEnable;
        try {
            // A missing key or a null value counts as disabled, because Boolean.TRUE.equals is
            // false for null.
            isLimitEnable = timeLimitEnableMap.containsKey(placementId) && Boolean.TRUE.equals(timeLimitEnableMap.get(placementId));
        } catch (Exception | Error e) {
            e.printStackTrace();
            isLimitEnable = false;
        }
        if (!isLimitEnable) {
            // A rejected listener is told through onError with code 20001 and is not stored, so it
            // never receives ticks.
            if (productLimitListener != null) {
                productLimitListener.onError(new SDKError(20001, "time limit not enable"));
            }
            return;
        }
        productLimitListenerMap.put(placementId, productLimitListener);
    }

    /**
     * 获取限时倒计时监听
     *
     * @param placementId placementId
     */
    private OnProductLimitListener getProductLimitListener(String placementId) {
        if (productLimitListenerMap.containsKey(placementId)) {
            return productLimitListenerMap.get(placementId);
        } else {
            return null;
        }
    }

    /**
     * 移除限时倒计时监听
     *
     * @param placementId placementId
     */
    public void removeProductLimitListener(String placementId) {
        OnProductLimitListener productLimitListener = getProductLimitListener(placementId);
        if (productLimitListener != null) {
            // The listener being removed also gets onError with code 20001, the same code used for
            // a rejected registration.
            productLimitListener.onError(new SDKError(20001, "time limit removed"));
        }
        productLimitListenerMap.remove(placementId);
    }

    /**
     * 获取限时倒计时
     *
     * @param placementId placementId
     */
    public void refreshTimeLimitInfo(final String placementId) {
        SDKLog.log(TAG, "refreshTimeLimitInfo for pid:" + placementId);
        HashMap<String, Object> params = new HashMap<>();
        params.put("appid", SystemContext.getAppId());
        params.put("placementKey", placementId);
        // The parameter map goes through NetworkBase.paramEncrypt before the request is built, so
        // whatever that step does to the map is what gets sent.
        NetworkBase.paramEncrypt(params);

        // The sandbox option selects the gray material host, otherwise the online one; the
        // time-left path is appended to either.
        String baseUrl = PaySdk.getInstance().getPayOptions().isSandbox()?SystemAttribution.DEFAULT_MIS_HOST_GRAY:SystemAttribution.DEFAULT_MIS_HOST;
        String fullUrl = baseUrl.concat("/material/obtain/timeLeft");
        NetworkBase.createService(SDKService.class)
                .getSDKTimeLimit(fullUrl, params)
                .enqueue(new SDKBaseCallBack<SDKTimeLimitBean>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Gson gson = new Gson();
                            SDKTimeLimitBean sdkTimeLimitBean = gson.fromJson(result, SDKTimeLimitBean.class);
                            // For a null body Gson returns null and getTimeLeft then throws; that,
                            // like any parse error, is caught here and no timer is started.
                            startTimeCountDown(placementId, sdkTimeLimitBean.getTimeLeft());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        // A failed request is only logged: no listener is told, and any timer
                        // already running for the placement keeps going.
                        super.onFail(errorCode, errorMessage);
                        SDKLog.log(TAG, "refreshTimeLimitInfo failed code:" + errorCode + ",message:" + errorMessage);
                    }
                });
    }

    /**
     * 开启限时倒计时
     *
     * @param placementId       placementId
     * @param timeLeftInSeconds timeLeftInSeconds
     */
    private void startTimeCountDown(final String placementId, long timeLeftInSeconds) {
        SDKLog.log(TAG, "startTimeCountDown pid:" + placementId + ",timeLeft:" + timeLeftInSeconds);
        // 若该placement已有一个限时倒计时在运行，则先执行取消操作
        if (timeLeftCountDownTimerMap.containsKey(placementId)) {
            TimeLeftCountDownTimer timeLeftCountDownTimer = timeLeftCountDownTimerMap.get(placementId);
            SDKLog.log(TAG, "startTimeCountDown pid:" + placementId + ",countdowntimer is exist,cancel old");
            if (timeLeftCountDownTimer != null) {
                timeLeftCountDownTimer.cancel();
            }
        }
        // The server value is in seconds and the timer takes milliseconds, so 90 seconds left
        // becomes 90000 ms, with an interval of 1000 ms.
        long timeLeftMillis = timeLeftInSeconds * 1000;
        SDKLog.log(TAG, "startTimeCountDown ready to countdown start,pid:" + placementId + ",timeLeftMillis:" + timeLeftMillis);
        TimeLeftCountDownTimer timeLeftCountDownTimer = new TimeLeftCountDownTimer(timeLeftMillis, 1000, new TimeCountDownListener() {
            @Override
            public void onLeft(long secondsLeft) {
                // 时间已走完，将开关置为关闭状态并移除该计时器
                if (secondsLeft <= 0) {
                    // Clearing the flag makes later addProductLimitListener calls fail with 20001;
                    // the listener already registered stays in its map and still gets this final
                    // call.
                    timeLimitEnableMap.put(placementId, false);
                    timeLeftCountDownTimerMap.remove(placementId);
                }
                // 若external已有监听，则执行回调
                OnProductLimitListener productLimitListener = getProductLimitListener(placementId);
                if (productLimitListener != null) {
                    // Per-tick logging depends on a pay option because it would otherwise write a
                    // line every second.
                    if(PaySdk.getInstance().getPayOptions().isCountDownLogEnable()){
                        SDKLog.log(TAG, "startTimeCountDown callback left ,pid:" + placementId + ",timeLeftSec:" + secondsLeft);
                    }
                    productLimitListener.onTimeLeft(secondsLeft);
                }
            }
        });
        // The timer is stored before it starts, so a later refresh finds it in the map and can
        // cancel it.
        timeLeftCountDownTimerMap.put(placementId, timeLeftCountDownTimer);
        timeLeftCountDownTimer.start();
    }
}

package com.telnono.noxpayplus.iaplib;

import android.content.Context;

import com.telnono.noxpayplus.iaplib.system.SystemContext;
import com.telnono.noxpayplus.iaplib.utils.FirebaseLog;

/**
 * The payment SDK's entry point: init keeps the app's id and key in SystemContext, keeps the pay
 * options and starts FirebaseLog.
 */
public class PaySdk {
    private static PaySdk instance;

    private PayOptions payOptions = new PayOptions();

    public static PaySdk getInstance() {
        if (instance == null) {
            instance = new PaySdk();
        }
        return instance;
    }

    public void init(Context context, String appId, String appKey, PayOptions payOptions) {
        SystemContext.init(appId, appKey);
        this.payOptions = payOptions;
        FirebaseLog.getInstance().init(context);
    }

    public PayOptions getPayOptions() {
        return payOptions;
    }
}

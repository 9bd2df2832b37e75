/*
 * Process-wide static holder for the appId and appKey that init sets, and for the userId that
 * setUserId sets separately. Each getter returns null until its setter has run, and a later call
 * simply overwrites the earlier value.
 */
package com.telnono.noxpayplus.iaplib.system;

/**
 * What PaySdk.init was given, and the user the game pays for.
 */
public class SystemContext {
    private static String appId;
    private static String appKey;
    private static String userId;

    public static void init(String appId, String appKey) {
        SystemContext.appId = appId;
        SystemContext.appKey = appKey;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        SystemContext.userId = userId;
    }
}

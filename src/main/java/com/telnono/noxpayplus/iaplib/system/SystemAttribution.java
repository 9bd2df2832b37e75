/*
 * Holds fixed settings for the payment SDK: an encryption switch, the version and tag strings, and
 * paired online and gray hosts for the payment and material services; the time-limit code picks
 * the gray material host when the pay options are in sandbox mode.
 */
package com.telnono.noxpayplus.iaplib.system;

public class SystemAttribution {
    /**
     * 是否需要加密
     */
    public static final boolean isNeedEncrypt = true;

    /**
     * sdk版本
     */
    public static final String SDK_VERSION = "2.2.0";

    /**
     * sdk标识
     */
    public static final String SDK_TAG = "DemoPaySdk";

    /**
     * IAP地址
     */
    // 线上地址
    public static final String DEFAULT_HOST = "https://pay.vendor.example";

    // 灰度地址
    public static final String DEFAULT_HOST_GRAY = "https://pay-sandbox.vendor.example";
    /**
     * MIS地址
     * <p/>
     * isSandbox 代表是否使用MIS灰度地址
     */
    // 线上地址
    public static final String DEFAULT_MIS_HOST = "https://assets.vendor.example";

    // 灰度地址
    public static final String DEFAULT_MIS_HOST_GRAY = "https://assets-sandbox.vendor.example";
}

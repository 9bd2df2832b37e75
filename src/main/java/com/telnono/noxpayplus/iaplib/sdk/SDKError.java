/*
 * Immutable code and message pair, fixed in the constructor and passed to
 * OnProductLimitListener.onError.
 */
package com.telnono.noxpayplus.iaplib.sdk;

public class SDKError {
    private final int code;
    private final String message;

    public SDKError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

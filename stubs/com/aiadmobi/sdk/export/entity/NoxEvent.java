/*
 * Stand-in for the ad SDK's request result (ad service, not rebuilt): a code and a message.
 */
package com.aiadmobi.sdk.export.entity;

public class NoxEvent {

    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

package com.telnono.noxpayplus.iaplib.network.response;

/**
 * The server's answer: a code (SUCCESS or an error code), its message and the data.
 */
public class CommonResponse<T> {
    public static final int SUCCESS = 0;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

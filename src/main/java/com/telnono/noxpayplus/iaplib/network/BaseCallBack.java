/*
 * Retrofit callback for the server's CommonResponse wrapper that sorts each answer into success or
 * failure. Subclasses implement onSuccess and may override onFail and onFailure, as
 * SDKBaseCallBack does.
 */
package com.telnono.noxpayplus.iaplib.network;

import com.telnono.noxpayplus.iaplib.network.response.CommonResponse;
import com.telnono.noxpayplus.iaplib.utils.SDKLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a successful answer's data to onSuccess and an error answer's code and message to onFail.
 * A transport failure reaches onFailure only.
 */
public abstract class BaseCallBack<T> implements Callback<CommonResponse<T>> {
    private static final String TAG = "[BaseCallBack]";

    public abstract void onSuccess(T body);

    public void onFail(int code, String message) {
        SDKLog.log(TAG, "onFail code:" + code + ",message:" + message);
    }

    @Override
    public void onResponse(Call<CommonResponse<T>> call, Response<CommonResponse<T>> response) {
        // Retrofit gives a null body when the HTTP status is not a success, so the HTTP status
        // code and message are reported instead.
        CommonResponse<T> body = response.body();
        if (body == null) {
            onFail(response.code(), response.message());
        } else if (body.getCode() != CommonResponse.SUCCESS) {
            onFail(body.getCode(), body.getMsg());
        } else {
            onSuccess(body.getData());
        }
    }

    /**
     * Here a transport failure is only logged, so neither onSuccess nor onFail runs unless a
     * subclass overrides this.
     */
    @Override
    public void onFailure(Call<CommonResponse<T>> call, Throwable t) {
        SDKLog.log(TAG, "onFailure " + t);
    }
}

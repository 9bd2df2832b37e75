package com.telnono.noxpayplus.iaplib.network;

import com.google.gson.JsonElement;
import com.telnono.noxpayplus.iaplib.network.response.CommonResponse;
import com.telnono.noxpayplus.iaplib.utils.SDKLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a successful answer's data, as JSON text to be read as T, to onSuccess; an error answer or a
 * transport failure goes to onFail.
 */
public abstract class SDKBaseCallBack<T> implements Callback<CommonResponse<JsonElement>> {
    private static final String TAG = "[SDKBaseCallBack]";

    public abstract void onSuccess(String body);

    public void onFail(int errorCode, String errorMsg) {
        SDKLog.log(TAG, "onFail code:" + errorCode + ",message:" + errorMsg);
    }

    @Override
    public void onResponse(Call<CommonResponse<JsonElement>> call, Response<CommonResponse<JsonElement>> response) {
        CommonResponse<JsonElement> body = response.body();
        if (body == null) {
            onFail(response.code(), response.message());
        } else if (body.getCode() != CommonResponse.SUCCESS) {
            onFail(body.getCode(), body.getMsg());
        } else {
            onSuccess(String.valueOf(body.getData()));
        }
    }

    @Override
    public void onFailure(Call<CommonResponse<JsonElement>> call, Throwable t) {
        onFail(-1, t.toString());
    }
}

package com.telnono.noxpayplus.iaplib.network;

import com.google.gson.JsonElement;
import com.telnono.noxpayplus.iaplib.network.response.CommonResponse;

import retrofit2.Call;

/**
 * Hands a successful answer's data, as JSON text to be read as T, to onSuccess; an error answer or a
 * transport failure goes to onFail.
 */
public abstract class SDKBaseCallBack<T> extends BaseCallBack<JsonElement> {

    public abstract void onSuccess(String body);

    @Override
    public final void onSuccess(JsonElement data) {
        onSuccess(String.valueOf(data));
    }

    @Override
    public void onFailure(Call<CommonResponse<JsonElement>> call, Throwable t) {
        onFail(-1, t.toString());
    }
}

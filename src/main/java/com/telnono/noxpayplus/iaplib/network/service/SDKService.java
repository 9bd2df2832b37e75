/*
 * Two Retrofit POST calls to a full URL that the caller passes through @Url in place of the base
 * URL. Each sends the params map as the body and leaves the CommonResponse payload as an untyped
 * JsonElement.
 */
package com.telnono.noxpayplus.iaplib.network.service;

import com.google.gson.JsonElement;
import com.telnono.noxpayplus.iaplib.network.response.CommonResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The material service; each call takes its full URL.
 */
public interface SDKService {
    @POST
    Call<CommonResponse<JsonElement>> getSDKConfig(@Url String url, @Body Map<String, Object> params);

    @POST
    Call<CommonResponse<JsonElement>> getSDKTimeLimit(@Url String url, @Body Map<String, Object> params);
}

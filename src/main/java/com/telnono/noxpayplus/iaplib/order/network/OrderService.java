/*
 * Three Retrofit POST calls with relative paths, so they resolve against the client's base URL,
 * and each sends a params map as the body. checkUpOrder answers with one order as an
 * OrderCheckWrapper, getOrderList with a ThirdOrderInfoWrapper list, and save with an OrderBean.
 */
package com.telnono.noxpayplus.iaplib.order.network;

import com.telnono.noxpayplus.iaplib.network.response.CommonResponse;
import com.telnono.noxpayplus.iaplib.order.entity.OrderBean;
import com.telnono.noxpayplus.iaplib.order.entity.OrderCheckWrapper;
import com.telnono.noxpayplus.iaplib.sdk.entity.ThirdOrderInfoWrapper;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The order service on the payment host.
 */
public interface OrderService {
    @POST("order/checkUpOrder")
    Call<CommonResponse<OrderCheckWrapper>> checkUpOrder(@Body Map<String, Object> params);

    @POST("order/getOrderList")
    Call<CommonResponse<ThirdOrderInfoWrapper>> getOrderList(@Body Map<String, Object> params);

    @POST("order/save")
    Call<CommonResponse<OrderBean>> save(@Body Map<String, Object> params);
}

/*
 * Reply body of OrderService.getOrderList; the list stays null unless the response fills it.
 */
package com.telnono.noxpayplus.iaplib.sdk.entity;

import java.util.List;

public class ThirdOrderInfoWrapper {
    private List<ThirdOrderInfo> orderList;

    public List<ThirdOrderInfo> getOrderList() {
        return orderList;
    }
}

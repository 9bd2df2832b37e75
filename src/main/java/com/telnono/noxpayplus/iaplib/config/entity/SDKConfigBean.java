package com.telnono.noxpayplus.iaplib.config.entity;

import java.util.ArrayList;

/**
 * The material config: the placements and each page's placement order.
 */
public class SDKConfigBean {
    private ArrayList<PlacementEntity> placementList;
    private ArrayList<PagePlaceSortEntity> pagePlaceSort;

    public ArrayList<PlacementEntity> getPlacementList() {
        return placementList;
    }

    public ArrayList<PagePlaceSortEntity> getPagePlaceSort() {
        return pagePlaceSort;
    }
}

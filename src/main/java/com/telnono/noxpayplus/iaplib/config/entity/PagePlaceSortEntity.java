package com.telnono.noxpayplus.iaplib.config.entity;

import java.util.ArrayList;

/**
 * A page and its placement keys in the order the page shows them.
 */
public class PagePlaceSortEntity {
    private String pageKey;
    private ArrayList<String> placementList;

    public String getPageKey() {
        return pageKey;
    }

    public ArrayList<String> getPlacementList() {
        return placementList;
    }
}

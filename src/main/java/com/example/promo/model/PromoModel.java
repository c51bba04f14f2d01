package com.example.promo.model;

import java.util.ArrayList;

/**
 * The promo list as the server sends it: {"items": [...]}.
 */
public class PromoModel {
    private ArrayList<ItemModel> items;

    public ArrayList<ItemModel> getItems() {
        return items;
    }
}

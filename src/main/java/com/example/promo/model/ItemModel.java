package com.example.promo.model;

/**
 * One promoted app: its store id and its icon path relative to the server's base url.
 */
public class ItemModel {
    private String app;
    private String icon;

    public String getApp() {
        return app;
    }

    public String getIcon() {
        return icon;
    }
}

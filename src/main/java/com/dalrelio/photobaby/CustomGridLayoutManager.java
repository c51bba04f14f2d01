package com.dalrelio.photobaby;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The grid of the promo dialog, one column per span. An empty list still gets one column, since
 * a grid needs at least one.
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, Math.max(1, spanCount));
    }
}

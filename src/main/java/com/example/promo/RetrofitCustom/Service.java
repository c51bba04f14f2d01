package com.example.promo.RetrofitCustom;

import android.content.Context;

import com.example.promo.model.PromoModelCallback;

/**
 * Loads the promo list from the server at url and reports the result to callback.
 */
public interface Service {
    void initRetrofit(Context context, String url, PromoModelCallback callback);
}

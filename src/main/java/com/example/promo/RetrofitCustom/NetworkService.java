/*
 * Fetches the promo list with Retrofit and Gson and delivers the result on the main thread. Each
 * call builds a new Retrofit for the given base url and sends one asynchronous request, whose
 * outcome goes to exactly one of the callback's two methods.
 */
package com.example.promo.RetrofitCustom;

import android.content.Context;
import android.os.Handler;

import com.example.promo.model.PromoModel;
import com.example.promo.model.PromoModelCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * Asks the server for promo.json (relative to the base url) and reports on the main thread.
 */
public class NetworkService implements Service {

    interface PromoApi {
        /**
         * A relative path resolved against the base url; Retrofit rejects a base url that does not
         * end in '/'.
         */
        @GET("promo.json")
        Call<PromoModel> getPromo();
    }

    @Override
    public void initRetrofit(Context context, String url, PromoModelCallback callback) {
        // Posting through a main-looper Handler makes both callback methods run on the UI thread.
        Handler mainHandler = new Handler(context.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();

        retrofit.create(PromoApi.class).getPromo().enqueue(new Callback<PromoModel>() {
            @Override
            public void onResponse(Call<PromoModel> call, Response<PromoModel> response) {
                PromoModel promoModel = response.body();
                // An error status is checked first, since its body is null; a success with no body
                // or no items list is still reported as a failure.
                if (!response.isSuccessful()) {
                    callback.loadPromoFailed("HTTP " + response.code());
                } else if (promoModel == null || promoModel.getItems() == null) {
                    callback.loadPromoFailed("Empty promo list");
                } else {
                    callback.getPromoModels(promoModel);
                }
            }

            @Override
            public void onFailure(Call<PromoModel> call, Throwable t) {
                // getMessage can be null, and String.valueOf turns that into "null" rather than
                // passing null on.
                callback.loadPromoFailed(String.valueOf(t.getMessage()));
            }
        });
    }
}

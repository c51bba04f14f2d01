package com.example.promo.model;

/**
 * Receives the result of a promo list load.
 */
public interface PromoModelCallback {
    void getPromoModels(PromoModel promoModel);

    void loadPromoFailed(String errorMessage);
}

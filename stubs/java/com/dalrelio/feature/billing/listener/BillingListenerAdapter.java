// Stand-in for the maker's billing module com.dalrelio.feature.billing (a wrapper over Google Play Billing; neither is served by any registry here):
// a BillingListener whose callbacks do nothing, so a subclass overrides what it needs.
package com.dalrelio.feature.billing.listener;

public class BillingListenerAdapter implements BillingListener {

    @Override
    public void onSubscribedSuccess(boolean subscribeSuccess, String productId) {
    }
}

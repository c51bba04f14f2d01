// Stand-in for the maker's billing module com.dalrelio.feature.billing (a wrapper over Google Play Billing; neither is served by any registry here):
// what billing reports to the app.
package com.dalrelio.feature.billing.listener;

public interface BillingListener {
    void onSubscribedSuccess(boolean subscribeSuccess, String productId);
}

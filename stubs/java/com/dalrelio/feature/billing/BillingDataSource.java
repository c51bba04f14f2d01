// Stand-in for the maker's billing module com.dalrelio.feature.billing (a wrapper over Google Play Billing; neither is served by any registry here):
// it answers unpaid. Every known subscription has a fixed price, and a purchase flow that is
// launched never completes, so no purchase is ever reported. Only a test's own call to
// reportSubscribedForTest makes it report a subscription.
package com.dalrelio.feature.billing;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.DefaultLifecycleObserver;

import com.dalrelio.feature.billing.constant.SkuType;
import com.dalrelio.feature.billing.listener.BillingListener;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

public class BillingDataSource implements DefaultLifecycleObserver {

    private static final String PRICE = "$1.99";

    private static BillingDataSource instance;

    private final List<String> subscriptionSkus;
    private BillingListener billingListener;

    private BillingDataSource(List<String> subscriptionSkus) {
        this.subscriptionSkus = new ArrayList<>(subscriptionSkus);
    }

    public static synchronized BillingDataSource getInstanceOnlySubscription(
            Application application, CoroutineScope scope, List<String> subscriptionSkus) {
        if (instance == null) {
            instance = new BillingDataSource(subscriptionSkus);
        }
        return instance;
    }

    public void setBillingListener(BillingListener billingListener) {
        this.billingListener = billingListener;
    }

    /**
     * The price of a known subscription, or null for an unknown sku.
     */
    public String getPrice(String sku) {
        return subscriptionSkus.contains(sku) ? PRICE : null;
    }

    /**
     * The user does not pay: nothing is reported.
     */
    public void launchBillingFlow(Activity activity, SkuType skuType, String sku) {
    }

    /**
     * For tests only: reports a successful subscription to the current listener.
     */
    public void reportSubscribedForTest(String sku) {
        if (billingListener != null) {
            billingListener.onSubscribedSuccess(true, sku);
        }
    }
}

// Stand-in for the maker's billing module com.dalrelio.feature.billing (a wrapper over Google Play Billing; neither is served by any registry here):
// the kind of product a purchase flow is for.
package com.dalrelio.feature.billing.constant;

public enum SkuType {
    SUBS
}

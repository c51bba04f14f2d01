// Stand-in for Google AdMob (com.google.android.gms:play-services-ads; not served by any registry here):
// called once MobileAds.initialize has finished.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}

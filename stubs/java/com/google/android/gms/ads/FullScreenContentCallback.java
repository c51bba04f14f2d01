// Stand-in for Google AdMob (com.google.android.gms:play-services-ads; not served by any registry here):
// the callbacks of a full-screen ad, empty so a subclass overrides what it needs.
package com.google.android.gms.ads;

public class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}

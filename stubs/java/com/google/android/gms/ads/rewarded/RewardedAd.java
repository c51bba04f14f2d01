// Stand-in for Google AdMob (com.google.android.gms:play-services-ads; not served by any registry here):
// a loaded rewarded ad; this stand-in never loads one (the app shows IronSource's videos).
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class RewardedAd {

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}

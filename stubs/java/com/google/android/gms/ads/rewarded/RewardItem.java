// Stand-in for Google AdMob (com.google.android.gms:play-services-ads; not served by any registry here):
// the reward handed to OnUserEarnedRewardListener.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}

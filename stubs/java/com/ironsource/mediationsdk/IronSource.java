// Stand-in for the IronSource (LevelPlay) mediation SDK (com.ironsource.sdk:mediationsdk; not served by any registry here):
// a plain ad network. Loading always succeeds: the ad becomes available and onAdReady is
// reported. Showing an available ad reports it opened (and for a rewarded video rewarded), then
// closed, and uses it up until it is loaded again; showing with none available reports
// onAdShowFailed. Every callback is posted to the main looper and goes to the listener that was
// registered when the call was made.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

public class IronSource {

    /** IronSource's code for a show without a loaded ad. */
    private static final int ERROR_NO_ADS_TO_SHOW = 509;
    private static final String AD_NETWORK = "ironsource";

    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoManualListener rewardedVideoListener;
    private static boolean interstitialAvailable;
    private static boolean rewardedVideoAvailable;

    private IronSource() {
    }

    public static void init(Context context, String appKey, InitializationListener listener) {
        post(listener::onInitializationComplete);
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadInterstitial() {
        interstitialAvailable = true;
        LevelPlayInterstitialListener listener = interstitialListener;
        if (listener != null) {
            post(() -> listener.onAdReady(new AdInfo(AD_NETWORK)));
        }
    }

    public static boolean isInterstitialReady() {
        return interstitialAvailable;
    }

    public static void showInterstitial() {
        LevelPlayInterstitialListener listener = interstitialListener;
        if (!interstitialAvailable) {
            if (listener != null) {
                post(() -> listener.onAdShowFailed(noAdsToShow(), new AdInfo(AD_NETWORK)));
            }
            return;
        }
        interstitialAvailable = false;
        if (listener != null) {
            post(() -> {
                AdInfo adInfo = new AdInfo(AD_NETWORK);
                listener.onAdOpened(adInfo);
                listener.onAdShowSucceeded(adInfo);
                listener.onAdClosed(adInfo);
            });
        }
    }

    public static void loadRewardedVideo() {
        rewardedVideoAvailable = true;
        LevelPlayRewardedVideoManualListener listener = rewardedVideoListener;
        if (listener != null) {
            post(() -> listener.onAdReady(new AdInfo(AD_NETWORK)));
        }
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        LevelPlayRewardedVideoManualListener listener = rewardedVideoListener;
        if (!rewardedVideoAvailable) {
            if (listener != null) {
                post(() -> listener.onAdShowFailed(noAdsToShow(), new AdInfo(AD_NETWORK)));
            }
            return;
        }
        rewardedVideoAvailable = false;
        if (listener != null) {
            post(() -> {
                AdInfo adInfo = new AdInfo(AD_NETWORK);
                listener.onAdOpened(adInfo);
                listener.onAdRewarded(new Placement(), adInfo);
                listener.onAdClosed(adInfo);
            });
        }
    }

    private static IronSourceError noAdsToShow() {
        return new IronSourceError(ERROR_NO_ADS_TO_SHOW, "No ads to show");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

/*
 * Shared base for the rewarded-video flows. It asks IronSource to load a video when none is
 * available and shows one on request. The isRewarded flag records whether the user earned the
 * reward during the current showing. FullScreenCallbackListener and EarnRewardListener update that
 * flag; on dismissal, a new load starts and the flag selects between onRewardedCompleted and
 * showCanceledRewardedDialog. Subclasses supply the callback, the dialogs and what the reward
 * unlocks.
 */
package com.dalrelio.photobaby.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.ironsource.mediationsdk.IronSource;

public abstract class RewardedCore {
    protected Context context;
    RewardedAd mRewardedAd;
    /**
     * Set true by EarnRewardListener and cleared when a showing starts, so it reflects only the
     * current video.
     */
    boolean isRewarded = false;
    protected boolean isRewarded() {
        return isRewarded;
    }
    private String adId = "ca-app-pub...";

    RewardedListener rewardedListener;

    RewardedCore(Context context, RewardedListener listener) {
        this.context = context;
        rewardedListener = listener;
    }

    /**
     * Starts a load early so a video may be ready by the first request. Subclasses that want this
     * call it from their constructor.
     */
    void init() {
        loadRewardedVideoAd();
    }

    void loadRewardedVideoAd() {
        // A load is requested only while IronSource reports no video available.
        if(!IronSource.isRewardedVideoAvailable()) {
            Log.i("[Ads]", "Rewarded load new ad.");
            IronSource.loadRewardedVideo();
        }
    }

    public abstract void onRewardedCompleted();
    protected abstract FullScreenContentCallback getFullScreenContentCallback();
    public abstract void showToast(View view, int duration);
    public abstract void showVideoNotReadyDialog();
    public abstract void showCanceledRewardedDialog();

    protected void showRewardedDialog(Activity activity) {
        // A ready video is shown directly. Otherwise the user is told, and a load starts so a
        // later attempt may succeed.
        if (isVideoLoaded()) {
            setListeners(getFullScreenContentCallback());
            IronSource.showRewardedVideo();
        } else {
            //показать диалог с сообщением, что видео не готово, попробуйте позже
            showVideoNotReadyDialog();
            loadRewardedVideoAd();
        }
    }

    protected class FullScreenCallbackListener extends FullScreenContentCallback {

        @Override
        public void onAdShowedFullScreenContent() {
            // Clearing the flag here stops a reward from an earlier video counting for this one.
            isRewarded = false;
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when fullscreen content failed to show.
            showVideoNotReadyDialog();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when fullscreen content is dismissed.
            mRewardedAd = null;
            // The reload runs before the outcome, so it happens whether or not the reward was
            // earned.
            loadRewardedVideoAd();
            // A true flag grants through onRewardedCompleted. A false flag means the video closed
            // without the reward event, so the cancel dialog shows.
            if (isRewarded) {
                onRewardedCompleted();
            } else {
                showCanceledRewardedDialog();
            }
        }
    }

    protected void setListeners(FullScreenContentCallback callback) {
        // Does nothing while no RewardedAd is held.
        if (mRewardedAd != null) {
            mRewardedAd.setFullScreenContentCallback(callback);
        }
    }

    protected class EarnRewardListener implements OnUserEarnedRewardListener {
        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            isRewarded = true;
        }
    }

    public boolean isVideoLoaded() {
        if(IronSource.isRewardedVideoAvailable()){
            return true;
        }
        return false;
    }

    /**
     * Attaches the callback only. Subclasses call this first and then decide whether to grant at
     * once or offer a video.
     */
    public void saveWithRewarded(Activity activity) {
        setListeners(getFullScreenContentCallback());
    }

    void setAdId(String id) {
        adId = id;
    }

    protected String getAdId() {
        return adId;
    }
}

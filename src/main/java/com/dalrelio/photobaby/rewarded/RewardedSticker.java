/*
 * Sticker unlock flow built on RewardedCore. With ads off, or when no video is ready,
 * saveWithRewarded grants the sticker at once through addStickerRewarded. With a ready video, it
 * asks through a dialog first. Accepting stores the sticker reward kind and the listener in
 * MyApplication and starts the IronSource video. The constructor requests a load, and the dialog's
 * no-video branch requests another.
 */
package com.dalrelio.photobaby.rewarded;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.ironsource.mediationsdk.IronSource;
import com.dalrelio.photobaby.MyApplication;
import com.dalrelio.photobaby.R;

public class RewardedSticker extends  RewardedCore{

    public RewardedSticker(Context context, RewardedListener listener) {
        super(context, listener);
        init();
    }

    @Override
    protected FullScreenContentCallback getFullScreenContentCallback() {
        return new FullScreenCallbackListener();
    }

    @Override
    public void onRewardedCompleted() {
        if (rewardedListener != null) {
            rewardedListener.addStickerRewarded();
        }
    }

    @Override
    public void showToast(View view, int duration) {
    }

    @Override
    public void showVideoNotReadyDialog() {

    }

    @Override
    public void saveWithRewarded(Activity activity) {
        Log.i("[Ads]", "saveWithRewarded - Sticker");
        // The base step only attaches the content callback.
        super.saveWithRewarded(activity);
        // With ads off, the sticker is granted with no dialog.
        if (!MyApplication.getInstance().getShowAds()){
            if (rewardedListener != null) {
                rewardedListener.addStickerRewarded();
            }
        }else if (isVideoLoaded()) {
            // A ready video leads to the confirmation dialog rather than straight to the video.
            showRewardedDialog(activity);
        } else {
            // With no video ready, the sticker is granted without one, and this branch requests no
            // load.
            if (rewardedListener != null) {
                rewardedListener.addStickerRewarded();
            }
        }
    }

    @Override
    protected void showRewardedDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.sticker_rewarded_dialog_text);

        // Declining only closes the dialog; no sticker is granted.
        builder.setNegativeButton(R.string.rewarded_dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.rewarded_dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Checked again because availability can change while the dialog is open. If the
                // video is gone, the sticker is granted and a load is requested.
                if (isVideoLoaded()) {
                    // The reward kind and listener are set in MyApplication before
                    // showRewardedVideo, so both are in place while the video runs.
                    MyApplication.getInstance().setIsRewardedSticker();
                    MyApplication.getInstance().setRewardedListener(rewardedListener);
                    IronSource.showRewardedVideo();
                } else {
                    if (rewardedListener != null) {
                        rewardedListener.addStickerRewarded();
                    }
                    loadRewardedVideoAd();
                }
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void showCanceledRewardedDialog() {
        // Tells the user the video closed without a reward; the single button only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.sticker_cancel_rewarded_dialog_text);
        builder.setPositiveButton(R.string.cancel_rewarded_dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}

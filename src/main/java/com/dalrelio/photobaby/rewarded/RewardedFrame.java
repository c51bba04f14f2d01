/*
 * Frame unlock flow built on RewardedCore. saveWithRewarded grants the frame at once when ads are
 * off or no video is ready; otherwise it asks through a dialog whether to watch a video. Accepting
 * stores the frame reward kind and the listener in MyApplication, then starts the IronSource
 * video, and onRewardedCompleted grants through addFrameRewarded. The constructor starts no load;
 * loads are requested only when a grant finds no video ready. The toast and video-not-ready hooks
 * do nothing here.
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

public class RewardedFrame extends RewardedCore {

    public RewardedFrame(Context context, RewardedListener listener) {
        super(context, listener);
    }

    @Override
    public void saveWithRewarded(Activity activity) {
        Log.i("[Ads]", "saveWithRewarded - Frame");
        super.saveWithRewarded(activity);
        // With ads off, the frame is granted with no dialog and no video.
        if(!MyApplication.getInstance().getShowAds()){
            if (rewardedListener != null) {
                rewardedListener.addFrameRewarded();
            }
        }else if (IronSource.isRewardedVideoAvailable()) {
            // A ready video leads to the confirmation dialog, not straight to the video.
            showRewardedDialog(activity);
        } else {
            // реклама не подгрузилась:
            // показываем рамку и пробуем подгрузить рекламу
            if (rewardedListener != null) {
                // With no video ready, the frame is given anyway and a load is requested for the
                // next time. Both steps run only when a listener is set.
                loadRewardedVideoAd();
                rewardedListener.addFrameRewarded();
            }
        }
    }

    @Override
    protected void showRewardedDialog(Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.frame_rewarded_dialog_text);

        // Declining only closes the dialog; no frame is granted.
        builder.setNegativeButton(R.string.rewarded_dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.rewarded_dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Availability is checked again because it can change while the dialog is open. If
                // the video is gone, the frame is granted without one.
                if (isVideoLoaded()) {
                    // The reward kind and listener are set in MyApplication before
                    // showRewardedVideo, so both are in place while the video runs.
                    MyApplication.getInstance().setIsRewardedFrame();
                    MyApplication.getInstance().setRewardedListener(rewardedListener);
                    IronSource.showRewardedVideo();
                } else {
                    if (rewardedListener != null) {
                        rewardedListener.addFrameRewarded();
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
    protected FullScreenContentCallback getFullScreenContentCallback() {
        return new FullScreenCallbackListener();
    }

    @Override
    public void onRewardedCompleted() {
        if (rewardedListener != null) {
            rewardedListener.addFrameRewarded();
        }
    }

    @Override
    public void showToast(View view, int duration) {
    }

    @Override
    public void showVideoNotReadyDialog() {
        
    }

    @Override
    public void showCanceledRewardedDialog() {
        // Tells the user the video closed without a reward; the single button only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.frame_cancel_rewarded_dialog_text);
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

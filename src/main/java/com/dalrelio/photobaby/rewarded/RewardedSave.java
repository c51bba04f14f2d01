/*
 * Save flow built on RewardedCore. A save goes through directly via saveImageRewarded when ads are
 * off, when no video is ready, or when it is the first save. Otherwise the user is asked to watch
 * a video first. A persistent first_save value in the default SharedPreferences marks that the
 * free first save has been used. Accepting the dialog stores the save reward kind and the listener
 * in MyApplication and starts the IronSource video. The constructor starts a load so a video may
 * be ready by the second save.
 */
package com.dalrelio.photobaby.rewarded;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.ironsource.mediationsdk.IronSource;
import com.dalrelio.photobaby.MyApplication;
import com.dalrelio.photobaby.R;

public class RewardedSave extends RewardedCore{

    /**
     * Both fields are reassigned on every preference call, so they only hold the latest instances.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public RewardedSave(Context context, RewardedListener listener) {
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
            rewardedListener.saveImageRewarded();
        }
    }

    @Override
    public void showToast( View view, int duration) {
    }

    @Override
    public void showVideoNotReadyDialog() {

    }

    @Override
    public void saveWithRewarded(Activity activity) {
        Log.i("[Ads]", "saveWithRewarded - Save");
        if (!MyApplication.getInstance().getShowAds()) {
            // The free save is marked used even with ads off, so turning ads on later gives no
            // second free save.
            updateSaveFirstTime();
            if (rewardedListener != null) {
                rewardedListener.saveImageRewarded();
            }
        } else if ((!isVideoLoaded()) || (isFirstTimeSave())) {
            loadRewardedVideoAd();
            // From here on, first_save reads 1 and isFirstTimeSave returns false.
            updateSaveFirstTime();
            if (rewardedListener != null) {
                rewardedListener.saveImageRewarded();
            }
        } else {
            showRewardedDialog(activity);
        }
    }

    /**
     * A missing key reads as 0, so a fresh install counts as the first save. Only
     * updateSaveFirstTime writes 1.
     */
    private boolean isFirstTimeSave() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = prefs.edit();
        return prefs.getInt("first_save", 0) == 0;
    }

    private void updateSaveFirstTime() {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = prefs.edit();
        prefsEditor.putInt("first_save", 1);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // an immediate isFirstTimeSave already sees 1.
        prefsEditor.apply();
    }

    @Override
    protected void showRewardedDialog(Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.rewarded_dialog_text);

        // Declining closes the dialog and the image is not saved.
        builder.setNegativeButton(R.string.rewarded_dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.rewarded_dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Checked again because the video can stop being available while the dialog is
                // open. In that case the save proceeds without a video.
                if (isVideoLoaded()) {
                    // The reward kind and listener are set in MyApplication before
                    // showRewardedVideo, so both are in place while the video runs.
                    MyApplication.getInstance().setIsRewardedSave();
                    MyApplication.getInstance().setRewardedListener(rewardedListener);
                    IronSource.showRewardedVideo();
                } else {
                    if (rewardedListener != null) {
                        rewardedListener.saveImageRewarded();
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
        // Shown when the video closes without a reward; on this path the save is not carried out.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.cancel_rewarded_dialog_text);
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

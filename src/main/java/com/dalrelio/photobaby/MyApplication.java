/*
 * Application subclass that, on startup, parses frame and category lists from XML in the
 * background, sets up subscription billing for one monthly product, and prepares the consent
 * helper. It keeps one shared instance for global access. Three rewarded flags record whether a
 * pending rewarded ad unlocks a save, a frame or a sticker. When the ad finishes,
 * onRewardedAdCompleted passes the reward to the registered listener, and onRewardedAdClosed
 * treats a flag that is still set as a cancelled ad. A flag must be set before the ad ends, or no
 * listener call happens.
 */
package com.dalrelio.photobaby;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.AdRequest;
import com.dalrelio.feature.billing.BillingDataSource;
import com.dalrelio.photobaby.models.CategoriesModel;
import com.dalrelio.photobaby.models.FrameModel;
import com.dalrelio.photobaby.rewarded.RewardedFrame;
import com.dalrelio.photobaby.rewarded.RewardedListener;
import com.dalrelio.photobaby.rewarded.RewardedSave;
import com.dalrelio.photobaby.rewarded.RewardedSticker;
import com.dalrelio.photobaby.utils.AdultConsentAd;
import com.dalrelio.photobaby.utils.XMLParser;

import java.util.ArrayList;
import java.util.Collections;

import kotlinx.coroutines.GlobalScope;

public class MyApplication extends MultiDexApplication implements XMLParser.ImageModelListGetter {

    private static MyApplication instance;

    private AdultConsentAd adultConsentAd;

    private BillingDataSource billingDataSource;

    private ArrayList<FrameModel> frameModels;
    private ArrayList<CategoriesModel> categoriesModels;

    private boolean showAds = true;
    private boolean NPA = false;

    private boolean isRewardedFrame = false;
    private boolean isRewardedSticker = false;
    private boolean isRewardedSave = false;

    private RewardedListener rewardedListener;

    public RewardedSave rewardedSave;
    public RewardedFrame rewardedFrame;
    public RewardedSticker rewardedSticker;


    @Override
    public void onCreate() {
        super.onCreate();
        initParser();
        // Assigned only here, so getInstance returns null until this onCreate has run.
        instance = this;
        initBilling();
        initConsent();
    }

    private void initParser() {
        // Parsing runs on the thread pool and reports back through getImageModelsCallback, because
        // this object is passed as the listener. Until then the getters return the empty lists
        // created below.
        new XMLParser(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        frameModels = new ArrayList<>();
        categoriesModels = new ArrayList<>();
    }

    private void initBilling() {
        // The billing source gets a single product id and GlobalScope, so its coroutines are not
        // bound to any activity lifecycle.
        billingDataSource = BillingDataSource.getInstanceOnlySubscription(
                this,
                GlobalScope.INSTANCE,
                Collections.singletonList(BuildConfig.SUBSCRIBE_1_MONTH_ID)
        );
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public AdRequest getAdRequest() {
        return new AdRequest.Builder()
                .build();
    }

    public BillingDataSource getBilling() {
        return billingDataSource;
    }

    public boolean getShowAds() {
        return showAds;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    public void setNPA(boolean NPA) {
        this.NPA = NPA;
    }

    public ArrayList<FrameModel> getFrameModels() {
        return frameModels;
    }

    public ArrayList<CategoriesModel> getCategoriesModels() {
        return categoriesModels;
    }


    @Override
    public void getImageModelsCallback(ArrayList<FrameModel> frameModels, ArrayList<CategoriesModel> categoriesModels) {
        // This swaps the list references instead of filling the existing lists. A caller that
        // fetched the empty lists before parsing ended keeps those empty objects.
        this.frameModels = frameModels;
        this.categoriesModels = categoriesModels;
    }


    public void showConsentDialogIfNeeded(Activity activity, AdultConsentAd.ConsentCallback callback) {
        // When no consent is needed, the callback runs at once, on the caller's thread.
        if (adultConsentAd.needShowConsent) adultConsentAd.showDialog(activity, callback);
        else callback.onConsentInit();
    }

    private void initConsent() {
        adultConsentAd = new AdultConsentAd();
        adultConsentAd.init();
    }

    public void setIsRewardedFrame() {
        // Each setter clears the other two flags, so at most one flag is true at a time.
        isRewardedFrame = true;
        isRewardedSave = false;
        isRewardedSticker = false;
    }

    public void setIsRewardedSticker() {
        isRewardedSticker = true;
        isRewardedFrame = false;
        isRewardedSave = false;
    }

    public void setIsRewardedSave() {
        isRewardedSave = true;
        isRewardedFrame = false;
        isRewardedSticker = false;
    }

    public void resetIsRewarded() {
        isRewardedSave = false;
        isRewardedFrame = false;
        isRewardedSticker = false;
    }

    public void setRewardedListener(RewardedListener rewardedListener) {
        this.rewardedListener = rewardedListener;
    }

    public void onRewardedAdCompleted() {
        // The checks run in the order save, frame, sticker. The flags are reset even when no
        // listener is registered, so in that case the reward is lost.
        if (rewardedListener != null) {
            if (isRewardedSave) rewardedListener.saveImageRewarded();
            else if (isRewardedFrame) rewardedListener.addFrameRewarded();
            else if (isRewardedSticker) rewardedListener.addStickerRewarded();
        }
        resetIsRewarded();
    }

    public void onRewardedAdClosed() {
        // A flag still set when the ad closes means no reward came: the user closed it early.
        if (isRewardedSave || isRewardedFrame || isRewardedSticker) {
            showCanceledRewardedDialog();
            resetIsRewarded();
        } else {
            // With every flag already clear, this call finds nothing to dispatch and only resets
            // again. So a close after a completion grants nothing twice: the completion resets the
            // flags, then the close takes this branch and makes no listener call.
            onRewardedAdCompleted();
        }
    }

    public void showCanceledRewardedDialog() {
        // The rewarded field that matches the set flag must already be assigned. Otherwise this
        // call throws a NullPointerException.
        if (isRewardedSave) rewardedSave.showCanceledRewardedDialog();
        else if (isRewardedFrame) rewardedFrame.showCanceledRewardedDialog();
        else if (isRewardedSticker) rewardedSticker.showCanceledRewardedDialog();
    }
}

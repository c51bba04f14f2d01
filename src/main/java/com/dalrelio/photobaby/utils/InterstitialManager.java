package com.dalrelio.photobaby.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;

/**
 * Shows IronSource's interstitial. StartActivity loads it once IronSource is initialized, and its
 * interstitial listener loads the next one whenever one closes or fails to show.
 */
public class InterstitialManager {

    private static InterstitialManager instance;

    private InterstitialManager() {
    }

    public static synchronized InterstitialManager getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    /**
     * Shows an interstitial if one is loaded, otherwise does nothing.
     */
    public void showInterstitial(Activity activity) {
        if (IronSource.isInterstitialReady()) {
            Log.i("[Ads]", "Show IronSource Interstitial Ad.");
            IronSource.showInterstitial();
        } else {
            Log.i("[Ads]", "IronSource Interstitial Ad is not ready.");
        }
    }
}

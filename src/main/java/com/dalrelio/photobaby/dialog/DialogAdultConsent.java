package com.dalrelio.photobaby.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * The consent dialog. AdultConsentAd sets its content and buttons.
 */
public class DialogAdultConsent extends Dialog {

    public DialogAdultConsent(Activity activity, int theme) {
        super(activity, theme);
    }
}

/*
 * Puts the activity into sticky immersive mode on every resume once this observer is added to a
 * lifecycle. The layout flags keep the content laid out as if the bars were hidden, so it does not
 * move when a swipe shows them for a moment.
 */
package com.dalrelio.photobaby.utils;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Hides the status and navigation bars (sticky immersive mode) each time the activity resumes.
 */
public class HideSystemUI implements DefaultLifecycleObserver {

    private final Activity activity;

    public HideSystemUI(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // Set again on each resume, since leaving the activity can clear these flags.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}

/*
 * Decides whether a consent dialog must be shown and records the user's acceptance in private
 * SharedPreferences. init reads the stored consent flag: without it, needShowConsent is set at
 * once. With it, an asynchronous request fetches a timestamp and compares it with the saved one,
 * setting both flags when the saved one is older. showDialog then displays the dialog, whose
 * confirm button stores consent with the fetched timestamp, clears the flags and reports through
 * ConsentCallback. init must run before showDialog, because it sets the application and
 * preferences that the confirm handler writes to.
 */
package com.dalrelio.photobaby.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;

import com.dalrelio.photobaby.MyApplication;
import com.dalrelio.photobaby.R;
import com.dalrelio.photobaby.dialog.DialogAdultConsent;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AdultConsentAd {

    private static final String PREF_FILE_NAME = "PrefFile";

    private SharedPreferences sharedPref;
    private MyApplication myApplication;
    private ConsentCallback consentCallback;

    public interface ConsentCallback {
        void onConsentInit();
        void onConsentShowed();
        void onConsentClosed();
    }

    private boolean consentProvided;
    /**
     * Callers read these public flags after init. When consent was already given, they change only
     * later, on OkHttp's worker thread once the response arrives, so an early read sees false.
     */
    public boolean needShowConsent;
    public boolean needShowUpdatedConsent;
    private long loadedConsentTimestamp;
    private long savedConsentTimestamp;

    private String getConsentProvidedPrefKey() {
        return myApplication.getPackageName() + myApplication.getString(R.string.consent_pref_key);
    }

    private String getConsentTimestampPrefKey() {
        return myApplication.getPackageName() + myApplication.getString(R.string.consent_timestamp_pref_key);
    }

    public AdultConsentAd() {
    }

    public AdultConsentAd(ConsentCallback consentCallback) {
        this.consentCallback = consentCallback;
    }

    public void init() {
        myApplication = MyApplication.getInstance();
        sharedPref = myApplication.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        consentProvided = sharedPref.getBoolean(getConsentProvidedPrefKey(), false);
        checkConsent();
    }

    private void checkConsent() {

        if (consentProvided) {
            // Only an earlier acceptance leads to the network check; a first run needs the dialog
            // regardless of any server date.
            checkConsentRelevance();
        }else {
            needShowConsent = true;
        }
    }

    private void checkConsentRelevance() {
        String url = "https://consent.example/docscheck.php";
        sendHtmlPageRequest(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request only logs, leaving both flags false, so an earlier consent
                // stays accepted.
                Log.d("Consent", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body must be a bare decimal number. Anything else, or a missing body,
                    // ends the callback with the flags unchanged.
                    loadedConsentTimestamp = Long.parseLong(response.body().string());
                } catch (Exception e) {
                    return;
                }
                // A value of 0 means no timestamp is stored yet, and the code then falls back to
                // the timestamp bundled in an XML resource.
                savedConsentTimestamp = sharedPref.getLong(getConsentTimestampPrefKey(), 0);
                if (savedConsentTimestamp == 0) {
                    XmlResourceParser parser = MyApplication.getInstance().getResources().getXml(R.xml.timestamp);
                    try {
                        int eventType = parser.getEventType();
                        while (eventType != XmlPullParser.END_DOCUMENT) {
                            if (eventType == XmlPullParser.TEXT) {
                                // Each text node is parsed in turn, so the last one in the
                                // document wins. A parse error stops the scan and keeps the value
                                // read so far.
                                savedConsentTimestamp = Long.parseLong(parser.getText());
                            }
                            eventType = parser.next();
                        }
                    } catch (Exception ignored) {}
                    parser.close();
                }
                // Equal counts as current. For example, saved 100 and loaded 120 requires an
                // update and turns on the update text block in showDialog, while saved 120 and
                // loaded 120 does not.
                if (savedConsentTimestamp >= loadedConsentTimestamp) {
                    Log.d("[Consent]", "Loaded timestamp: "+ loadedConsentTimestamp +". No update required");
                } else {
                    Log.d("[Consent]", "Saved timestamp: "+ savedConsentTimestamp + ". Loaded timestamp: "+ loadedConsentTimestamp +". Update required");
                    needShowUpdatedConsent = true;
                    needShowConsent = true;
                }
            }
        });
    }

    public void showDialog(Activity activity, ConsentCallback consentCallback) {
        Log.i("[Consent]", "show Consent Dialog");
        // The callback given here replaces the one from the constructor and is the one initConsent
        // later notifies.
        this.consentCallback = consentCallback;
        consentCallback.onConsentShowed();
        DialogAdultConsent consentDialog = new DialogAdultConsent(activity,
                android.R.style.Theme_NoTitleBar_Fullscreen);
        // The dialog is not cancelable, so a back press or an outside tap cannot close it; only
        // the confirm button's handler dismisses it.
        consentDialog.setCancelable(false);
        consentDialog.setContentView(R.layout.dialog_adult_consent);

        LinearLayout updateTextBlock = consentDialog.findViewById(R.id.updateTextBlock);
        ImageButton button = consentDialog.findViewById(R.id.confirmButton);
        Space space = consentDialog.findViewById(R.id.additionalSpace);
        FrameLayout agreeButtonLayout = consentDialog.findViewById(R.id.confirmButtonLayout);
        ImageButton privacyButton = consentDialog.findViewById(R.id.privacyButton);
        ImageButton termsButton = consentDialog.findViewById(R.id.termsButton);

        // The update notice and the spacer fill the same slot, and exactly one of them is visible.
        if (needShowUpdatedConsent) {
            updateTextBlock.setVisibility(View.VISIBLE);
            space.setVisibility(View.GONE);
        } else {
            updateTextBlock.setVisibility(View.GONE);
            space.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                needShowConsent = false;
                needShowUpdatedConsent = false;
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean(getConsentProvidedPrefKey(),true);
                // When consent was never given, no request ran, so loadedConsentTimestamp is still
                // 0 and 0 is stored. On a later run that 0 sends the comparison to the bundled XML
                // timestamp.
                editor.putLong(getConsentTimestampPrefKey(), loadedConsentTimestamp);
                editor.apply();
                initConsent();
                consentDialog.dismiss();
            }
        });
        button.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // A press shrinks the button's container to 90% over 100 ms, and release
                    // restores it. Returning false lets the click listener still receive the tap.
                    case MotionEvent.ACTION_DOWN:
                        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(agreeButtonLayout, "scaleX", 0.9f);
                        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(agreeButtonLayout, "scaleY", 0.9f);
                        scaleDownX.setDuration(100);
                        scaleDownY.setDuration(100);

                        AnimatorSet scaleDown = new AnimatorSet();
                        scaleDown.play(scaleDownX).with(scaleDownY);

                        scaleDown.start();
                        break;
                    case MotionEvent.ACTION_UP:
                        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(agreeButtonLayout, "scaleX", 1f);
                        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(agreeButtonLayout, "scaleY", 1f);
                        scaleUpX.setDuration(100);
                        scaleUpY.setDuration(100);

                        AnimatorSet scaleUp = new AnimatorSet();
                        scaleUp.play(scaleUpX).with(scaleUpY);
                        scaleUp.start();
                        break;
                }
                return false;
            }
        });
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the privacy policy in whatever app handles ACTION_VIEW for the link.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/privacy-policy.html"));
                activity.startActivity(browserIntent);
            }
        });
        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/terms-of-service.html"));
                activity.startActivity(browserIntent);
            }
        });
        consentDialog.show();
    }

    private void initConsent() {
        // setNPA(false) is applied on every acceptance, before the callbacks, and onConsentInit
        // always comes before onConsentClosed.
        myApplication.setNPA(false);
        if (consentCallback != null) {
            consentCallback.onConsentInit();
            consentCallback.onConsentClosed();
        }
    }

    private void sendHtmlPageRequest(String url, Callback callback) {

        // A new client is built for each request. enqueue runs the call asynchronously and invokes
        // the callback on OkHttp's own thread, not the main thread.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();

        okHttpClient.newCall(request).enqueue(callback);
    }
}

/*
 * Start screen that gets a photo from the camera or the gallery and passes it to MainActivity,
 * while also setting up ads and filling a promo dialog. A camera click checks a permission, then
 * createImageFile asks createFile for a target path, which is kept in mCurrentPhotoPath. The
 * camera writes the photo there, and onActivityResult forwards that path. A gallery click forwards
 * the picked Uri as a string instead. cameraClick records which button asked for the permission,
 * so onRequestPermissionsResult can rerun the same flow. Ads start only after the consent
 * callbacks set the app-wide showAds flag, and a subscription turns that flag off.
 */
package com.dalrelio.photobaby;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.example.promo.RetrofitCustom.NetworkService;
import com.example.promo.RetrofitCustom.Service;
import com.example.promo.model.ItemModel;
import com.example.promo.model.PromoModel;
import com.example.promo.model.PromoModelCallback;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.dalrelio.feature.billing.listener.BillingListener;
import com.dalrelio.feature.billing.listener.BillingListenerAdapter;
import com.dalrelio.photobaby.adapter.PromoAdapter;
import com.dalrelio.photobaby.utils.AdultConsentAd;
import com.dalrelio.photobaby.utils.FileUtil;
import com.dalrelio.photobaby.utils.HideSystemUI;
import com.dalrelio.photobaby.utils.InterstitialManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StartActivity extends AppCompatActivity implements View.OnClickListener, PromoModelCallback {
    /**
     * Used by both the camera and the gallery permission requests; cameraClick tells them apart
     * when the result arrives.
     */
    private static final int REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE = 2;
    /**
     * Request codes that route results in onActivityResult: 1 for the camera and 4 for the
     * gallery.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_GALLERY = 4;

    /**
     * The list, its label and the more-apps dialog view all come from the dialog layout inflated
     * in onCreate, not from the activity's content view.
     */
    private RecyclerView recyclerView;

    /**
     * Made visible in getPromoModels, once promo items have loaded.
     */
    ImageView moreApps;
    private TextView textView;

    /**
     * Inflated once and reused by every more-apps dialog, so openMoreApps must detach it before
     * attaching it to a new dialog.
     */
    View view;

    /**
     * Stored when the promo request succeeds; only its item list is read here.
     */
    private PromoModel promoModel;
    private Service networkService;
    private final String URL = "http://apps.example/photobaby/";

    /**
     * Registered in onStart. On a subscription it clears showAds and calls initAds on the UI
     * thread, so initAds returns without starting either ad SDK.
     */
    private final BillingListener billingListener = new BillingListenerAdapter() {
        @Override
        public void onSubscribedSuccess(boolean forceShow, String productId) {
            MyApplication.getInstance().setShowAds(false);
            runOnUiThread(() -> initAds());
        }
    };

    /**
     * True when the camera button made the last permission request and false for the gallery
     * button.
     */
    private boolean cameraClick;
    /**
     * Set by createFile just before the camera launches and read when the camera result comes
     * back. It is kept in saved state so it survives recreation.
     */
    private String mCurrentPhotoPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the photo path saved by onSaveInstanceState when the activity is recreated
        // while the camera is open.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
        getLifecycle().addObserver(MyApplication.getInstance().getBilling());
        getLifecycle().addObserver(new HideSystemUI(this));

        setContentView(R.layout.activity_start);

        // Inflated with a null parent, so it stays detached until a dialog shows it.
        view = getLayoutInflater().inflate(R.layout.dialog_more_apps, null);
        textView = view.findViewById(R.id.promoTxt);
        recyclerView = view.findViewById(R.id.recyclerView);

        networkService = new NetworkService();
        // This activity is passed as the callback, so results arrive in getPromoModels or
        // loadPromoFailed.
        networkService.initRetrofit(this, URL, this);

        initConsent();
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this activity; the recreated one still needs the photo's path.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    protected void onStart() {
        // Set on every start so subscription events reach this activity's billingListener.
        MyApplication.getInstance().getBilling().setBillingListener(billingListener);
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // IronSource is told about pause and resume so it can follow the activity lifecycle.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera puts no image in the result Intent; the photo is at the path that was passed
        // as EXTRA_OUTPUT, so that path is forwarded. Cancelled results start nothing.
        if ((requestCode == REQUEST_IMAGE_CAPTURE) && (resultCode == RESULT_OK)) {
            Intent intent = new Intent(StartActivity.this, MainActivity.class);
            intent.putExtra("mCurrentPhotoPath", mCurrentPhotoPath);
            startActivity(intent);
        }

        // A successful gallery pick is expected to carry a content Uri in data, which is passed on
        // as a string extra.
        if ((requestCode == REQUEST_IMAGE_GALLERY) && (resultCode == RESULT_OK)) {
            Uri imageUri = data.getData();
            Intent intent = new Intent(StartActivity.this, MainActivity.class);
            intent.putExtra("mCurrentPhotoUri", imageUri.toString());
            startActivity(intent);
        }
    }

    @Override
    public void getPromoModels(PromoModel promoModel) {
        this.promoModel = promoModel;
        initLayoutManager(promoModel.getItems());
        moreApps.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadPromoFailed(String errorMessage) {

    }

    private void initLayoutManager(ArrayList<ItemModel> items) {
        // The item count is given as the manager's second argument; with 4 items it receives 4.
        // Vertical scrolling is turned off so the list does not scroll inside the dialog.
        RecyclerView.LayoutManager mLayoutManager = new CustomGridLayoutManager(this, items.size()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(new PromoAdapter(items, URL, this));
        textView.setVisibility(View.VISIBLE);
    }

    private void initConsent() {
        // Each callback sets showAds and calls initAds only when the flag actually changes.
        // onConsentShowed turns ads off, so its initAds call does nothing, and onConsentClosed
        // turns them back on and starts the SDKs.
        MyApplication.getInstance().showConsentDialogIfNeeded(this,
            new AdultConsentAd.ConsentCallback() {
                @Override
                public void onConsentInit() {
                    MyApplication.getInstance().setShowAds(true);
                    initAds();
                }
                @Override
                public void onConsentShowed() {
                    if (MyApplication.getInstance().getShowAds()) {
                        MyApplication.getInstance().setShowAds(false);
                        initAds();
                    }
                }
                @Override
                public void onConsentClosed() {
                    if (!MyApplication.getInstance().getShowAds()) {
                        MyApplication.getInstance().setShowAds(true);
                        initAds();
                    }
                }
            });
    }

    private void initAds() {
        // Both SDKs start only while showAds is true. This can run more than once, for example
        // from onConsentInit and again from onConsentClosed.
        if (MyApplication.getInstance().getShowAds()) {
            Log.i("[Ads]", "AdMob SDK start initialization.");
            // The InterstitialManager is only obtained after AdMob reports that it is initialized.
            MobileAds.initialize(this, initializationStatus -> {
                Log.i("[Ads]", "AdMob SDK is initialized.");
                launchAdMob();
            });
            initIronSource();
        }
    }

    private void launchAdMob() {
        InterstitialManager.getInstance(this);
    }

    private void initIronSource() {
        Log.i("[Ads]", "IronSource SDK start initialization.");

        // Listeners are set before IronSource.init, so callbacks from the loads started in
        // onInitializationComplete are caught.
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                Log.i("[Ads]", "IronSource Interstitial Ad Ready. Network - " + adInfo.getAdNetwork());
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                Log.e("[Ads]", "IronSource Interstitial Ad Load Failed. Code: " + ironSourceError.getErrorCode() + ". Message: " + ironSourceError.getErrorMessage());
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                Log.i("[Ads]", "IronSource Interstitial Ad Opened.");
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                Log.i("[Ads]", "IronSource Interstitial Ad Closed. Load new Interstitial Ad.");
                // After an interstitial closes or fails to show, another one is loaded so the next
                // show has an ad ready.
                IronSource.loadInterstitial();
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                Log.i("[Ads]", "IronSource Interstitial Ad Show failed. Code: " + ironSourceError.getErrorCode() + ". Message: " + ironSourceError.getErrorMessage());
                IronSource.loadInterstitial();
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                Log.i("[Ads]", "IronSource Interstitial Ad Clicked.");
            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {
                Log.i("[Ads]", "IronSource Interstitial Ad Show succeeded.");
            }
        });

        IronSource.setLevelPlayRewardedVideoManualListener(new LevelPlayRewardedVideoManualListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                Log.i("[Ads]", "IronSource Rewarded ad Ready. Network - " + adInfo.getAdNetwork());
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                Log.e("[Ads]", "IronSource Rewarded ad load failed. Code: " + ironSourceError.getErrorCode() + ". Message: " + ironSourceError.getErrorMessage());
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
                Log.i("[Ads]", "IronSource show Rewarded ad.");

            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                Log.e("[Ads]", "IronSource Rewarded ad load failed. Code: " + ironSourceError.getErrorCode() + ". Message: " + ironSourceError.getErrorMessage());
                IronSource.loadRewardedVideo();
            }

            @Override
            public void onAdClicked(Placement placement, AdInfo adInfo) {
                Log.i("[Ads]", "IronSource Rewarded ad clicked.");
            }

            @Override
            public void onAdRewarded(Placement placement, AdInfo adInfo) {
                Log.i("[Ads]", "IronSource Rewarded Ad completed.");
                // The app is notified when a reward is earned; closing is reported separately, in
                // onAdClosed.
                MyApplication.getInstance().onRewardedAdCompleted();
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                // The reload and the app's close notification run 500 ms after the close, posted
                // to the looper of the thread that delivered the callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("[Ads]", "IronSource Rewarded Ad closed.");
                        IronSource.loadRewardedVideo();
                        MyApplication.getInstance().onRewardedAdClosed();
                    }
                }, 500);
            }
        });

        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", new InitializationListener() {
            @Override
            public void onInitializationComplete() {
                // When setup finishes, one interstitial and one rewarded video are loaded.
                Log.i("[Ads]", "IronSource SDK is initialized.");
                Log.i("[Ads]", "IronSource load new Interstitial Ad.");
                IronSource.loadInterstitial();
                Log.i("[Ads]", "IronSource load new Rewarded Ad.");
                IronSource.loadRewardedVideo();
            }
        });
    }

    private void initView() {
        TextView privacyPolicyLink = findViewById(R.id.privacyPolicyLink);
        TextView dalreLioLink = findViewById(R.id.dalreLioLink);
        // LinkMovementMethod makes links in these TextViews respond to taps.
        privacyPolicyLink.setMovementMethod(LinkMovementMethod.getInstance());
        dalreLioLink.setMovementMethod(LinkMovementMethod.getInstance());

        ImageView openCamera = findViewById(R.id.openCamera);
        ImageView openGallery = findViewById(R.id.openGallery);
        moreApps = findViewById(R.id.openMoreApps);

        openCamera.setOnClickListener(this);
        openGallery.setOnClickListener(this);
        moreApps.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id; any other id is ignored.
        int id = v.getId();
        if (id == R.id.openCamera) {
            onImageFromCameraClick();
        } else if (id == R.id.openGallery) {
            onImageFromGalleryClick();
        } else if (id == R.id.openMoreApps) {
            openMoreApps();
        }
    }

    public void createImageFile() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Does nothing when no app can handle the capture Intent.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = createFile();
            if (photoFile == null) {
                Toast.makeText(this, "file is null", Toast.LENGTH_LONG).show();
            }
            if (photoFile != null) {
                // The file is exposed as a content Uri through the FileProvider authority
                // "<package>.fileprovider". The camera app writes the full-size image to that Uri,
                // given as EXTRA_OUTPUT.
                Uri photoURI = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    public void onImageFromGalleryClick() {
        // Recorded before the permission check so that onRequestPermissionsResult reruns the
        // gallery flow.
        cameraClick = false;
        String stringPermission;
        // API 33 and up checks READ_MEDIA_IMAGES; older versions check WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            stringPermission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            stringPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        if (ContextCompat.checkSelfPermission(this, stringPermission) != PackageManager.PERMISSION_GRANTED) {
            // If the permission is missing, this request is the only action; the picker opens
            // later from onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{stringPermission},
                    REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE);
        } else {
            Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
            chooseFile.setType("image/*");
            startActivityForResult(chooseFile, REQUEST_IMAGE_GALLERY);
        }
    }

    private void openMoreApps() {
        // The shared view may still be attached to an earlier dialog's hierarchy. removeAllViews
        // on that parent detaches it, because a view that already has a parent cannot be set as a
        // new dialog's content.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) parent.removeAllViews();

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
    }

    public void onPromoClick(View view) {
        // The clicked view's tag is the toID; this app's package name is the fromID.
        showMarket(view.getTag().toString());
    }

    private void showMarket(String idString) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // For a tag "123" this opens .../redirect.php?toID=123&fromID= followed by this app's
        // package name.
        intent.setData(Uri.parse("https://apps.example/redirect.php?toID="+idString+"&fromID="+getPackageName()));
        startActivity(intent);
    }

    private void onImageFromCameraClick() {
        // Needs the same permission as the gallery flow; on a grant, createImageFile launches the
        // camera.
        cameraClick = true;
        String stringPermission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            stringPermission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            stringPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        if (ContextCompat.checkSelfPermission(this, stringPermission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{stringPermission},
                    REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE);
        } else {
            createImageFile();
        }
    }

    private File createFile() {
        // Produces names such as "JPEG_<yyyyMMdd>_<HHmmss>_.jpg", so two captures in the same
        // second get the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_.jpg";
        String storageDir = null;
        // Uses the public Pictures directory when FileUtil reports an SD card, and the app's
        // internal files directory otherwise.
        if (FileUtil.isSDAvailable()) {
            storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        } else {
            storageDir = getFilesDir().getPath();
            Log.i("createfile", "SD not Available");
        }
        if (TextUtils.isEmpty(storageDir)) {
            return null;
        }
        File file = new File(storageDir, imageFileName);
        // Only a path is recorded here; the file itself is not created, because the camera app
        // writes it.
        mCurrentPhotoPath = file.getAbsolutePath();
        return file;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted first result reruns a flow; a denial or an empty result does nothing. The
        // rerun checks the permission again and then proceeds.
        if ((requestCode == REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            if (cameraClick) {
                onImageFromCameraClick();
            } else {
                onImageFromGalleryClick();
            }
        }
    }
}

/*
 * Runs the single-photo editing screen. It loads the photo named by the launching intent into a
 * PhotoEditorView, then lets the user switch between the main top bar and tool panels for
 * stickers, text, frames with brightness and saturation sliders, and flips and rotations. When OK
 * is pressed in a tool, that tool's result is baked into the static mainBitmap. onClick enters
 * each tool and swaps the top bar to Cancel/OK, while onBackPressed is the one exit path that
 * hides the panels and drops unbaked stickers and frames. Rewarded stickers, rewarded frames and
 * saving go through helpers stored on MyApplication, which call back into addStickerRewarded,
 * addFrameRewarded and saveImageRewarded. actionCount counts baked edits since the last successful
 * save and decides whether leaving asks to save.
 */
package com.dalrelio.photobaby;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.calnoto.photoeditor.ColorFilterEnum;
import com.calnoto.photoeditor.PhotoEditor;
import com.calnoto.photoeditor.PhotoEditorView;
import com.calnoto.photoeditor.TextStickerData;
import com.calnoto.photoeditor.TransformEnum;
import com.calnoto.stickerlib.OnTextClickListener;
import com.calnoto.stickerlib.TextEditorDialogFragment;
import com.calnoto.stickerlib.TextSticker;
import com.dalrelio.feature.billing.constant.SkuType;
import com.dalrelio.feature.billing.listener.BillingListener;
import com.dalrelio.feature.billing.listener.BillingListenerAdapter;
import com.dalrelio.photobaby.frame.FramePGFragment;
import com.dalrelio.photobaby.models.CategoriesModel;
import com.dalrelio.photobaby.models.FrameModel;
import com.dalrelio.photobaby.models.StickerModel;
import com.dalrelio.photobaby.rewarded.RewardedFrame;
import com.dalrelio.photobaby.rewarded.RewardedListener;
import com.dalrelio.photobaby.rewarded.RewardedSave;
import com.dalrelio.photobaby.rewarded.RewardedSticker;
import com.dalrelio.photobaby.stickers.StickerCategoriesType;
import com.dalrelio.photobaby.stickers.StickerClickListener;
import com.dalrelio.photobaby.stickers.StickerPGAdapter;
import com.dalrelio.photobaby.subscribe.SubscribeDialog;
import com.dalrelio.photobaby.utils.Common;
import com.dalrelio.photobaby.utils.FileUtil;
import com.dalrelio.photobaby.utils.HideSystemUI;
import com.dalrelio.photobaby.utils.InterstitialManager;

import hotchemi.android.rate.AppRate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * This activity is its own click, sticker, text-edit, rewarded and subscribe-dialog listener, so
 * every callback lands on this instance and reads the same pending fields.
 */
public class MainActivity extends AppCompatActivity
        implements View.OnClickListener,
        StickerClickListener, OnTextClickListener, RewardedListener,
        SubscribeDialog.SubscribeDialogListener {


    /**
     * Both values are passed to AppRate in initRateMe: the rating dialog waits until the app has
     * been installed this many days and launched this many times.
     */
    private static final int RATE_ME_LAUNCHES = 3;
    private static final int RATE_ME_DAYS = 3;

    /**
     * Created in initViews and added to frameLayout in initFramePager, so initViews must run
     * first; addFrameToImage also calls adapterUpdate on it.
     */
    private FramePGFragment framePGFragment;

    private PhotoEditor mPhotoEditor;
    private PhotoEditorView mPhotoEditorView;
    private ImageView tbHome, tbSave, tbShare, tbCancel, tbOk;
    /**
     * Static, so the current photo outlives this instance. takeIntent replaces it only when a
     * photo loads, saveBitmap replaces it with each baked edit, and share and save both read it.
     */
    private static Bitmap mainBitmap;

    /**
     * stickerModel, sticker, frameModel and frame hold the tapped sticker or frame and its decoded
     * bitmap between the click and the rewarded callback; the add methods null the bitmap
     * afterwards.
     */
    private StickerModel stickerModel;
    private Bitmap sticker, frame;
    private FrameModel frameModel;
    private AdView mAdView;
    /**
     * Number of tool results baked since the last successful saveImage; a nonzero value makes back
     * from the main view show the save dialog instead of leaving.
     */
    private int actionCount;
    /**
     * The visibility flags are read by onBackPressed to choose between closing a tool, asking to
     * save, or leaving the screen.
     */
    private boolean mIsTransformVisible;
    private RelativeLayout mRvTransform, rvConstraintTools, rvTextView;
    private RelativeLayout mRvFrameBrightnessControl;
    private boolean mIsStickersRVVisible, mIsHairsStickersRVVisible, mIsStickersCategoriesVisible;
    private FrameLayout frameLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout progressBarLayout;
    private boolean mIsframeBrightnessControlVisible;
    private StickerPGAdapter stickerPGAdapter;
    private AsyncStickerAdapter asyncStickerAdapter;
    private TextEditorDialogFragment textEditorDialogFragment;

    private static final int[] numStickersPerTab = new int[]{
            130 //one
            , 99 // two
            , 92 // three
            , 64 // four
            , 115 // five
            , 33 // six
    };
    /**
     * Extras from the launching intent; when both are present the URI is used.
     */
    String mCurrentPhotoUri, mCurrentPhotoPath;
    private boolean mIsTextStickersVisible;
    /**
     * Tab whose selected or unselected look the sticker adapter changed last;
     * showStickersRV(false) uses it to unselect that tab.
     */
    private int tabPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLifecycle().addObserver(MyApplication.getInstance().getBilling());
        getLifecycle().addObserver(new HideSystemUI(this));
        setContentView(R.layout.activity_main);
        initKeyboardListener();

        // Starts with no unsaved edits, so back on an untouched photo leaves without asking.
        actionCount = 0;

        mPhotoEditorView = findViewById(R.id.photoEditorView);
        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView).build();
        // Tapping the background deselects all stickers; taps on a text sticker come back through
        // onEditTextChangeListener.
        mPhotoEditor.setUnselectedAllStickersOnBackTouch(true);
        mPhotoEditor.setOnTextStickerListener(this);
        showStatusBar();
        // Order matters: initViews finds mAdView and creates framePGFragment before initAds and
        // initFramePager use them, and initTopBar sets the bar fields that hideMainTopBar and
        // showMainTopBar change.
        initViews();
        initAds();
        initRewarded();
        initSubscribeLayout();
        takeIntent();
        initTopBar();
        initFramePager();
        initSeekBar();
        initRateMe();
        showRateMe();
        showInterstitial();

    }

    @Override
    protected void onStart() {

        // Set on every start so subscription results reach this screen's billingListener.
        MyApplication.getInstance().getBilling().setBillingListener(billingListener);

        super.onStart();

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause and resume to the IronSource SDK, which expects these lifecycle calls
        // from the foreground activity.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    private void showStatusBar() {
        // setSystemUiVisibility replaces the whole flag set, so any hide flags are cleared and
        // only stable layout remains.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private void initKeyboardListener() {

        KeyboardVisibilityEvent.setEventListener(
                this,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        // The banner is hidden while the text editor is open; closing the keyboard
                        // brings it back, subject to setAdsVisibility's show-ads check.
                        if (!isOpen) {
                            setAdsVisibility(true);
                        }
                    }
                });

    }

    private void takeIntent() {
        Intent intent = getIntent();
        mCurrentPhotoPath = intent.getStringExtra("mCurrentPhotoPath");
        mCurrentPhotoUri = intent.getStringExtra("mCurrentPhotoUri");
        // Loading runs in a posted Runnable, so it happens on the main thread after the view is
        // attached.
        mPhotoEditorView.post(new Runnable() {
            @Override
            public void run() {

                if (mCurrentPhotoUri != null) {

                    mainBitmap = Common.loadBitmapUriFromFile(getActivity(), Uri.parse(mCurrentPhotoUri));
                } else if (mCurrentPhotoPath != null) {

                    mainBitmap = Common.loadBitmapImageFromFile(mCurrentPhotoPath);
                }
                // When neither extra is set or loading returns null, the view gets no image and
                // mainBitmap keeps whatever it already held.
                if (mainBitmap != null) {

                    mPhotoEditorView.setImageBitmap(mainBitmap);
                }
            }
        });
    }

    private void initSeekBar() {
        SeekBar sbBright = findViewById(R.id.sbBright_value);
        SeekBar sbSaturation = findViewById(R.id.sbSaturation_value);
        // set the maximum values of the tracks; the middle position
        // leaves the image unchanged
        sbBright.setMax(200);
        sbBright.setProgress(100);
        sbSaturation.setMax(512);
        sbSaturation.setProgress(256);

        sbBright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // -100 <----------------  0  ----------------> 100
                // -100 <----------------  100  ----------------> 200
                if (progress <= 100) {
                    // Maps progress 0..200 to brightness -100..100: progress 40 gives (100 - 40) *
                    // -1 = -60, and progress 100 gives 0.
                    progress = (100 - progress) * -1;
                } else {
                    // Progress 150 gives 50, and the maximum 200 gives 100.
                    progress = progress - 100;
                }
                mPhotoEditor.setColorFilter(0.0f, progress, ColorFilterEnum.BRIGHTNESS);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        sbSaturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Passes a ratio in which the middle 256 is 1.0, 0 is 0.0 and the maximum 512 is
                // 2.0; progress 384 gives 1.5.
                mPhotoEditor.setColorFilter(progress / 256.0f, 0, ColorFilterEnum.SATURATION);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void initAds() {
        // A banner request is loaded only while ads are on; billingListener calls this again after
        // a subscription, and the check then makes it do nothing.
        if (MyApplication.getInstance().getShowAds() && mAdView != null) {
            mAdView.loadAd(MyApplication.getInstance().getAdRequest());
        }
    }

    /**
     * Rebuilds the three rewarded helpers with this activity as both context and listener, so each
     * reward's callback (saveImageRewarded, addFrameRewarded, addStickerRewarded) reaches this
     * instance.
     */
    private void initRewarded() {
        // Add rewarded
        MyApplication.getInstance().rewardedSave = new RewardedSave(this, this);
        MyApplication.getInstance().rewardedFrame = new RewardedFrame(this, this);
        MyApplication.getInstance().rewardedSticker = new RewardedSticker(this, this);
    }

    private void initRateMe() {

        // monitor records this launch, and showRateMe then shows the dialog once both thresholds
        // are met.
        AppRate.with(this)
                .setInstallDays(RATE_ME_DAYS)
                .setLaunchTimes(RATE_ME_LAUNCHES)
                .monitor();
    }

    private void showRateMe() {
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    private void showInterstitial() {

        // The interstitial is skipped entirely while ads are off.
        if (MyApplication.getInstance().getShowAds())
            InterstitialManager.getInstance(this).showInterstitial(getActivity());
    }

    private void initFramePager() {
        frameLayout = findViewById(R.id.frameLayout);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Adds the fragment created in initViews, so initViews must have run before this.
        transaction.add(R.id.frameLayout, framePGFragment);

        transaction.commit();
    }

    private void initStickerPager() {
        // Runs only from AsyncStickerAdapter.onPostExecute, after stickerPGAdapter has been built.
        tabPosition = 0;
        viewPager.setAdapter(stickerPGAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps up to six pages on each side alive, matching the six category cases in
        // initStickersTabs, so switching tabs does not rebuild pages.
        viewPager.setOffscreenPageLimit(6);
        // setupWithViewPager creates plain tabs from the adapter, so the custom tab views are
        // applied afterwards.
        setCustomView();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting any tab reopens the sticker pages when back has hidden them while the
                // tab strip stayed visible.
                if (viewPager.getVisibility() == View.GONE) {
                    showStickersRV(true);
                }
                tabPosition = tab.getPosition();
                stickerPGAdapter.setOnSelectView(tabLayout, tabPosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // TabLayout reports the old tab as unselected before it reports the new one as
                // selected, so tabPosition ends on the newly selected tab.
                tabPosition = tab.getPosition();
                stickerPGAdapter.setUnSelectView(tabLayout, tabPosition);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the current tab does not fire onTabSelected, so this path reopens
                // hidden pages for the tab already chosen.
                if (viewPager.getVisibility() == View.GONE) {

                    showStickersRV(true);
                    stickerPGAdapter.setOnSelectView(tabLayout, tabPosition);
                }
            }
        });
        // The first tab starts selected, so it gets the selected look at once.
        stickerPGAdapter.setOnSelectView(tabLayout, 0);
    }

    private void setCustomView() {
        // Called after setup and again after each notifyDataSetChanged, because a TabLayout linked
        // by setupWithViewPager rebuilds its tabs from the adapter and drops custom views.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(stickerPGAdapter.getTabView(i));
        }
    }

    private ArrayList<CategoriesModel> initStickersTabs() {

        // Edits the shared models from MyApplication in place, so the names, icons and types
        // persist for later calls; a category name other than c_1 to c_6 is left unchanged.
        ArrayList<CategoriesModel> categoriesModels = MyApplication.getInstance().getCategoriesModels();

        for (CategoriesModel model : categoriesModels) {

            switch (model.getCategoryName()) {

                case "c_1":
                    model.setmToolName(getString(R.string.sc_1));
                    model.setmToolIcon(R.drawable.c_1);
                    model.setmToolType(StickerCategoriesType.ONE);
                    break;

                case "c_2":
                    model.setmToolName(getString(R.string.sc_2));
                    model.setmToolIcon(R.drawable.c_2);
                    model.setmToolType(StickerCategoriesType.TWO);
                    break;

                case "c_3":
                    model.setmToolName(getString(R.string.sc_3));
                    model.setmToolIcon(R.drawable.c_3);
                    model.setmToolType(StickerCategoriesType.THREE);
                    break;

                case "c_4":
                    model.setmToolName(getString(R.string.sc_4));
                    model.setmToolIcon(R.drawable.c_4);
                    model.setmToolType(StickerCategoriesType.FOUR);
                    break;

                case "c_5":
                    model.setmToolName(getString(R.string.sc_5));
                    model.setmToolIcon(R.drawable.c_5);
                    model.setmToolType(StickerCategoriesType.FIVE);
                    break;

                case "c_6":
                    model.setmToolName(getString(R.string.sc_6));
                    model.setmToolIcon(R.drawable.c_6);
                    model.setmToolType(StickerCategoriesType.SIX);
                    break;
            }
        }

        return categoriesModels;

    }

    private void initViews() {

        // Created here so initFramePager and the frame callbacks share one fragment instance.
        framePGFragment = new FramePGFragment();
        mAdView = findViewById(R.id.adView);
        progressBarLayout = findViewById(R.id.progressBarLayout);
        tabLayout = findViewById(R.id.sliding_tabs);
        viewPager = findViewById(R.id.viewpager);
        mRvTransform = findViewById(R.id.rvTransformView);
        mRvFrameBrightnessControl = findViewById(R.id.frameBrightnessControl);
        rvConstraintTools = findViewById(R.id.rvConstraintTools);
        rvTextView = findViewById(R.id.rvTextView);
        // Main

        ImageView imgTlStickers = findViewById(R.id.imgTlStickers);
        imgTlStickers.setOnClickListener(this);
        ImageView imgTlTransform = findViewById(R.id.imgTlTransform);
        imgTlTransform.setOnClickListener(this);
        ImageView imgTlText = findViewById(R.id.imgTlText);
        imgTlText.setOnClickListener(this);
        ImageView imgTlTextRVTextView = findViewById(R.id.imgTlTextRVTextView);
        imgTlTextRVTextView.setOnClickListener(this);
        // The mask button opens the frame tool; onClick matches it by R.id.imgTlMask.
        ImageView imgTlFrame = findViewById(R.id.imgTlMask);
        imgTlFrame.setOnClickListener(this);

        // Transform
        ImageView imgTVFlipHorizontal = findViewById(R.id.imgTVFlipHorizontal);
        imgTVFlipHorizontal.setOnClickListener(this);
        ImageView imgTVFlipVertical = findViewById(R.id.imgTVFlipVertical);
        imgTVFlipVertical.setOnClickListener(this);
        ImageView imgTVRotateLeft = findViewById(R.id.imgTVRotateLeft);
        imgTVRotateLeft.setOnClickListener(this);
        ImageView imgTVRotateRight = findViewById(R.id.imgTVRotateRight);
        imgTVRotateRight.setOnClickListener(this);
    }

    private void initTopBar() {
        // Home, Share and Save belong to the main view; Cancel and OK replace them inside a tool,
        // as set by showMainTopBar and hideMainTopBar.
        tbHome = findViewById(R.id.tbHome);
        tbShare = findViewById(R.id.tbShare);
        tbSave = findViewById(R.id.tbSave);
        tbCancel = findViewById(R.id.tbCancel);
        tbOk = findViewById(R.id.tbOk);
        tbHome.setOnClickListener(this);
        tbShare.setOnClickListener(this);
        tbSave.setOnClickListener(this);
        tbCancel.setOnClickListener(this);
        tbOk.setOnClickListener(this);
    }

    private void initSubscribeLayout() {
        LinearLayout tbSubscribeLayout = findViewById(R.id.tbSubscribeLayout);
        tbSubscribeLayout.setOnClickListener(this);
        // INVISIBLE keeps the layout's space, so the top bar does not shift when the button is
        // hidden after subscribing.
        if (MyApplication.getInstance().getShowAds()) {
            tbSubscribeLayout.setVisibility(View.VISIBLE);
        } else {
            tbSubscribeLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Home and Cancel both go through onBackPressed, which uses the panel flags to decide
        // whether to close a tool, ask to save, or leave.
        if (id == R.id.tbHome) {
            onBackPressed();

        } else if (id == R.id.tbShare) {
            // Shares mainBitmap, which is the photo as of the last OK pressed in a tool.
            share(mainBitmap);

        } else if (id == R.id.tbSave) {
            // Saving starts with a permission check; the rewarded flow then calls
            // saveImageRewarded.
            initRequestPermission();

        } else if (id == R.id.tbCancel) {
            onBackPressed();

        } else if (id == R.id.tbOk) {
            // Keeps the flips and rotations made in the image view before saveBitmap reads the
            // edited bitmap.
            if (mIsTransformVisible) {
                mPhotoEditorView.getTouchImageView().saveTransformation(true);
            }
            saveBitmap();

        } else if (id == R.id.imgTlStickers) {

            // The first tap builds the pager adapter in a background task and opens the tool when
            // that task finishes; later taps reuse the adapter and only reset to the first tab.
            if (asyncStickerAdapter == null) {
                asyncStickerAdapter = new AsyncStickerAdapter(initStickersTabs());
                asyncStickerAdapter.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                viewPager.setCurrentItem(0);
                stickerPGAdapter.setOnSelectView(tabLayout, 0);
                showStickersCategories(true);
                showHairsStickersRV(true);
                showTextStickers(false);
                hideMainTopBar();
            }

        } else if (id == R.id.imgTlTransform) {
            // This takes a snapshot of the image matrix before transforming.
            // saveTransformation(false) on back and saveTransformation(true) on OK act relative to
            // it.
            mPhotoEditorView.getTouchImageView().saveMatrixBeforeTransform();
            showTransform(true);
            showHairsStickersRV(false);
            showTextStickers(false);
            hideMainTopBar();

        } else if (id == R.id.imgTlText) {

            // Hides the banner while the text dialog is open; onClose or the keyboard closing
            // shows it again.
            setAdsVisibility(false);

            textEditorDialogFragment =
                    TextEditorDialogFragment.show(
                            this,
                            getResources().getColor(R.color.cp_1),
                            17,
                            21,
                            "Baby");

            textEditorDialogFragment.setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
                @Override
                public void onDone(TextStickerData textStickerData) {
                    mPhotoEditor.addTextSticker(textStickerData);
                    // Only the main-screen text button switches into text mode, so pressing OK
                    // afterwards bakes the text stickers.
                    showTextStickers(true);
                    hideMainTopBar();
                }

                @Override
                public void onClose() {
                    setAdsVisibility(true);
                }
            });

        } else if (id == R.id.imgTlTextRVTextView) {

            setAdsVisibility(false);
            textEditorDialogFragment =
                    TextEditorDialogFragment.show(
                            this,
                            getResources().getColor(R.color.cp_1),
                            17,
                            21,
                            "Baby");

            textEditorDialogFragment.setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
                @Override
                public void onDone(TextStickerData textStickerData) {
                    // The panel is already in text mode here, so this only adds another sticker.
                    mPhotoEditor.addTextSticker(textStickerData);
                }

                @Override
                public void onClose() {
                    setAdsVisibility(true);
                }
            });

        } else if (id == R.id.imgTlMask) {
            // The frame tool shows the brightness and saturation panel together with the frame
            // list.
            showFrameBrightnessControl(true);
            showFrameRV(true);
            showHairsStickersRV(false);
            showTextStickers(false);
            hideMainTopBar();

        } else if (id == R.id.imgTVFlipHorizontal) {
            mPhotoEditor.transformImage(TransformEnum.FLIP_HORIZONTAL);

        } else if (id == R.id.imgTVFlipVertical) {
            mPhotoEditor.transformImage(TransformEnum.FLIP_VERTICAL);

        } else if (id == R.id.imgTVRotateLeft) {
            mPhotoEditor.transformImage(TransformEnum.ROTATE_LEFT);

        } else if (id == R.id.imgTVRotateRight) {
            mPhotoEditor.transformImage(TransformEnum.ROTATE_RIGHT);

        } else if (id == R.id.tbSubscribeLayout) {
            onSubscribeClick();
        }
    }

    @Override
    public void onEditTextChangeListener(final TextSticker textSticker) {
        // Reopens the dialog prefilled with this sticker's text, colour and font.
        setAdsVisibility(false);
        textEditorDialogFragment =
                TextEditorDialogFragment.show(
                        this,
                        textSticker.getText(),
                        textSticker.getColor(),
                        textSticker.getFontName(),
                        17,
                        21,
                        "Baby");
        textEditorDialogFragment.setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
            @Override
            public void onDone(TextStickerData textStickerData) {
                // The existing sticker object is edited in place; resizeText runs after the text
                // changes and before replaceSticker hands the sticker back to the editor.
                textSticker.setText(textStickerData.getInputText())
                        .setTextColor(textStickerData.getColorCode())
                        .setTypeface(textStickerData.getTypeFace())
                        .setFontName(textStickerData.getFontName());

                textSticker.resizeText();
                mPhotoEditor.replaceSticker(textSticker);

            }

            @Override
            public void onClose() {
                setAdsVisibility(true);
            }
        });
    }

    @Override
    public void onStickerClick(StickerModel stickerModel) {
        this.stickerModel = stickerModel;
        // Decoded now so the bitmap is ready when a later rewarded callback arrives.
        sticker = Common.loadBitmapImageFromAsset(this,
                "stickers" + "/" + stickerModel.getCategory() + "/" + stickerModel.getName() + ".png");
        // A rewarded sticker is added only from addStickerRewarded once the reward completes; any
        // other sticker is added at once.
        if (stickerModel.isRewarded()) {

            MyApplication.getInstance().rewardedSticker.saveWithRewarded(getActivity());
        } else {
            addStickerToImage();
        }
    }

    /**
     * RewardedSticker callback; it relies on stickerModel and sticker still holding the last
     * tapped sticker.
     */
    @Override
    public void addStickerRewarded() {
        addStickerToImage();
    }

    private void addStickerToImage() {
        // notifyDataSetChanged makes the linked TabLayout rebuild its tabs, so setCustomView
        // restores the custom tab views.
        stickerPGAdapter.notifyDataSetChanged();
        setCustomView();
        // Clearing the flag lets later taps on this sticker model skip the reward.
        stickerModel.setRewarded(false);
        // Closes the sticker pages but keeps the category tabs, so the user can place the sticker
        // and press OK.
        showStickersRV(false);
        showHairsStickersRV(false);
        tabLayout.clearFocus();
        BitmapDrawable bmd = new BitmapDrawable(getResources(), sticker);
        mPhotoEditor.addImageSticker(bmd);
        // Drops the pending bitmap; the editor now holds it through the drawable.
        sticker = null;
    }

    @Override
    public void onFrameClick(FrameModel frameModel) {
        this.frameModel = frameModel;
        // Frame assets are read from frame/<name>.png, and stickers from
        // stickers/<category>/<name>.png.
        frame = Common.loadBitmapImageFromAsset(this, "frame" + "/" + frameModel.getName() + ".png");
        if (frameModel.isRewarded()) {
            MyApplication.getInstance().rewardedFrame.saveWithRewarded(getActivity());
        } else {
            addFrameToImage();
        }
    }

    /**
     * RewardedFrame callback; it relies on frameModel and frame still holding the last tapped
     * frame.
     */
    @Override
    public void addFrameRewarded() {
        addFrameToImage();
    }

    private void addFrameToImage() {
        framePGFragment.adapterUpdate();
        mPhotoEditor.addFrame(frame);
        showFrameRV(false);
        // Clearing the rewarded flag lets later taps on this frame add it at once.
        frameModel.setRewarded(false);
        frame = null;
    }

    private void saveBitmap() {
        // In text mode only the text stickers are baked; otherwise the image stickers are baked.
        if (mIsTextStickersVisible) {
            mPhotoEditor.saveTextStickersToBitmap();
        } else {
            mPhotoEditor.saveStickersToBitmap();
        }
        // The baked bitmap becomes the new base photo, and the count makes a later back from the
        // main view ask to save.
        mainBitmap = mPhotoEditor.getBitmap();
        actionCount++;
        showSnackbar(getString(R.string.save_bitmap));
        // With a tool flag still set, onBackPressed takes its tool-closing branch, hiding the
        // panels and clearing the editor's stickers and frame after they have been baked above.
        onBackPressed();
    }

    private void share(Bitmap bitmap) {
        // Nothing to share when the photo failed to load.
        if (bitmap == null) return;

        // The body text is share_body, a space, then the store URL prefix followed by this package
        // name.
        String shareBody = getString(R.string.share_body) + " " + getString(R.string.market_url_details_prefix) + getPackageName();
        String shareImage = getString(R.string.app_name);
        shareBitmap(bitmap, shareImage, shareBody);
    }

    private void shareBitmap(Bitmap bitmap, String fileName, String shareBody) {

        try {

            // Files go in cacheDir/images, which the FileProvider must expose; getUriForFile
            // throws IllegalArgumentException when no configured path covers the file.
            File file = new File(getCacheDir(), "images");

            file.mkdirs();

            FileOutputStream fOut = new FileOutputStream(file + "/" + fileName + ".png");// overwrites this image every time
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();

            // Builds a File for the same path that was just written, for FileProvider.
            File imagePath = new File(getCacheDir(), "images");
            File newFile = new File(imagePath, fileName + ".png");
            // The authority must match the provider declared for this package with the
            // .fileprovider suffix.
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", newFile);

            if (contentUri != null) {

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Grants the chosen app temporary read access to the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
            }

        } catch (IOException e) {
            // Write failures are only logged, and no chooser is shown.
            e.printStackTrace();
        }
    }

    /**
     * When the permission check fails, nothing is saved here. The save only continues through the
     * REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE branch of onRequestPermissionsResult.
     */
    public void initRequestPermission() {
        if (FileUtil.checkPermissionWRITE_EXTERNAL_STORAGE(this)) {
            // Stores the granted state so saveImage, which runs after the reward, can check it.
            FileUtil.setPermissionWriteGranted(true);
            MyApplication.getInstance().rewardedSave.saveWithRewarded(getActivity());
        }
    }

    @Override
    public void saveImageRewarded() {
        // Without a loaded photo there is nothing to write.
        if (mainBitmap == null) showSnackbar(getString(R.string.save_image_error));
        else saveImage(mainBitmap);
    }

    /**
     * A file is written only when FileUtil.isPermissionWriteGranted() returns true. A null file
     * from getNewFile shows the error snackbar. A null bitmap with a valid file throws
     * IllegalArgumentException.
     */
    private void saveImage(Bitmap bitmap) {

        if (FileUtil.isPermissionWriteGranted()) {

            File file = FileUtil.getNewFile(getApplicationContext(), getString(R.string.saveFolderName));


            if (file != null) {
                if (bitmap == null) {
                    throw new IllegalArgumentException(
                            "bmp should not be null");
                }
                FileOutputStream fOut;
                try {
                    fOut = new FileOutputStream(file);

                    // PNG is lossless, so the quality value 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                    // Asks the media scanner to index the new file so it shows up in gallery apps.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                    sendBroadcast(mediaScanIntent);
                    showSnackbar(getString(R.string.save_image_snackbar));
                    // A successful save clears the unsaved-edit count, so the next back from the
                    // main view leaves without the dialog.
                    actionCount = 0;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    showSnackbar(getString(R.string.save_image_error));
                }
            } else {
                showSnackbar(getString(R.string.save_image_error));
            }
        } else {
            showSnackbar(getString(R.string.permission_message));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case FileUtil.REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE: {
                // The rewarded save flow starts whether the permission was granted or refused.
                // saveImage then checks the stored flag and shows the permission message when the
                // flag is false.
                // An interrupted request delivers no results and counts as refused.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    FileUtil.setPermissionWriteGranted(false);
                } else {

                    FileUtil.setPermissionWriteGranted(true);
                }
                MyApplication.getInstance().rewardedSave.saveWithRewarded(getActivity());
                break;
            }

            default:
                // Other request codes go to the default handling, which passes results on to
                // fragments.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void showSnackbar(String message) {
        // A Snackbar needs a parent view; the content root is used, with a toast when it is
        // missing.
        View view = findViewById(android.R.id.content);
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void showMainTopBar() {
        // Main view: Home, Share and Save are visible, and Cancel and OK are removed.
        tbHome.setVisibility(View.VISIBLE);
        tbShare.setVisibility(View.VISIBLE);
        tbSave.setVisibility(View.VISIBLE);
        tbCancel.setVisibility(View.GONE);
        tbOk.setVisibility(View.GONE);
    }

    private void hideMainTopBar() {
        tbHome.setVisibility(View.GONE);
        tbShare.setVisibility(View.GONE);
        tbSave.setVisibility(View.GONE);
        tbCancel.setVisibility(View.VISIBLE);
        tbOk.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding also gives the current tab its unselected look, so no tab appears active while only
     * the category strip is visible.
     */
    void showStickersRV(boolean show) {
        mIsStickersRVVisible = show;
        if (show) {
            viewPager.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.GONE);
            stickerPGAdapter.setUnSelectView(tabLayout, tabPosition);
        }
    }

    void showHairsStickersRV(boolean show) {
        mIsHairsStickersRVVisible = true;
        if (show) {
            viewPager.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the tool strip's space while the transform or brightness
     * panel takes its place.
     */
    void showConstraintTools(boolean show) {
        if (show) {
            rvConstraintTools.setVisibility(View.VISIBLE);
        } else {
            rvConstraintTools.setVisibility(View.INVISIBLE);
        }
    }

    void showStickersCategories(boolean show) {
        mIsStickersCategoriesVisible = show;
        if (show) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The transform and brightness panels both replace the tool strip, so each toggles
     * showConstraintTools the opposite way.
     */
    void showTransform(boolean show) {
        mIsTransformVisible = show;
        if (show) {
            showConstraintTools(false);
            mRvTransform.setVisibility(View.VISIBLE);
        } else {
            showConstraintTools(true);
            mRvTransform.setVisibility(View.GONE);
        }
    }

    /**
     * The flag set here decides in saveBitmap whether text stickers or image stickers are baked.
     */
    void showTextStickers(boolean show) {
        mIsTextStickersVisible = show;
        if (show) {
            rvTextView.setVisibility(View.VISIBLE);
        } else {
            rvTextView.setVisibility(View.GONE);
        }
    }

    /**
     * This panel has no flag of its own; onBackPressed closes it through the frame tool's
     * brightness flag.
     */
    void showFrameRV(boolean show) {
        if (show) {
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            frameLayout.setVisibility(View.GONE);
        }
    }

    void showFrameBrightnessControl(boolean show) {
        mIsframeBrightnessControlVisible = show;
        if (show) {
            showConstraintTools(false);
            mRvFrameBrightnessControl.setVisibility(View.VISIBLE);
        } else {
            showConstraintTools(true);
            mRvFrameBrightnessControl.setVisibility(View.GONE);
        }
    }

    /**
     * Save goes through the permission and rewarded flow and keeps the screen open; Discard
     * finishes the activity without saving.
     */
    private void showSaveDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(R.string.save_question);
        alertDialogBuilder.setPositiveButton(R.string.save, (arg0, arg1) -> {
            initRequestPermission();
        });
        alertDialogBuilder.setNeutralButton(R.string.discard, (dialogInterface, i) -> {
            finish();
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Hiding always happens, but showing happens only while ads are enabled, so a subscriber's
     * banner stays hidden.
     */
    private void setAdsVisibility(boolean visible) {
        if (mAdView != null) {
            if (visible) {
                if (MyApplication.getInstance().getShowAds()) {
                    mAdView.setVisibility(View.VISIBLE);
                }
            } else {
                mAdView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * True when nothing has been baked since the last successful save.
     */
    private boolean isCacheEmpty() {
        return actionCount == 0;
    }

    @Override
    public void onBackPressed() {
        // Back first closes only the sticker pages and leaves the category tabs; a second back
        // closes the whole tool.
        if (mIsStickersRVVisible && mIsStickersCategoriesVisible) {
            showStickersRV(false);
        } else if (mIsStickersCategoriesVisible || mIsTransformVisible || mIsframeBrightnessControlVisible || mIsHairsStickersRVVisible || mIsTextStickersVisible) {

            if (mIsTransformVisible) {
                mPhotoEditorView.getTouchImageView().saveTransformation(false);
            }
            showStickersCategories(false);
            showTransform(false);
            showFrameBrightnessControl(false);
            showFrameRV(false);
            showHairsStickersRV(false);
            showTextStickers(false);
            showMainTopBar();
            // Clears the brightness and saturation preview from the image view.
            mPhotoEditorView.getTouchImageView().setColorFilter(null);
            // Drops stickers and the frame that were not baked; after OK they are already part of
            // mainBitmap.
            mPhotoEditor.removeAllStickers();
            mPhotoEditor.cleanFrameView();
            // showHairsStickersRV sets this flag to true on every call, including the one above,
            // so it is cleared here; otherwise the next back would take this branch again instead
            // of reaching the save dialog or leaving.
            mIsHairsStickersRVVisible = false;
        } else if (!isCacheEmpty()) {
            // Unsaved edits remain, so the user is asked before leaving.
            showSaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void onSubscribeClick() {

        // The dialog shows the billing price for the noads_1month subscription, and its button
        // calls subscribe.
        SubscribeDialog
                .createDialog(MyApplication.getInstance().getBilling().getPrice("noads_1month"))
                .setSubscribeDialogListener(this::subscribe).show(this);
    }

    public void subscribe() {
        MyApplication.getInstance().getBilling().launchBillingFlow(this, SkuType.SUBS, "noads_1month");
    }

    @Override
    public void onSubscribeButtonClick() {
        subscribe();
    }

    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    private Activity getActivity() {
        return MainActivity.this;
    }

    /**
     * doInBackground builds stickerPGAdapter; onPostExecute then wires the pager on the main
     * thread and opens the sticker tool, while the progress layout covers the wait.
     */
    @SuppressLint("StaticFieldLeak")
    class AsyncStickerAdapter extends AsyncTask<Void, Integer, Void> {

        ArrayList<CategoriesModel> tabs;

        AsyncStickerAdapter(ArrayList<CategoriesModel> tabs) {
            this.tabs = tabs;
        }

        @Override
        protected void onPreExecute() {
            progressBarLayout.setVisibility(View.VISIBLE);


        }

        @Override
        protected Void doInBackground(Void... params) {

            stickerPGAdapter = new StickerPGAdapter(getSupportFragmentManager(),
                    MainActivity.this, tabs);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // initStickerPager needs stickerPGAdapter, which exists only once doInBackground has
            // finished.
            initStickerPager();
            showStickersCategories(true);
            showHairsStickersRV(true);
            showTextStickers(false);
            hideMainTopBar();
            progressBarLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Set in onStart; view updates are posted with runOnUiThread so they run on the main thread
     * whatever thread calls back.
     */
    private final BillingListener billingListener = new BillingListenerAdapter() {

        @Override
        public void onSubscribedSuccess(boolean subscribeSuccess, String text) {

            // Ads are turned off for the whole app before the views are refreshed.
            MyApplication.getInstance().setShowAds(false);

            runOnUiThread(() -> {

                if (!subscribeSuccess) {
                    showToast(getString(R.string.subscribe_text));
                }

                // Both methods read getShowAds again, so no banner is loaded and the subscribe
                // layout becomes invisible.
                initAds();
                initSubscribeLayout();
            });
        }
    };

}

/*
 * Robolectric tests that open the photo editor and check how ads react to the billing state and to
 * the editor's own dialogs: the banner, the interstitial on opening, the subscribe dialog,
 * rewarded stickers and the rating prompt. IronSource keeps its listeners and ad availability in
 * static fields, so a value one test leaves behind is still there for the next one. The editor
 * must be open before billing is told about a subscription, because the report only reaches a
 * listener already registered.
 */
package com.dalrelio.photobaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.stickerlib.StickerView;
import com.dalrelio.photobaby.models.StickerModel;
import com.ironsource.mediationsdk.IronSource;

import hotchemi.android.rate.AppRate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Ads on and off: banner, interstitial, the subscription that removes them, and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubscribeAdsTest {

    /**
     * Must be a sku the app registers with billing: for an unknown sku getPrice returns null, and
     * contains(null) would then throw.
     */
    private static final String SKU = "noads_1month";
    /**
     * Milliseconds in one day, 86,400,000; four days is 345,600,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** AppRate is a process-wide singleton holding the context of the test that first used it. */
    @Before
    @After
    public void forgetAppRate() throws Exception {
        // Clearing the private static field makes the next AppRate use build a fresh instance, and
        // running this both before and after every test means test order does not matter; a
        // renamed field throws NoSuchFieldException.
        java.lang.reflect.Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    @Test
    public void subscribeDialogShowsPriceAndUnpaidKeepsAds() throws Exception {
        IronSource.setLevelPlayInterstitialListener(null); // no listener reloading it after it closes
        // Sets the availability flag; with no listener registered, no onAdReady is posted.
        IronSource.loadInterstitial();
        MainActivity activity = Screens.openEditor(Screens.plain(60, 40, Color.GRAY));
        // showInterstitial clears the flag, so false here means opening the editor showed the ad.
        assertFalse("interstitial shown on opening", IronSource.isInterstitialReady());
        ViewGroup adView = activity.findViewById(R.id.adView);
        // loadAd adds a single banner child and returns early if the view already has one, so the
        // count stays 1 even after repeated loads.
        assertEquals("banner loaded", 1, adView.getChildCount());
        View subscribe = activity.findViewById(R.id.tbSubscribeLayout);
        assertEquals(View.VISIBLE, subscribe.getVisibility());

        Screens.click(activity, R.id.tbSubscribeLayout);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("subscribe_dialog");
        // A known sku gets a fixed price, so this is the value the dialog text must contain.
        String price = MyApplication.getInstance().getBilling().getPrice(SKU);
        TextView textSub = dialog.requireView().findViewById(R.id.textSub);
        assertEquals(activity.getString(R.string.subscribe_dialog_text_TRIAL, price), textSub.getText().toString());
        assertTrue(textSub.getText().toString().contains(price));

        // launchBillingFlow reports nothing, so the dialog closes while ads stay on.
        dialog.requireView().findViewById(R.id.subsButton).performClick();
        Screens.idle();
        assertFalse(dialog.isAdded());
        assertTrue(MyApplication.getInstance().getShowAds());
        assertEquals(View.VISIBLE, subscribe.getVisibility());
    }

    @Test
    public void subscribeDialogStillSubscribesAfterARotation() throws Exception {
        ActivityController<MainActivity> editor = Screens.editor(Screens.plain(60, 40, Color.GRAY));
        Screens.click(editor.get(), R.id.tbSubscribeLayout);
        // Destroys and rebuilds the activity as a rotation would; the restored dialog belongs to
        // the new activity, so it is looked up through editor.get() again.
        editor.recreate();
        Screens.idle();
        DialogFragment dialog = (DialogFragment) editor.get().getSupportFragmentManager()
                .findFragmentByTag("subscribe_dialog");
        dialog.requireView().findViewById(R.id.subsButton).performClick();
        Screens.idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void subscriptionHidesButtonAndGivesRewardedStickerWithoutVideo() throws Exception {
        MainActivity activity = Screens.openEditor(Screens.plain(60, 40, Color.GRAY));
        // Calls the currently registered billing listener with success true; with no listener set,
        // nothing happens.
        MyApplication.getInstance().getBilling().reportSubscribedForTest(SKU);
        // Lets main-looper work posted by the subscription callback run before the checks.
        Screens.idle();
        assertFalse(MyApplication.getInstance().getShowAds());
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.tbSubscribeLayout).getVisibility());

        Screens.click(activity, R.id.imgTlStickers);
        RecyclerView grid = activity.findViewById(R.id.viewpager).findViewById(R.id.rvEmoji);
        ArrayList<StickerModel> stickers = MyApplication.getInstance().getCategoriesModels().get(0).getStickerModels();
        int rewarded = 0;
        // Walks to the first rewarded sticker of the first category; with none, get throws
        // IndexOutOfBoundsException.
        while (!stickers.get(rewarded).isRewarded()) {
            rewarded++;
        }
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // rewarded sticker must be among the visible rows.
        grid.findViewHolderForAdapterPosition(rewarded).itemView.performClick();
        Screens.idle();

        assertNull("no rewarded dialog", ShadowDialog.getLatestDialog());
        // Any show clears this flag, so true means no rewarded video was played.
        assertTrue("no video used", IronSource.isRewardedVideoAvailable());
        // Child index 2 of the editor view is taken to be the sticker layer.
        StickerView stickerView = (StickerView) ((ViewGroup) activity.findViewById(R.id.photoEditorView)).getChildAt(2);
        // Stickers are drawn onto a transparent bitmap and compared with an empty one of the same
        // size; any drawn pixel makes them differ.
        Bitmap drawn = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
        stickerView.drawStickers(new Canvas(drawn));
        assertFalse("sticker on the photo", drawn.sameAs(
                Bitmap.createBitmap(drawn.getWidth(), drawn.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void bannerHidesWhileTextDialogIsOpen() throws Exception {
        MainActivity activity = Screens.openEditor(Screens.plain(60, 40, Color.GRAY));
        View adView = activity.findViewById(R.id.adView);
        Screens.click(activity, R.id.imgTlText);
        // INVISIBLE rather than GONE, so the banner keeps its space in the layout.
        assertEquals(View.INVISIBLE, adView.getVisibility());

        DialogFragment text = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("TextEditorDialogFragment");
        text.requireView().findViewById(R.id.add_close_tv).performClick();
        Screens.idle();
        assertEquals(View.VISIBLE, adView.getVisibility());
    }

    @Test
    public void rateDialogAfterThreeLaunchesAndThreeDays() throws Exception {
        // The preferences the rating library reads; mode 0 is MODE_PRIVATE.
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("android_rate_pref_file", 0);
        long now = System.currentTimeMillis();
        // Launches 1 and 2 long after install, 3 on the install day, 4 long after: only 4 meets both.
        long[] installDates = {now - 4 * DAY, now - 4 * DAY, now, now - 4 * DAY};
        for (int launch = 1; launch <= 4; launch++) {
            // commit writes synchronously, so the date is stored before the next launch reads it.
            prefs.edit().putLong("android_rate_install_date", installDates[launch - 1]).commit();
            Screens.openEditor(Screens.plain(60, 40, Color.GRAY));
            AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
            // At launch 4 the count is 4 and 345,600,000 ms have passed since install, both
            // meeting the three-launch, three-day rule; the null check covers launches where no
            // alert dialog exists yet.
            assertEquals("rating dialog at launch " + launch, launch == 4, rate != null && rate.isShowing());
        }
    }
}

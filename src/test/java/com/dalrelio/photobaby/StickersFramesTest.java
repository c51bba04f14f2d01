/*
 * These tests check stickers and frames, including brightness and saturation, in the editor. The
 * qualifier fixes the screen at 360x640 dp, so view sizes stay the same from run to run. Each test
 * opens the editor on a 400x300 photo in the single colour PHOTO, picks tools by clicking them,
 * and taps cells in the grids. It then checks pixels, either of the sticker layer drawn on its own
 * or of the committed photo after OK. Sticker pages are found by their category argument, and the
 * frame grid is taken as the first child of frameLayout. The rewarded case first goes through
 * consent so that the ad SDK is set up, then drives its listener directly.
 */
package com.dalrelio.photobaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.photoeditor.PhotoEditorView;
import com.dalrelio.photobaby.stickers.StickerPGFragment;
import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Stickers (issue 5) and frames with brightness and saturation (issue 6) in the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StickersFramesTest {

    /**
     * The photo colour appears in none of the sticker or frame colours, so an exact match tells
     * them apart.
     */
    private static final int PHOTO = Color.rgb(40, 80, 160);
    /** stickers/c_2/1.png and c_1/3.png; frame/1.png and 3.png at their border. */
    private static final int YELLOW = Color.rgb(255, 255, 0), ORANGE = Color.rgb(255, 170, 0);
    private static final int RED = Color.rgb(230, 30, 30), GREEN = Color.rgb(30, 180, 60);

    @Test
    public void stickerIsDraggedAndDrawnIntoThePhotoOrDropped() throws Exception {
        MainActivity activity = Screens.openEditor(Screens.plain(400, 300, PHOTO));
        Screens.click(activity, R.id.imgTlStickers);
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        // Six categories are expected. Tab index 1 must be labelled sc_2.
        assertEquals(6, tabs.getTabCount());
        TextView name = tabs.getTabAt(1).getCustomView().findViewById(R.id.tabItemViewText);
        assertEquals(activity.getString(R.string.sc_2), name.getText().toString());
        tabs.getTabAt(1).select();
        Screens.idle();

        // Cancel drops the sticker: a later OK leaves the photo as it was.
        tap(stickerGrid(activity, 1), 0);
        assertTrue(shows(stickersShown(activity), YELLOW));
        // Cancel drops the pending sticker. Reopening the tool and pressing OK then commits
        // nothing, so the centre pixel keeps the photo colour.
        Screens.click(activity, R.id.tbCancel);
        Screens.click(activity, R.id.imgTlStickers);
        Screens.click(activity, R.id.tbOk);
        assertEquals(PHOTO, Screens.photo(activity).getPixel(200, 150));

        tabs.getTabAt(1).select();
        Screens.idle();
        tap(stickerGrid(activity, 1), 0);
        View stickers = stickerView(activity);
        // The drag starts at the sticker view's centre and ends 100 view pixels to the left.
        float cx = stickers.getWidth() / 2f, cy = stickers.getHeight() / 2f, dx = -100;
        long t = SystemClock.uptimeMillis();
        // All four events share the down time t: a down, two moves, then an up, 50 ms apart, with
        // meta state 0.
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, cx + dx / 2, cy, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, cx + dx, cy, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, cx + dx, cy, 0));
        Screens.click(activity, R.id.tbOk);

        Bitmap photo = Screens.photo(activity);
        assertEquals(400, photo.getWidth());
        // Fit-centre: the photo is scaled by s and centred in the view.
        float s = Math.min(stickers.getWidth() / 400f, stickers.getHeight() / 300f);
        int x = Math.round((cx + dx - (stickers.getWidth() - 400 * s) / 2) / s);
        // After OK, the sticker is drawn into the photo itself at the spot where it was dropped.
        assertEquals(YELLOW, photo.getPixel(x, 150));
        // The photo's centre, where the sticker started, shows the photo colour again.
        assertEquals(PHOTO, photo.getPixel(200, 150));
    }

    @Test
    public void rewardedStickerAndFrameComeOnlyWithTheVideosReward() throws Exception {
        // As the app starts: StartActivity asks for consent; once given, it sets IronSource up.
        Robolectric.buildActivity(StartActivity.class).setup();
        Screens.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        Screens.idle();
        MainActivity activity = Screens.openEditor(Screens.plain(400, 300, PHOTO));
        Screens.click(activity, R.id.imgTlStickers);

        // Cell 2 of category 0 is the orange rewarded sticker, so tapping it asks first. Declining
        // adds nothing.
        tap(stickerGrid(activity, 0), 2);
        answer(R.string.sticker_rewarded_dialog_text, DialogInterface.BUTTON_NEGATIVE);
        Screens.idle();
        assertFalse(shows(stickersShown(activity), ORANGE));
        // Watched, but closed before its reward (the ad network reports only the close): no sticker.
        LevelPlayRewardedVideoManualListener ads = ReflectionHelpers.getStaticField(IronSource.class, "rewardedVideoListener");
        IronSource.setLevelPlayRewardedVideoManualListener(null);
        tap(stickerGrid(activity, 0), 2);
        answer(R.string.sticker_rewarded_dialog_text, DialogInterface.BUTTON_POSITIVE);
        Screens.idle();
        IronSource.setLevelPlayRewardedVideoManualListener(ads);
        // Only the close is delivered, once the listener is back in place.
        ads.onAdClosed(new AdInfo("ironsource"));
        // idleFor moves the main looper's clock on by one second, running the delayed posts that
        // show the cancel dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        answer(R.string.sticker_cancel_rewarded_dialog_text, DialogInterface.BUTTON_POSITIVE);
        assertFalse(shows(stickersShown(activity), ORANGE));
        tap(stickerGrid(activity, 0), 2);
        answer(R.string.sticker_rewarded_dialog_text, DialogInterface.BUTTON_POSITIVE);
        Screens.idle(); // the video plays (used up) and rewards
        // The video counts as used up only on the third try, the one that is rewarded.
        assertFalse(IronSource.isRewardedVideoAvailable());
        assertTrue(shows(stickersShown(activity), ORANGE));
        // The second of looper time lets the video's close go through before OK commits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the video closes
        Screens.click(activity, R.id.tbOk);
        assertTrue(shows(Screens.photo(activity), ORANGE));

        Screens.click(activity, R.id.imgTlMask);
        // Cell 2 of the frame grid is rewarded too. A positive answer and an idle are enough for
        // the green frame to be applied.
        tap(frameGrid(activity), 2);
        answer(R.string.frame_rewarded_dialog_text, DialogInterface.BUTTON_POSITIVE);
        Screens.idle();
        Screens.click(activity, R.id.tbOk);
        assertEquals(GREEN, Screens.photo(activity).getPixel(1, 1));
    }

    @Test
    public void brightnessSaturationAndFrame() throws Exception {
        MainActivity activity = Screens.openEditor(Screens.plain(400, 300, PHOTO));
        SeekBar bright = activity.findViewById(R.id.sbBright_value);
        SeekBar saturation = activity.findViewById(R.id.sbSaturation_value);

        // Back drops filter and frame: a later OK leaves the photo as it was.
        Screens.click(activity, R.id.imgTlMask);
        // The bar is moved before a frame is chosen, so back has both a filter and a frame to
        // drop.
        bright.setProgress(170);
        tap(frameGrid(activity), 0);
        activity.onBackPressed();
        Screens.click(activity, R.id.imgTlMask);
        Screens.click(activity, R.id.tbOk);
        // (1, 1) lies under the frame's border, and (200, 150) is the centre. Both must be
        // unchanged.
        assertEquals(PHOTO, Screens.photo(activity).getPixel(1, 1));
        assertEquals(PHOTO, Screens.photo(activity).getPixel(200, 150));

        Screens.click(activity, R.id.imgTlMask);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frameBrightnessControl).getVisibility());
        bright.setProgress(150); // the bar was left at 170: this moves it
        tap(frameGrid(activity), 0);
        Screens.click(activity, R.id.tbOk);
        int c = Screens.photo(activity).getPixel(200, 150);
        // PHOTO is rgb(40, 80, 160), so each channel must be above that to show a brightened
        // photo.
        assertTrue(Color.red(c) > 40 && Color.green(c) > 80 && Color.blue(c) > 160);
        // Frame 0 puts its red border at the corner.
        assertEquals(RED, Screens.photo(activity).getPixel(1, 1));

        Screens.click(activity, R.id.imgTlMask);
        // Saturation 0 turns the photo grey: equal red, green and blue, but not black.
        saturation.setProgress(0);
        Screens.click(activity, R.id.tbOk);
        c = Screens.photo(activity).getPixel(200, 150);
        assertEquals(Color.red(c), Color.green(c));
        assertEquals(Color.green(c), Color.blue(c));
        assertNotEquals(Color.BLACK, c);
    }

    /**
     * The message is checked before the click, so an unexpected dialog fails instead of being
     * answered.
     */
    private static void answer(int message, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(android.R.id.message);
        assertEquals(dialog.getContext().getString(message), text.getText().toString());
        dialog.getButton(button).performClick();
    }

    /**
     * Each sticker page is a StickerPGFragment whose root view is the grid. The category argument
     * tells the pages apart.
     */
    private static RecyclerView stickerGrid(MainActivity activity, int category) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof StickerPGFragment
                    && f.getArguments().getInt(StickerPGFragment.STICKER_CATEGORIES) == category) {
                return (RecyclerView) f.getView();
            }
        }
        // The page must already be attached. A category that has no fragment fails here.
        throw new AssertionError("no page " + category);
    }

    private static RecyclerView frameGrid(MainActivity activity) {
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.frameLayout)).getChildAt(0);
    }

    private static void tap(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition returns null for a cell that is not laid out, so the
        // position must be on screen.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Screens.idle();
    }

    private static View stickerView(MainActivity activity) {
        // Child 2 of PhotoEditorView is used as the sticker layer.
        return ((PhotoEditorView) activity.findViewById(R.id.photoEditorView)).getChildAt(2);
    }

    /** What the sticker view alone shows. */
    private static Bitmap stickersShown(MainActivity activity) {
        View view = stickerView(activity);
        // The layer is drawn into a bitmap of its own size, so the check sees nothing from the
        // photo underneath.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    /**
     * One pixel of exactly the colour is enough, so blended edge pixels do not affect the result.
     */
    private static boolean shows(Bitmap bitmap, int color) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pixel : pixels) {
            if (pixel == color) {
                return true;
            }
        }
        return false;
    }
}

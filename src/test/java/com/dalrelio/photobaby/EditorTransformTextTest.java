/*
 * Drives the editor through its toolbar and the text dialog and checks the pixels of the resulting
 * photo. The transform test uses a photo with one red corner, so each flip or turn can be read
 * from where the red ends up, and a cancelled transform must leave both the view's matrix and the
 * saved photo unchanged. The text test adds, reopens, edits and closes a text sticker by tapping
 * the sticker view, then checks that its colour is drawn into the photo.
 */
package com.dalrelio.photobaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.photoeditor.PhotoEditorView;
import com.calnoto.stickerlib.TextEditorDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Flips and turns (issue 7) and text stickers (issue 8) in the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTransformTextTest {

    /** A white 200 x 100 photo with a red 20 x 20 top-left corner. */
    private static Bitmap cornerPhoto() {
        Bitmap photo = Screens.plain(200, 100, Color.WHITE);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        return photo;
    }

    /**
     * Checks the size, a red pixel at (redX, redY), and white at its mirror images across both
     * axes, which tells flips apart from turns.
     */
    private static void assertPhoto(MainActivity activity, int w, int h, int redX, int redY) {
        Bitmap photo = Screens.photo(activity);
        assertEquals(w, photo.getWidth());
        assertEquals(h, photo.getHeight());
        assertEquals(Color.RED, photo.getPixel(redX, redY));
        assertEquals(Color.WHITE, photo.getPixel(w - 1 - redX, redY));
        assertEquals(Color.WHITE, photo.getPixel(redX, h - 1 - redY));
    }

    @Test
    public void flipAndTurnAreDrawnIntoThePhotoAndBackDropsThem() throws Exception {
        MainActivity activity = Screens.openEditor(cornerPhoto());

        Screens.click(activity, R.id.imgTlTransform);
        Screens.click(activity, R.id.imgTVFlipHorizontal);
        Screens.click(activity, R.id.tbOk);
        // A horizontal flip moves the red square to x 180..199, so (190, 10) is red while (9, 10)
        // and (190, 89) are white.
        assertPhoto(activity, 200, 100, 190, 10);

        // A right turn takes the top-right corner to the bottom-right.
        Screens.click(activity, R.id.imgTlTransform);
        Screens.click(activity, R.id.imgTVRotateRight);
        Screens.click(activity, R.id.tbOk);
        // The 200 x 100 photo becomes 100 x 200 and the red square lands at x 80..99, y 180..199.
        assertPhoto(activity, 100, 200, 90, 190);

        PhotoEditorView editorView = activity.findViewById(R.id.photoEditorView);
        // A copy, so later changes to the view's matrix cannot change the expected value.
        Matrix shown = new Matrix(editorView.getTouchImageView().getImageMatrix());
        Screens.click(activity, R.id.imgTlTransform);
        Screens.click(activity, R.id.imgTVRotateLeft);
        Screens.click(activity, R.id.imgTVFlipVertical);
        Screens.click(activity, R.id.tbCancel);
        assertEquals(shown, editorView.getTouchImageView().getImageMatrix());
        // Nothing of the dropped transform is left to be saved.
        Screens.click(activity, R.id.imgTlTransform);
        Screens.click(activity, R.id.tbOk);
        // Opening and confirming without changes gives the same photo, so the left turn and
        // vertical flip were not kept.
        assertPhoto(activity, 100, 200, 90, 190);
    }

    private static TextEditorDialogFragment dialog(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TextEditorDialogFragment && fragment.isAdded()) {
                return (TextEditorDialogFragment) fragment;
            }
        }
        // Null means no text dialog is open.
        return null;
    }

    /** Clicks the position-th item of one of the dialog's lists. */
    private static void pick(TextEditorDialogFragment dialog, int listId, int position) {
        RecyclerView list = dialog.requireView().findViewById(listId);
        // The item must already be laid out; otherwise findViewHolderForAdapterPosition returns
        // null and this throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void click(TextEditorDialogFragment dialog, int id) {
        dialog.requireView().findViewById(id).performClick();
        Screens.idle();
    }

    private static EditText text(TextEditorDialogFragment dialog) {
        return dialog.requireView().findViewById(R.id.add_text_edit_text);
    }

    /** Taps the middle of the sticker view, where a new sticker is put. */
    private static void tapSticker(MainActivity activity) {
        // The sticker view is taken as the editor view's third child.
        View stickers = ((PhotoEditorView) activity.findViewById(R.id.photoEditorView)).getChildAt(2);
        float x = stickers.getWidth() / 2f, y = stickers.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point make a tap rather than a drag.
        stickers.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        stickers.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.idle();
    }

    /**
     * Exact colour match over every pixel; a blended edge pixel does not count.
     */
    private static boolean hasPixel(Bitmap bitmap, int color) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void textIsAddedEditedOnTapAndDrawnIntoThePhoto() throws Exception {
        MainActivity activity = Screens.openEditor(Screens.plain(300, 300, Color.WHITE));
        int purple = activity.getColor(R.color.cp_5);

        Screens.click(activity, R.id.imgTlText);
        TextEditorDialogFragment dialog = dialog(activity);
        text(dialog).setText("Baby");
        // Picking position 4 must give the colour read into purple, as the reopened dialog's text
        // colour shows.
        pick(dialog, R.id.add_text_color_picker_recycler_view, 4);
        pick(dialog, R.id.add_text_font_picker_recycler_view, 2);
        click(dialog, R.id.add_done_tv);
        // Done closes the dialog.
        assertNull(dialog(activity));

        tapSticker(activity);
        dialog = dialog(activity);
        assertNotNull(dialog);
        // Tapping the sticker reopens the dialog with its text and colour.
        assertEquals("Baby", text(dialog).getText().toString());
        assertEquals(purple, text(dialog).getCurrentTextColor());
        text(dialog).setText("Hello");
        click(dialog, R.id.add_done_tv);

        tapSticker(activity);
        dialog = dialog(activity);
        assertEquals("Hello", text(dialog).getText().toString());
        click(dialog, R.id.add_close_tv);
        assertNull(dialog(activity));

        Screens.click(activity, R.id.tbOk);
        // Confirming draws the sticker into the photo, so at least one exactly purple pixel must
        // appear.
        assertTrue(hasPixel(Screens.photo(activity), purple));

        // Close adds nothing: there is no sticker left to tap.
        Screens.click(activity, R.id.imgTlText);
        dialog = dialog(activity);
        text(dialog).setText("Baby");
        click(dialog, R.id.add_close_tv);
        tapSticker(activity);
        assertNull(dialog(activity));
    }
}

package com.dalrelio.photobaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import com.calnoto.photoeditor.PhotoEditorView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** What the tests share: the app's screens as Robolectric starts them. */
final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the background work (AsyncTasks, okhttp, ads) has answered. */
    static void idle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches StartActivity as the launcher does and accepts the consent dialog of a first start. */
    static StartActivity start() {
        freshProcess();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        idle();
        return activity;
    }

    /** Writes the photo as a PNG file and opens the editor on it, as StartActivity's camera does. */
    static MainActivity openEditor(Bitmap photo) throws Exception {
        return editor(photo).get();
    }

    /** As openEditor, with the controller; a null photo writes no file, as a failed capture. */
    static ActivityController<MainActivity> editor(Bitmap photo) throws Exception {
        freshProcess();
        idle(); // MyApplication's XMLParser
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        if (photo != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("mCurrentPhotoPath", file.getPath());
        ActivityController<MainActivity> editor = Robolectric.buildActivity(MainActivity.class, intent).setup().visible();
        idle();
        return editor;
    }

    /**
     * Static state that a new app process starts without, but that Robolectric keeps from test to
     * test: FileProvider's cached roots point into the previous test's data folders, and the
     * editor keeps the previous test's photo.
     */
    private static void freshProcess() {
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ReflectionHelpers.setStaticField(MainActivity.class, "mainBitmap", null);
    }

    /** The photo that the editor shows. */
    static Bitmap photo(Activity activity) {
        PhotoEditorView view = activity.findViewById(R.id.photoEditorView);
        return ((BitmapDrawable) view.getTouchImageView().getDrawable()).getBitmap();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A photo of one colour, size w x h. */
    static Bitmap plain(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}

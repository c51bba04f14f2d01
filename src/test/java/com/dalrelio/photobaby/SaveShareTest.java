/*
 * These tests check the editor's save and share tools. Before each test, external storage is
 * marked mounted, and folder points to the app's named folder under the public Pictures directory,
 * where saved photos are counted and decoded. With ads on, the first save writes at once and the
 * second waits for a rewarded video. Refused permission and a missing photo both write nothing.
 * Share starts a chooser around ACTION_SEND, whose stream Uri reads back a PNG in the cache's
 * images folder. snackbar reads the message shown.
 */
package com.dalrelio.photobaby;

import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ironsource.mediationsdk.IronSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/** Issue 9: saving the photo to the gallery (the second save behind a rewarded video), and sharing it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {

    /**
     * This is the gallery folder that a save should create and write into. It is rebuilt in
     * mountStorage for each test.
     */
    private File folder;

    @Before
    public void mountStorage() {
        // The mounted state is set before any editor starts, so every save runs against mounted
        // storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
                RuntimeEnvironment.getApplication().getString(R.string.saveFolderName));
    }

    @Test
    public void firstSaveWritesAtOnceTheNextOneAfterTheVideo() throws Exception {
        Screens.start(); // consent given: ads on
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_MEDIA_IMAGES);
        Bitmap photo = Screens.plain(24, 16, Color.MAGENTA);
        MainActivity main = Screens.openEditor(photo);

        Screens.click(main, R.id.tbSave);
        File[] saved = folder.listFiles();
        // Exactly one file after one save shows that the first save needs no video.
        assertEquals(1, saved.length);
        // sameAs compares size, configuration and every pixel, so the saved file must decode to
        // exactly the photo.
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).sameAs(photo));
        assertEquals(main.getString(R.string.save_image_snackbar), snackbar(main));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Uri.fromFile(saved[0]), broadcasts.get(broadcasts.size() - 1).getData());

        // A video is loaded first, so the second save has one to offer. The idle lets the load
        // report back.
        IronSource.loadRewardedVideo();
        Screens.idle();
        Screens.click(main, R.id.tbSave);
        // The count is still 1: the second save waits for the answer in the dialog.
        assertEquals(1, folder.listFiles().length);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button accepts the video. After the idle, the second file is there.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(2, folder.listFiles().length);
    }

    @Test
    public void refusedPermissionWritesNothing() throws Exception {
        MainActivity main = Screens.openEditor(Screens.plain(24, 16, Color.MAGENTA));
        Screens.click(main, R.id.tbSave);
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // No permission was granted in this test, so the save asks, with request code 456.
        assertEquals(456, asked.requestCode);
        // An empty results array is what an interrupted request delivers. It must still show the
        // permission message.
        main.onRequestPermissionsResult(456, asked.requestedPermissions, new int[0]); // interrupted
        Screens.idle();
        assertEquals(main.getString(R.string.permission_message), snackbar(main));
        main.onRequestPermissionsResult(456, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Screens.idle();
        // The folder may never have been created, so both an absent folder and an empty one count
        // as nothing written.
        assertTrue(!folder.exists() || folder.list().length == 0);
        assertEquals(main.getString(R.string.permission_message), snackbar(main));
    }

    @Test
    public void shareOffersThePhotoThroughAChooser() throws Exception {
        Bitmap photo = Screens.plain(18, 12, Color.CYAN);
        MainActivity main = Screens.openEditor(photo);
        Screens.click(main, R.id.tbShare);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND Intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.share_body)));
        // The shared PNG is written to the cache's images folder and named after the app.
        assertTrue(new File(main.getCacheDir(), "images/" + main.getString(R.string.app_name) + ".png").isFile());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream Uri must be readable through the content resolver and decode to the same
        // pixels as the photo.
        try (InputStream in = main.getContentResolver().openInputStream(uri)) {
            assertTrue(BitmapFactory.decodeStream(in).sameAs(photo));
        }
    }

    @Test
    public void withoutAPhotoNothingIsSharedOrSaved() throws Exception {
        // Permission is granted, so the save below is not stopped by a permission request. The
        // error snackbar therefore comes from the missing photo.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_MEDIA_IMAGES);
        // editor(null) passes a path where no file was written, as after a failed capture.
        MainActivity main = Screens.editor(null).get();
        Screens.click(main, R.id.tbShare);
        assertNull(shadowOf(main).getNextStartedActivity());
        Screens.click(main, R.id.tbSave);
        assertTrue(!folder.exists() || folder.list().length == 0);
        assertEquals(main.getString(R.string.save_image_error), snackbar(main));
    }

    /** The text of the Snackbar shown last. */
    private static String snackbar(Activity activity) {
        // The id comes from the Material library's Snackbar layout. If no Snackbar is shown, the
        // lookup returns null and getText throws.
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text.getText().toString();
    }
}

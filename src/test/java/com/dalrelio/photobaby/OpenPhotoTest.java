/*
 * Robolectric checks that a gallery pick or a camera capture started from StartActivity opens
 * MainActivity on that photo, and that back in the editor either closes it or asks first.
 * Screens.start accepts the consent dialog. Each picker result is then handed back through the
 * shadow's receiveResult, and open() launches whatever Intent StartActivity started next, after
 * checking that it targets MainActivity. The editor's bitmap is read back to compare sizes and
 * pixels. FrameworkMedia replaces Robolectric's MediaStore shadow so that getBitmap decodes the
 * real bytes behind the Uri.
 */
package com.dalrelio.photobaby;

import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

/** Issue 4: a photo from the gallery or the camera opens in the editor; back from the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = OpenPhotoTest.FrameworkMedia.class)
public class OpenPhotoTest {

    /** Robolectric's own MediaStore shadow gives a blank 100x100 bitmap: decode as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class FrameworkMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            // Shadow.directlyOn runs the framework's own getBitmap, bypassing shadows, so the
            // stream is opened through the resolver and decoded for real. The two ClassParameters
            // give the exact signature for the reflective lookup.
            return Shadow.directlyOn(MediaStore.Images.Media.class, "getBitmap",
                    ClassParameter.from(ContentResolver.class, resolver), ClassParameter.from(Uri.class, uri));
        }
    }

    @Test
    public void galleryPickOpensThePhotoTurnedByItsExif() throws Exception {
        StartActivity start = Screens.start();
        // Read access is granted ahead of the click, so the click is expected to start the pick
        // Intent at once, with no permission request in between.
        shadowOf(start.getApplication()).grantPermissions(READ_MEDIA_IMAGES);
        Screens.click(start, R.id.openGallery);
        ShadowActivity shadow = shadowOf(start);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A 64x32 JPEG, red in its top-left 16 px, whose EXIF says: turn it 90 degrees clockwise.
        Bitmap image = Screens.plain(64, 32, Color.BLUE);
        // A 16x16 block of red is copied into the corner at (0, 0), using a stride of 16 in the
        // source array.
        int[] red = new int[16 * 16];
        Arrays.fill(red, Color.RED);
        image.setPixels(red, 0, 16, 0, 0, 16, 16);
        // The file sits under the cache's images folder so that FileProvider can map it to a
        // content Uri under the package's ".fileprovider" authority. getUriForFile throws if no
        // configured root covers the path.
        File file = new File(start.getCacheDir(), "images/picked.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the JPEG close to the source. The colour checks below still use a
            // threshold of more than 200 because JPEG is lossy.
            image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The orientation tag is added after compress, because Bitmap.compress writes no EXIF.
        // saveAttributes rewrites the file in place.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Uri uri = FileProvider.getUriForFile(start, start.getPackageName() + ".fileprovider", file);
        // The Uri comes back as the result data of the pick, as a gallery app returns it.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        Bitmap photo = Screens.photo(open(shadow.getNextStartedActivity()));
        // A 90 degree turn swaps the sides, so the 64 wide by 32 high file shows 32 wide by 64
        // high.
        assertEquals(32, photo.getWidth());
        assertEquals(64, photo.getHeight());
        // Turning clockwise maps source (x, y) to (31 - y, x). The red block at x 0..15, y 0..15
        // lands at x 16..31, y 0..15, so (24, 8) is red.
        assertTrue(Color.red(photo.getPixel(24, 8)) > 200); // the red corner turned to the top right
        // (8, 8) comes from source (8, 23), below the red block, so it stays blue.
        assertTrue(Color.blue(photo.getPixel(8, 8)) > 200);
    }

    @Test
    public void cameraAsksPermissionThenOpensItsPhoto() throws Exception {
        StartActivity start = Screens.start();
        ShadowActivity shadow = shadowOf(start);
        // A fake camera activity is registered so that a query for ACTION_IMAGE_CAPTURE finds a
        // handler.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(start.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        Screens.click(start, R.id.openCamera);
        PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[]{READ_MEDIA_IMAGES}, asked.requestedPermissions);
        // Robolectric also records the permission request as a started REQUEST_PERMISSIONS
        // activity. It must be taken off the queue here so that the capture Intent comes next.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        shadowOf(start.getApplication()).grantPermissions(READ_MEDIA_IMAGES);
        // The grant is made first, and then the result callback is called directly, as the system
        // would after the user allows access.
        start.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // This entry is kept for its request code, which is delivered to the recreated activity at
        // the end.
        IntentForResult started = shadow.getNextStartedActivityForResult();
        Intent capture = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes its photo to the Uri it was given.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writing to the EXTRA_OUTPUT Uri through the resolver plays the part of the camera app.
        try (OutputStream out = start.getContentResolver().openOutputStream(output)) {
            Screens.plain(40, 30, Color.GREEN).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // A cancelled capture must start nothing, even though a file was already written.
        shadow.receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        // RESULT_OK carries no data: the photo is found at the output Uri, not in the result
        // Intent.
        shadow.receiveResult(capture, Activity.RESULT_OK, null);

        Intent edit = shadow.getNextStartedActivity();
        Bitmap photo = Screens.photo(open(edit));
        // The capture has no EXIF tag, so its 40x30 size comes through unturned, and (20, 15) is
        // its centre.
        assertEquals(40, photo.getWidth());
        assertEquals(30, photo.getHeight());
        assertTrue(Color.green(photo.getPixel(20, 15)) > 200);

        // The system may drop StartActivity while the camera is in front: the new one keeps the path.
        Bundle state = new Bundle();
        // The state is saved while the camera is in front. setup(state) below passes that bundle
        // to the new activity's onCreate and onRestoreInstanceState.
        new Instrumentation().callActivityOnSaveInstanceState(start, state);
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup(state).get();
        // The result goes straight to the new instance, using the request code the first instance
        // used.
        again.onActivityResult(started.requestCode, Activity.RESULT_OK, null);
        assertEquals(edit.getStringExtra("mCurrentPhotoPath"),
                shadowOf(again).getNextStartedActivity().getStringExtra("mCurrentPhotoPath"));
    }

    @Test
    public void backClosesTheEditorOrAsksAfterAnEdit() throws Exception {
        MainActivity untouched = Screens.openEditor(Screens.plain(20, 10, Color.RED));
        untouched.onBackPressed();
        // Without an edit, back finishes the editor at once.
        assertTrue(untouched.isFinishing());

        MainActivity edited = Screens.openEditor(Screens.plain(20, 10, Color.RED));
        // Opening the transform tool, rotating right and pressing OK commits an edit.
        Screens.click(edited, R.id.imgTlTransform);
        Screens.click(edited, R.id.imgTVRotateRight);
        Screens.click(edited, R.id.tbOk);
        edited.onBackPressed();
        // The dialog is shown from work posted to the main looper, so the looper is idled before
        // the dialog is looked up.
        Screens.idle();
        assertFalse(edited.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The neutral button leaves without any further step, as the finishing check after it
        // shows.
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Screens.idle();
        assertTrue(edited.isFinishing());
    }

    private static MainActivity open(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume with the given Intent. The idle lets the photo's
        // loading finish before the tests read the view.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Screens.idle();
        return activity;
    }
}

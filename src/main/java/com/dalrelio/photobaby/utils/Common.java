/*
 * Static helpers that load images from assets, drawable resources, files and content URIs. File
 * and URI loading decode the image and shrink it with scalingBitmap to fit within MAX_IMAGE_SIZE
 * on both sides. They then turn it upright with rotateBitmap, using the angle getExifRotation
 * reads from the EXIF data. The static cntx holds the context from the last loader that took one,
 * and the URI branch of getExifRotation reads through it, so it relies on a context-taking loader
 * having run first.
 */
package com.dalrelio.photobaby.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.dalrelio.photobaby.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class Common {
    private static Context cntx = null;
    private static final int MAX_IMAGE_SIZE = 2340;

    /*
     ** механизм загрузки изображений из ассетов
     */

    public static Drawable loadDrawableImageFromAsset(Context context, String fn) {
        cntx = context;
        Drawable d = null;
        // The name is given without its extension; a missing asset yields the launcher background
        // drawable instead of null.
        try (InputStream ims = cntx.getAssets().open(fn + ".png")) {
            d = Drawable.createFromStream(ims, null);
        } catch (IOException ex) {
            d = cntx.getResources().getDrawable(R.drawable.ic_launcher_background);
        }
        return d;
    }

    /*
     ** механизм загрузки иконок из ресурсов
     */
    public static int loadResourceImageFromDrawable(Context context, String name) {
        cntx = context;
        // getIdentifier returns 0 when no drawable of that name exists.
        return cntx.getResources().getIdentifier(name, "drawable", cntx.getPackageName());
    }


    /*
     ** механизм загрузки изображений из ассетов в Bitmap
     */

    public static Bitmap loadBitmapImageFromAsset(Context context, String fn) {
        cntx = context;
        Bitmap d = null;
        // Unlike the drawable loader, this one needs the name to include its extension.
        try (InputStream ims = cntx.getAssets().open(fn)) {
            d = BitmapFactory.decodeStream(ims);
        } catch (IOException ex) {
            d = BitmapFactory.decodeResource(cntx.getResources(), R.drawable.ic_launcher_background);
        }
        return d;
    }

    public static Bitmap loadBitmapImageFromFile(String fn) {
        Bitmap inImage = null;
        try {
            inImage = BitmapFactory.decodeFile(fn);
            inImage = scalingBitmap(inImage);
            return rotateBitmap(inImage,  getExifRotation(fn, null));
        } catch (IOException ex) {
            // If reading the EXIF data fails, this falls back to a fresh decode that is neither
            // scaled nor rotated.
            inImage = BitmapFactory.decodeFile(fn);
        }

        return inImage;
    }

    public static Bitmap loadBitmapUriFromFile(Context context, Uri uri) {
        cntx = context;
        Bitmap inImage = null;
        try {
            // ExifInterface's InputStream constructor exists only from API 24, so older devices
            // get the bitmap as decoded, without scaling or rotation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                inImage = MediaStore.Images.Media.getBitmap(cntx.getContentResolver(), uri);
                inImage = scalingBitmap(inImage);
                // If the EXIF read throws, the catch below returns the already scaled but
                // unrotated bitmap.
                return rotateBitmap(inImage, getExifRotation(null, uri));
            } else {

                inImage = MediaStore.Images.Media.getBitmap(cntx.getContentResolver(), uri);
            }
        } catch (IOException ex) {
        }

        return inImage;
    }

    private static int getExifRotation(String path, Uri uri) throws IOException {
        if (path == null && uri == null){
            return 0;
        } else if (path != null) {
            File imageFile = new File(path);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            return getOrientation(exif);
        } else {
            try (InputStream in = cntx.getContentResolver().openInputStream(uri)) {
                ExifInterface exif = new ExifInterface(in);
                return getOrientation(exif);
            }
        }
    }

    private static int getOrientation(ExifInterface exif) {
        // A missing tag reads as 1, the normal orientation, and flipped or transposed values also
        // map to 0.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
        }
        return 0;
    }

    private static Bitmap rotateBitmap(Bitmap act, float angle) {
        if (act == null) return null;

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(act, 0, 0, act.getWidth(), act.getHeight(),
                matrix, true);
    }

    private static Bitmap scalingBitmap(Bitmap act){
        if (act == null) return null;

        int height = act.getHeight();
        int width = act.getWidth();

        float k1 = MAX_IMAGE_SIZE/(float)width;
        float k2 = MAX_IMAGE_SIZE/(float)height;
        // The smaller factor makes both sides fit, and the Math.min caps stop enlargement. For
        // example, 4680x3120 gives k 0.5 and becomes 2340x1560, while 1000x800 gives k 2.34 and
        // stays 1000x800.
        float k = Math.min(k1,k2);

        return Bitmap.createScaledBitmap(act,Math.min(Math.round(k*width), width),Math.min(Math.round(k*height), height),true);
    }



    /*
     ** загрузка изображения из InputStream с уменьшением в 3 раза
     */
    public static Bitmap decodeSampledBitmap(InputStream is) {

        BitmapFactory.Options options = new BitmapFactory.Options();

        // Первый декод с inJustDecodeBounds=true для проверки размеров
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight. The stream must then reset to its start,
        // and if it cannot, the method returns null.
        BitmapFactory.decodeStream(is, null, options);
        try {
            is.reset();
        } catch (IOException e) {
            return null;
        }
        // Integer division by 3, so a 900x601 image becomes 300x200.
        int height = options.outHeight/3;
        int width = options.outWidth/3;

        options.inJustDecodeBounds = false;

        Bitmap mbitmap = BitmapFactory.decodeStream(is);

        return Bitmap.createScaledBitmap(mbitmap, width, height, false);
    }

}

package com.dalrelio.photobaby.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Storage permission and the files that saved images are written to.
 */
public class FileUtil {

    /**
     * MainActivity.onRequestPermissionsResult handles this request code.
     */
    public static final int REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE = 456;

    /**
     * MainActivity sets it true once the permission is granted and false when it is refused.
     */
    private static boolean permissionWriteGranted = false;

    /**
     * True when the permission is granted. Otherwise it is requested with request code 456 and
     * false is returned. From API 33 (TIRAMISU) READ_MEDIA_IMAGES is checked, below that
     * WRITE_EXTERNAL_STORAGE, as StartActivity does.
     */
    public static boolean checkPermissionWRITE_EXTERNAL_STORAGE(Activity activity) {
        String permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = Manifest.permission.READ_MEDIA_IMAGES;
        } else {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission},
                REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE);
        return false;
    }

    public static void setPermissionWriteGranted(boolean permissionWriteGranted) {
        FileUtil.permissionWriteGranted = permissionWriteGranted;
    }

    public static boolean isPermissionWriteGranted() {
        return permissionWriteGranted;
    }

    /**
     * A new, empty PNG file in the public Pictures directory under folderName, named by the time
     * to the millisecond and numbered when that name is taken. Null when external storage is not
     * mounted or the folder or file cannot be created.
     */
    public static File getNewFile(Context context, String folderName) {
        if (!isSDAvailable()) {
            return null;
        }
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        try {
            // createNewFile only succeeds for a name not taken yet, so two quick saves never share
            // a file.
            File file = new File(folder, name + ".png");
            for (int i = 1; !file.createNewFile(); i++) {
                file = new File(folder, name + "_" + i + ".png");
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isSDAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

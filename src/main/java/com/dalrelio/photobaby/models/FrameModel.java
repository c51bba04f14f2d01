package com.dalrelio.photobaby.models;

import android.graphics.Bitmap;

/**
 * One frame of the assets data file: its name (the asset is frame/NAME.png), whether it needs a
 * rewarded video, and its thumbnail.
 */
public class FrameModel {
    private String name;
    private boolean rewarded;
    private Bitmap bitmap;

    public FrameModel(String name, boolean rewarded, Bitmap bitmap) {
        this.name = name;
        this.rewarded = rewarded;
        this.bitmap = bitmap;
    }

    public String getName() {
        return name;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

package com.dalrelio.photobaby.models;

import android.graphics.Bitmap;

/**
 * One sticker of the assets data file: its name and category (the asset is
 * stickers/CATEGORY/NAME.png), whether it needs a rewarded video, and its thumbnail.
 */
public class StickerModel {
    private String name;
    private String category;
    private boolean rewarded;
    private Bitmap bitmap;

    public StickerModel(String name, String category, boolean rewarded, Bitmap bitmap) {
        this.name = name;
        this.category = category;
        this.rewarded = rewarded;
        this.bitmap = bitmap;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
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

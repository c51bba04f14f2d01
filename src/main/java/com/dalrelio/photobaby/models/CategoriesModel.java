/*
 * Data holder for a sticker category. It stores a tool name, an int icon and a
 * StickerCategoriesType, plus a category name and its list of StickerModel items. The
 * three-argument constructor fills only the tool fields, so categoryName and stickerModels stay
 * null until their setters run. The no-argument constructor leaves every field at its default.
 */
package com.dalrelio.photobaby.models;

import com.dalrelio.photobaby.stickers.StickerCategoriesType;

import java.util.ArrayList;

public class CategoriesModel {
    private String mToolName;
    /**
     * Plain int; it is 0 when no constructor or setter has set it.
     */
    private int mToolIcon;
    private StickerCategoriesType mToolType;
    private String categoryName;
    private ArrayList<StickerModel> stickerModels;

    public CategoriesModel() {

    }

    public CategoriesModel(String name, int icon, StickerCategoriesType type) {
        mToolName = name;
        mToolIcon = icon;
        mToolType = type;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setmToolName(String mToolName) {
        this.mToolName = mToolName;
    }

    public void setmToolIcon(int mToolIcon) {
        this.mToolIcon = mToolIcon;
    }

    public void setmToolType(StickerCategoriesType mToolType) {
        this.mToolType = mToolType;
    }

    public String getmToolName() {
        return mToolName;
    }

    public int getmToolIcon() {
        return mToolIcon;
    }

    public StickerCategoriesType getmToolType() {
        return mToolType;
    }

    /**
     * Returns the stored list itself, so a caller's changes affect this model. Returns null if the
     * list was never set.
     */
    public ArrayList<StickerModel> getStickerModels() {
        return stickerModels;
    }

    public void setStickerModels(ArrayList<StickerModel> stickerModels) {
        this.stickerModels = stickerModels;
    }
}

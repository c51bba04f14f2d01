package com.dalrelio.photobaby.stickers;

/**
 * The six sticker categories, c_1 to c_6 in the assets data file.
 */
public enum StickerCategoriesType {
    ONE,
    TWO,
    THREE,
    FOUR,
    FIVE,
    SIX
}

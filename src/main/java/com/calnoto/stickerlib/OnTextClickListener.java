package com.calnoto.stickerlib;

/**
 * Told when a text sticker on the photo is tapped.
 */
public interface OnTextClickListener {
    void onEditTextChangeListener(TextSticker textSticker);
}

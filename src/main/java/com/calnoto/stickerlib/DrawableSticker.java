/*
 * Wraps a drawable as a sticker sized to the drawable's intrinsic size, and draws it over exactly
 * that area in sticker coordinates.
 */
package com.calnoto.stickerlib;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A picture sticker, drawn at the drawable's intrinsic size.
 */
public class DrawableSticker extends Sticker {

    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        // Drawables without an intrinsic size report -1; the floor of 1 keeps StickerView's fit
        // division finite.
        return Math.max(1, drawable.getIntrinsicWidth());
    }

    @Override
    public int getHeight() {
        return Math.max(1, drawable.getIntrinsicHeight());
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}

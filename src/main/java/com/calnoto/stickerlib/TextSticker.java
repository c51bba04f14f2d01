/*
 * Draws one or more lines of centred text as a sticker whose size comes from the text. The
 * constructor fixes the text size and padding from the display metrics. resizeText measures the
 * lines into the pixel width and height, and drawContent lays the lines out with the same padding
 * and line spacing, so the two must agree.
 */
package com.calnoto.stickerlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A sticker of one or more centred lines of text in one colour and typeface. After changing the
 * text or the typeface, resizeText() fits the sticker's bounds to the text again.
 */
public class TextSticker extends Sticker {

    /**
     * Converted to pixels through the display's scaled density, so the text follows the user's
     * font size setting.
     */
    private static final float TEXT_SIZE_SP = 32;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float padding;
    private String text = "";
    private String fontName;
    private int width, height;

    public TextSticker(Context context) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Padding is a quarter of the pixel size on each side: 32 sp at a scaled density of 2
        // gives 64 px text and 16 px padding.
        padding = textSize / 4;
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return paint.getColor();
    }

    public String getFontName() {
        return fontName;
    }

    public TextSticker setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    /**
     * Only stores the name; the paint's typeface changes through setTypeface alone.
     */
    public TextSticker setFontName(String fontName) {
        this.fontName = fontName;
        return this;
    }

    /** Fits the bounds to the text, keeping the sticker's centre where it was. */
    public void resizeText() {
        float textWidth = 0;
        // Limit -1 keeps trailing empty strings, so "Hi\n" counts as two lines and an empty text
        // as one empty line, the same split drawContent uses.
        String[] lines = text.split("\n", -1);
        for (String line : lines) {
            textWidth = Math.max(textWidth, paint.measureText(line));
        }
        int newWidth = (int) Math.ceil(textWidth + 2 * padding);
        int newHeight = (int) Math.ceil(lines.length * paint.getFontSpacing() + 2 * padding);
        // Zero width means there was no earlier fit and so no centre to keep; otherwise half the
        // change is shifted, e.g. width 100 to 140 pre-translates x by -20.
        if (width > 0) {
            matrix.preTranslate((width - newWidth) / 2f, (height - newHeight) / 2f);
        }
        width = newWidth;
        height = newHeight;
    }

    @Override
    public int getWidth() {
        // At least 1 even before the first resizeText, while width is still 0.
        return Math.max(1, width);
    }

    @Override
    public int getHeight() {
        return Math.max(1, height);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // ascent() is negative, so the first baseline lies that far below the top padding and the
        // glyph tops start at the padding.
        float y = padding - paint.ascent();
        for (String line : text.split("\n", -1)) {
            // Centre alignment makes x the middle of each line; this uses the stored width, which
            // is stale until resizeText runs.
            canvas.drawText(line, width / 2f, y, paint);
            y += paint.getFontSpacing();
        }
    }
}

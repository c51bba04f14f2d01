package com.calnoto.photoeditor;

import android.graphics.Typeface;

/**
 * What the text dialog hands back: the words, their colour, the typeface and the name of its font
 * file in assets/fonts/.
 */
public class TextStickerData {
    private final String inputText;
    private final int colorCode;
    private final Typeface typeFace;
    private final String fontName;

    public TextStickerData(String inputText, int colorCode, Typeface typeFace, String fontName) {
        this.inputText = inputText;
        this.colorCode = colorCode;
        this.typeFace = typeFace;
        this.fontName = fontName;
    }

    public String getInputText() {
        return inputText;
    }

    public int getColorCode() {
        return colorCode;
    }

    public Typeface getTypeFace() {
        return typeFace;
    }

    public String getFontName() {
        return fontName;
    }
}

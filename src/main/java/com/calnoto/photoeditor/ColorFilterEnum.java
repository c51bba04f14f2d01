package com.calnoto.photoeditor;

/**
 * Which value a call to {@link PhotoEditor#setColorFilter(float, int, ColorFilterEnum)} changes.
 */
public enum ColorFilterEnum {
    BRIGHTNESS,
    SATURATION
}

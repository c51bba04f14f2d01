package com.calnoto.photoeditor;

/**
 * The flips and quarter turns of {@link PhotoEditor#transformImage(TransformEnum)}.
 */
public enum TransformEnum {
    FLIP_HORIZONTAL,
    FLIP_VERTICAL,
    ROTATE_LEFT,
    ROTATE_RIGHT
}

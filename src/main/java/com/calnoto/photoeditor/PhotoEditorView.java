/*
 * Stacks three full-size layers in a FrameLayout: the touch image view showing the photo, a
 * matrix-scaled image view for the frame, and the sticker view on top. The frame bitmap is kept in
 * a field as well as in its image view, so PhotoEditor can read it back when saving. Whenever the
 * touch image view recomputes its image matrix it calls fitFrame, which stretches the frame onto
 * the photo's shown rectangle, so the frame follows flips, turns and view resizes.
 */
package com.calnoto.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calnoto.stickerlib.StickerView;

/**
 * The editor's surface, three layers filling it: the photo (a {@link TouchImageView}), the frame
 * overlay stretched over the shown photo, and the stickers on top.
 */
public class PhotoEditorView extends FrameLayout {

    private TouchImageView touchImageView;
    private ImageView frameView;
    private StickerView stickerView;
    private Bitmap frame;

    public PhotoEditorView(Context context) {
        super(context);
        init();
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        touchImageView = new TouchImageView(getContext());
        frameView = new ImageView(getContext());
        // With the MATRIX scale type the image matrix set in fitFrame is used as given; other
        // scale types compute their own.
        frameView.setScaleType(ImageView.ScaleType.MATRIX);
        stickerView = new StickerView(getContext());
        // Views added later draw above earlier ones, so this order puts stickers over the frame
        // and the frame over the photo.
        addView(touchImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(stickerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchImageView.setOnMatrixChanged(this::fitFrame);
    }

    public void setImageBitmap(Bitmap bitmap) {
        touchImageView.setImageBitmap(bitmap);
    }

    public TouchImageView getTouchImageView() {
        return touchImageView;
    }

    StickerView getStickerView() {
        return stickerView;
    }

    Bitmap getFrame() {
        return frame;
    }

    /** Lays the frame over the shown photo; null takes it away. */
    void setFrame(Bitmap frame) {
        // The field holds the bitmap itself for getFrame, while frameView only holds a drawable
        // made from it.
        this.frame = frame;
        frameView.setImageBitmap(frame);
        fitFrame();
    }

    private void fitFrame() {
        Drawable drawable = frameView.getDrawable();
        // Nothing to place when the frame was taken away or the view has no drawable.
        if (frame == null || drawable == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // FILL stretches each axis separately: a 100x100 frame over a 400x300 shown rect is scaled
        // by 4 and 3 and moved to the rect's left-top.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                touchImageView.getShownRect(), Matrix.ScaleToFit.FILL);
        frameView.setImageMatrix(matrix);
    }
}

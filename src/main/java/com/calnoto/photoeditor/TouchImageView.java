package com.calnoto.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the photo fitted and centred in the view. A pending transform (flips and quarter turns,
 * see {@link TransformEnum}) maps the bitmap onto a "transformed bitmap" whose corner is (0, 0);
 * that one is what is fitted. saveMatrixBeforeTransform() takes a snapshot of the transform and
 * saveTransformation(false) goes back to it.
 */
public class TouchImageView extends AppCompatImageView {

    private final Matrix transform = new Matrix();
    private final Matrix savedTransform = new Matrix();
    /** Bitmap pixels to view coordinates. */
    private final Matrix bitmapToView = new Matrix();
    private Bitmap bitmap;
    private Runnable onMatrixChanged;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /** Shows a new photo, with no pending transform. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        transform.reset();
        savedTransform.reset();
        super.setImageBitmap(bm);
        updateMatrix();
    }

    public void saveMatrixBeforeTransform() {
        savedTransform.set(transform);
    }

    /** true keeps the transform made since the snapshot, false goes back to the snapshot. */
    public void saveTransformation(boolean apply) {
        if (apply) {
            savedTransform.set(transform);
        } else {
            transform.set(savedTransform);
            updateMatrix();
        }
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    /** The pending transform: bitmap pixels to transformed-bitmap pixels. */
    Matrix getTransform() {
        return new Matrix(transform);
    }

    /** The transformed bitmap's size: the photo's size, turned by a quarter turn. */
    RectF getTransformedBounds() {
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        transform.mapRect(bounds);
        return bounds;
    }

    /** Where the photo is shown, in view coordinates (empty without a photo). */
    RectF getShownRect() {
        RectF rect = new RectF();
        if (bitmap != null) {
            rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            bitmapToView.mapRect(rect);
        }
        return rect;
    }

    void setOnMatrixChanged(Runnable onMatrixChanged) {
        this.onMatrixChanged = onMatrixChanged;
    }

    void transform(TransformEnum type) {
        if (bitmap == null) {
            return;
        }
        switch (type) {
            case FLIP_HORIZONTAL:
                transform.postScale(-1, 1);
                break;
            case FLIP_VERTICAL:
                transform.postScale(1, -1);
                break;
            case ROTATE_LEFT:
                transform.postRotate(-90);
                break;
            case ROTATE_RIGHT:
                transform.postRotate(90);
                break;
        }
        RectF bounds = getTransformedBounds();
        transform.postTranslate(-bounds.left, -bounds.top);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        if (bitmap == null || drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF bounds = getTransformedBounds();
        float scale = Math.min(getWidth() / bounds.width(), getHeight() / bounds.height());
        bitmapToView.set(transform);
        bitmapToView.postScale(scale, scale);
        bitmapToView.postTranslate((getWidth() - bounds.width() * scale) / 2,
                (getHeight() - bounds.height() * scale) / 2);
        // The drawable's own size may differ from the bitmap's by a density factor.
        Matrix imageMatrix = new Matrix(bitmapToView);
        imageMatrix.preScale((float) bitmap.getWidth() / drawable.getIntrinsicWidth(),
                (float) bitmap.getHeight() / drawable.getIntrinsicHeight());
        setImageMatrix(imageMatrix);
        if (onMatrixChanged != null) {
            onMatrixChanged.run();
        }
    }
}

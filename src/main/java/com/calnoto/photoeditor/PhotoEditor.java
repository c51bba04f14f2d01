package com.calnoto.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.calnoto.stickerlib.DrawableSticker;
import com.calnoto.stickerlib.OnTextClickListener;
import com.calnoto.stickerlib.StickerView;
import com.calnoto.stickerlib.TextSticker;

/**
 * Edits the photo of a {@link PhotoEditorView}: colour filter, flips and turns, frame and stickers
 * are previews until saveStickersToBitmap() (or saveTextStickersToBitmap()) draws them all into a
 * new photo bitmap.
 */
public class PhotoEditor {

    private final Context context;
    private final PhotoEditorView photoEditorView;
    private final StickerView stickerView;
    /** The filter last set on the photo, and the values it was made of. */
    private ColorFilter colorFilter;
    private float saturation = 1f;
    private int brightness;

    private PhotoEditor(Builder builder) {
        context = builder.context;
        photoEditorView = builder.photoEditorView;
        stickerView = photoEditorView.getStickerView();
    }

    public void setUnselectedAllStickersOnBackTouch(boolean unselect) {
        stickerView.setUnselectOnBackTouch(unselect);
    }

    public void setOnTextStickerListener(OnTextClickListener listener) {
        stickerView.setOnTextClickListener(listener);
    }

    /**
     * Sets one value of the photo's colour filter and keeps the other: BRIGHTNESS takes
     * brightness (-100..100, 0 leaves the photo as it is), SATURATION takes saturation (0..2, 1
     * leaves it as it is). Once the filter has been taken off the photo (setColorFilter(null) on
     * the touch image view, or a save), both values start again from neutral.
     */
    public void setColorFilter(float saturation, int brightness, ColorFilterEnum type) {
        TouchImageView imageView = photoEditorView.getTouchImageView();
        if (imageView.getColorFilter() != colorFilter) {
            this.saturation = 1f;
            this.brightness = 0;
        }
        if (type == ColorFilterEnum.BRIGHTNESS) {
            this.brightness = brightness;
        } else {
            this.saturation = saturation;
        }
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(this.saturation);
        // The brightness is added to (or taken from) each of R, G and B (0..255).
        float offset = this.brightness;
        colorMatrix.postConcat(new ColorMatrix(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0}));
        colorFilter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(colorFilter);
    }

    public void transformImage(TransformEnum type) {
        photoEditorView.getTouchImageView().transform(type);
    }

    public void addImageSticker(Drawable drawable) {
        stickerView.addSticker(new DrawableSticker(drawable));
    }

    public void addTextSticker(TextStickerData data) {
        TextSticker sticker = new TextSticker(context)
                .setText(data.getInputText())
                .setTextColor(data.getColorCode())
                .setTypeface(data.getTypeFace())
                .setFontName(data.getFontName());
        sticker.resizeText();
        stickerView.addSticker(sticker);
    }

    /** Shows a text sticker after its text, colour or font changed. */
    public void replaceSticker(TextSticker textSticker) {
        stickerView.replace(textSticker);
    }

    public void removeAllStickers() {
        stickerView.removeAllStickers();
    }

    public void addFrame(Bitmap frame) {
        photoEditorView.setFrame(frame);
    }

    public void cleanFrameView() {
        photoEditorView.setFrame(null);
    }

    /** Draws everything pending into the photo; see {@link #saveTextStickersToBitmap()}. */
    public void saveStickersToBitmap() {
        saveToBitmap();
    }

    /** Same as {@link #saveStickersToBitmap()}: every sticker is drawn, pictures and texts. */
    public void saveTextStickersToBitmap() {
        saveToBitmap();
    }

    /** The photo as it is now (without the previews not yet saved). */
    public Bitmap getBitmap() {
        return photoEditorView.getTouchImageView().getBitmap();
    }

    /**
     * Makes a new photo at the photo's own resolution with the pending transform and colour filter,
     * the frame stretched over it and the stickers mapped from view coordinates, shows it, and
     * takes the previews away. The old bitmap is left untouched.
     */
    private void saveToBitmap() {
        TouchImageView imageView = photoEditorView.getTouchImageView();
        Bitmap photo = imageView.getBitmap();
        if (photo == null) {
            return;
        }
        RectF bounds = imageView.getTransformedBounds();
        RectF result = new RectF(0, 0, Math.round(bounds.width()), Math.round(bounds.height()));
        Bitmap bitmap = Bitmap.createBitmap((int) result.width(), (int) result.height(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(imageView.getColorFilter());
        canvas.drawBitmap(photo, imageView.getTransform(), paint);
        Bitmap frame = photoEditorView.getFrame();
        if (frame != null) {
            canvas.drawBitmap(frame, null, result, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        Matrix viewToResult = new Matrix();
        viewToResult.setRectToRect(imageView.getShownRect(), result, Matrix.ScaleToFit.FILL);
        canvas.concat(viewToResult);
        stickerView.drawStickers(canvas);

        imageView.setColorFilter(null);
        imageView.setImageBitmap(bitmap);
        stickerView.removeAllStickers();
        cleanFrameView();
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView photoEditorView;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            this.photoEditorView = photoEditorView;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}

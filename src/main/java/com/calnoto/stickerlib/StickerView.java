/*
 * Keeps an ordered list of stickers, later ones drawn on top and hit first, plus one selected
 * sticker, current, which onDraw outlines and decorates with its icons. Touch handling is a small
 * state machine: ACTION_DOWN picks an icon action or a sticker and records the down point and that
 * sticker's matrix, each ACTION_MOVE rebuilds the matrix from that snapshot and the total finger
 * movement since down, and ACTION_UP or ACTION_CANCEL ends the gesture. drawStickers draws the
 * list without border or icons, which is how PhotoEditor draws the stickers into the saved photo.
 */
package com.calnoto.stickerlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import com.calnoto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the stickers over the photo. A touch selects the topmost sticker under the finger and
 * drags it; the selected sticker gets a border and three icons: close (left-top) deletes it, flip
 * (right-top) mirrors it, and dragging scale (right-bottom) scales and turns it about its centre.
 * A tap on a text sticker is reported to the OnTextClickListener.
 */
public class StickerView extends View {

    /**
     * NONE means the finger moves nothing; DRAG moves current with the finger; SCALE scales and
     * turns current about its centre.
     */
    private enum Mode { NONE, DRAG, SCALE }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable closeIcon, flipIcon, scaleIcon;
    private final float iconRadius;
    private final int touchSlop;
    /**
     * The matrix of current at ACTION_DOWN; each move starts again from it, so the result depends
     * only on where the finger is now, not on how many move events came before.
     */
    private final Matrix downMatrix = new Matrix();

    private Sticker current;
    private Mode mode = Mode.NONE;
    /**
     * Where the gesture began, in view coordinates.
     */
    private float downX, downY;
    /**
     * Set once the finger has gone further than the touch slop from the down point; it stays set
     * for the rest of the gesture.
     */
    private boolean moved;
    /**
     * When false, touching empty space keeps the selection.
     */
    private boolean unselectOnBackTouch;
    private OnTextClickListener onTextClickListener;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Icons are drawn 24dp square; at density 2 that is 24 px radius, 48 px square, and onIcon
        // accepts touches up to 36 px from the corner.
        iconRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        // The black shadow outlines the white border so it stays visible on light parts of the
        // photo.
        borderPaint.setShadowLayer(density, 0, 0, Color.BLACK);
        closeIcon = ContextCompat.getDrawable(context, R.drawable.sticker_ic_close_white_18dp);
        flipIcon = ContextCompat.getDrawable(context, R.drawable.sticker_ic_flip_white_18dp);
        scaleIcon = ContextCompat.getDrawable(context, R.drawable.sticker_ic_scale_white_18dp);
    }

    public void setUnselectOnBackTouch(boolean unselect) {
        unselectOnBackTouch = unselect;
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        onTextClickListener = listener;
    }

    /**
     * Adds the sticker centred in the view and selects it. A picture sticker is scaled to half the
     * view; a text sticker keeps its text size unless it is wider or taller than the view.
     */
    public void addSticker(Sticker sticker) {
        int w = sticker.getWidth(), h = sticker.getHeight();
        // Before layout the view is 0x0, so the sticker keeps an identity matrix and sits at the
        // top-left at its own size.
        if (getWidth() > 0 && getHeight() > 0) {
            // Example with a 1000x800 view: a 200x100 picture gives fit = min(5, 8) = 5 and scale
            // 2.5, 500x250, half the view's width; a 300x50 text gives fit 3.33 and keeps scale 1;
            // a 2000x100 text gives fit 0.5 and shrinks to the view's width.
            float fit = Math.min((float) getWidth() / w, (float) getHeight() / h);
            float scale = sticker instanceof TextSticker ? Math.min(1f, fit) : fit / 2;
            // First centre the unscaled sticker in the view, then scale about the view's centre,
            // which keeps it centred.
            sticker.matrix.setTranslate((getWidth() - w) / 2f, (getHeight() - h) / 2f);
            sticker.matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        }
        stickers.add(sticker);
        current = sticker;
        invalidate();
    }

    /** Shows a sticker that was changed in place (adding it if it is not here) and selects it. */
    public void replace(Sticker sticker) {
        // A sticker already in the list keeps its place in the drawing order.
        if (!stickers.contains(sticker)) {
            stickers.add(sticker);
        }
        current = sticker;
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        current = null;
        invalidate();
    }

    /** Draws the stickers alone (no border, no icons), e.g. into the photo. */
    public void drawStickers(Canvas canvas) {
        // List order is drawing order, so the last added sticker ends up on top.
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStickers(canvas);
        if (current == null) {
            return;
        }
        // Corners come as x,y pairs: c[0..1] left-top, c[2..3] right-top, c[4..5] right-bottom,
        // c[6..7] left-bottom; joining i to (i + 1) % 4 closes the outline, which follows the
        // sticker's turn.
        float[] c = current.getCorners();
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], borderPaint);
        }
        // Only three corners get icons; left-bottom has none. Their places match the checks in
        // onDown.
        drawIcon(canvas, closeIcon, c[0], c[1]);
        drawIcon(canvas, flipIcon, c[2], c[3]);
        drawIcon(canvas, scaleIcon, c[4], c[5]);
    }

    private void drawIcon(Canvas canvas, Drawable icon, float x, float y) {
        icon.setBounds(Math.round(x - iconRadius), Math.round(y - iconRadius),
                Math.round(x + iconRadius), Math.round(y + iconRadius));
        icon.draw(canvas);
    }

    private boolean onIcon(float x, float y, float iconX, float iconY) {
        // The touch circle is 1.5 times the drawn icon's radius, so icons are easier to hit than
        // they look.
        return Math.hypot(x - iconX, y - iconY) <= iconRadius * 1.5f;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // Only a down on a sticker's body sets DRAG, and moved stays false within the
                // touch slop, so this is a tap on a text sticker; a tap on an icon leaves mode
                // NONE and opens nothing.
                if (mode == Mode.DRAG && !moved && current instanceof TextSticker
                        && onTextClickListener != null) {
                    onTextClickListener.onEditTextChangeListener((TextSticker) current);
                }
                mode = Mode.NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = Mode.NONE;
                break;
        }
        // Redraws after every event; returning true for ACTION_DOWN is what makes the view receive
        // the rest of the gesture.
        invalidate();
        return true;
    }

    private void onDown(float x, float y) {
        downX = x;
        downY = y;
        moved = false;
        mode = Mode.NONE;
        // Icons of the selected sticker are checked before any sticker body, so an icon wins over
        // a sticker lying under it; each icon action returns with mode NONE except scale.
        if (current != null) {
            float[] c = current.getCorners();
            if (onIcon(x, y, c[0], c[1])) {
                stickers.remove(current);
                current = null;
                return;
            }
            if (onIcon(x, y, c[2], c[3])) {
                current.flipped = !current.flipped;
                return;
            }
            if (onIcon(x, y, c[4], c[5])) {
                mode = Mode.SCALE;
                downMatrix.set(current.matrix);
                return;
            }
        }
        // Searching from the end finds the topmost sticker under the finger first.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                current = stickers.get(i);
                mode = Mode.DRAG;
                downMatrix.set(current.matrix);
                return;
            }
        }
        // Only reached when the touch hit no icon and no sticker.
        if (unselectOnBackTouch) {
            current = null;
        }
    }

    private void onMove(float x, float y) {
        if (Math.hypot(x - downX, y - downY) > touchSlop) {
            moved = true;
        }
        if (mode == Mode.DRAG) {
            // Resetting to the snapshot and adding the whole offset since down moves the sticker
            // exactly with the finger.
            current.matrix.set(downMatrix);
            current.matrix.postTranslate(x - downX, y - downY);
        } else if (mode == Mode.SCALE) {
            current.matrix.set(downMatrix);
            // The centre is taken from the down-time matrix, so it stays fixed through the
            // gesture.
            float[] center = current.getCenter();
            float cx = center[0], cy = center[1];
            // Scale is the ratio of distances from the centre and the turn is the change of angle:
            // pressing 100 px right of centre and moving to 150 px below it gives scale 1.5 and
            // +90 degrees, clockwise on screen since y grows downward.
            float downDistance = (float) Math.hypot(downX - cx, downY - cy);
            // A down exactly on the centre would divide by zero, so such a gesture changes
            // nothing.
            if (downDistance > 0) {
                float scale = (float) Math.hypot(x - cx, y - cy) / downDistance;
                float degrees = (float) Math.toDegrees(
                        Math.atan2(y - cy, x - cx) - Math.atan2(downY - cy, downX - cx));
                // Both steps pivot on the centre, so the centre stays where it was.
                current.matrix.postScale(scale, scale, cx, cy);
                current.matrix.postRotate(degrees, cx, cy);
            }
        }
    }
}

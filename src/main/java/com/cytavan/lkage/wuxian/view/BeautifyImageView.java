package com.cytavan.lkage.wuxian.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.cytavan.lkage.wuxian.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picture to edit: painting in a colour and width, an eraser for strokes not yet made
 * sure, and stickers (a drawable, or text in a colour) that drag until they are locked. Every
 * layer is kept at the picture's own size, and save() writes them composed as a JPEG into the
 * app's Pictures folder.
 */
public class BeautifyImageView extends AppCompatImageView {
    /**
     * The same paint serves both painting and the eraser; setEraser only switches its transfer
     * mode.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Sticker> stickers = new ArrayList<>();
    // The picture with the strokes made sure, and the strokes drawn since.
    private Bitmap picture;
    private Bitmap strokes;
    private boolean painting;
    private boolean locked;
    private Sticker dragged;
    private float lastX;
    private float lastY;

    private static class Sticker {
        final Bitmap bitmap;
        float x;
        float y;

        /**
         * A new sticker starts centred, in picture pixels, e.g. a 250-wide sticker on a 1000-wide
         * picture starts at x 375.
         */
        Sticker(Bitmap bitmap, Bitmap picture) {
            this.bitmap = bitmap;
            x = (picture.getWidth() - bitmap.getWidth()) / 2f;
            y = (picture.getHeight() - bitmap.getHeight()) / 2f;
        }

        boolean contains(float px, float py) {
            // Points on the edges count as inside.
            return px >= x && px <= x + bitmap.getWidth() && py >= y && py <= y + bitmap.getHeight();
        }
    }

    public BeautifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER sets the image matrix that onDraw and onTouchEvent use to map between view
        // and picture coordinates.
        setScaleType(ScaleType.FIT_CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(10);
    }

    public void setImage(Bitmap bitmap) {
        // Takes a mutable ARGB copy so surePaint can draw on it without changing the caller's
        // bitmap.
        picture = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // The strokes layer has the picture's size so the two share coordinates. A new image also
        // drops earlier strokes and stickers.
        strokes = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        stickers.clear();
        setImageBitmap(picture);
    }

    public void isPaint(boolean enabled) {
        painting = enabled;
    }

    // No screen crops in this view.
    public void isCrop(boolean crop) {
    }

    public void setEraser(boolean eraser) {
        // CLEAR wipes pixels only in the strokes layer. Strokes already merged into picture by
        // surePaint stay.
        paint.setXfermode(eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    public void updatePaintView(int color, float width) {
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }

    /**
     * Makes the strokes part of the picture, out of the eraser's reach.
     */
    public void surePaint() {
        // The strokes must be drawn onto the picture before they are cleared, or they are lost.
        new Canvas(picture).drawBitmap(strokes, 0, 0, null);
        strokes.eraseColor(Color.TRANSPARENT);
        invalidate();
    }

    public void stickerLocked(boolean locked) {
        // While locked, no sticker can be picked up, so a touch paints instead when painting is
        // on.
        this.locked = locked;
    }

    /**
     * A drawable sticker a quarter of the picture wide, in the middle of the picture.
     */
    public void addSticker(int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        // Width is a quarter of the picture and height keeps the drawable's aspect, e.g. a
        // 1000-wide picture and a 200x100 drawable give 250x125.
        int width = picture.getWidth() / 4;
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        stickers.add(new Sticker(bitmap, picture));
        invalidate();
    }

    public void addTextSticker(String text, int color) {
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(color);
        // The text size is a tenth of the picture width, e.g. 100 px on a 1000-wide picture.
        textPaint.setTextSize(picture.getWidth() / 10f);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // The width gets one extra pixel; the height spans ascent to descent.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(textPaint.measureText(text)) + 1,
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        // Putting the baseline at -ascent places the text's top at the bitmap's top edge.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, textPaint);
        stickers.add(new Sticker(bitmap, picture));
        invalidate();
    }

    /**
     * Writes the picture with its strokes and stickers and returns the file's path, or null when
     * it cannot be written.
     */
    public String save() {
        // Layers are drawn onto a copy, so everything stays editable after saving.
        Bitmap out = picture.copy(Bitmap.Config.ARGB_8888, true);
        drawLayers(new Canvas(out));
        return ImageUtils.saveBitmapToDefaultDir(getContext(), out);
    }

    private void drawLayers(Canvas canvas) {
        // Strokes are drawn first, then stickers in the order they were added, so later stickers
        // cover earlier ones.
        canvas.drawBitmap(strokes, 0, 0, null);
        for (Sticker sticker : stickers) {
            canvas.drawBitmap(sticker.bitmap, sticker.x, sticker.y, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (picture == null) {
            return;
        }
        canvas.save();
        // Padding and then the image matrix: the same transform the picture is drawn with, so the
        // layers line up with it.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.concat(getImageMatrix());
        drawLayers(canvas);
        canvas.restore();
    }

    // Touches are taken in the picture's own coordinates: a sticker under the finger drags,
    // otherwise the finger paints when painting is on.
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (picture == null) {
            return false;
        }
        // The inverse of the onDraw transform maps the touch into picture pixels.
        float[] point = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        float x = point[0];
        float y = point[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                // Searching from the last sticker finds the topmost one under the finger first.
                for (int i = stickers.size() - 1; i >= 0 && !locked && dragged == null; i--) {
                    if (stickers.get(i).contains(x, y)) {
                        dragged = stickers.get(i);
                    }
                }
                // Returning false on DOWN gives up the gesture, so no MOVE events follow.
                if (dragged == null && !painting) {
                    return false;
                }
                if (dragged == null) {
                    // A tap without any move still leaves a dot.
                    new Canvas(strokes).drawPoint(x, y, paint);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    // The sticker moves by the change since the last event, in picture pixels.
                    dragged.x += x - lastX;
                    dragged.y += y - lastY;
                } else {
                    new Canvas(strokes).drawLine(lastX, lastY, x, y, paint);
                }
                break;
            default:
                // UP, CANCEL and any other action end a drag.
                dragged = null;
                break;
        }
        // Stored in picture coordinates for the next MOVE's delta or line.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}

/*
 * Draws a frame of a video stretched over the whole bar, dims the parts outside the chosen section
 * and marks its two ends with white bars. setCropMaxInterval sets the length and resets the
 * section to all of it. Each touch turns the finger's x into milliseconds, moves the handle picked
 * on the press, reports both ends and redraws.
 */
package com.cytavan.lkage.wuxian.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The trim range under a video: a frame of it as the backdrop and two handles that the finger
 * drags to choose the section from leftSlideMillis to rightSlideMillis, in milliseconds within
 * 0..cropMaxInterval; each change is reported to the section listener.
 */
public class VideoCropSeekBar extends View {

    public interface OnSectionChangeListener {
        void onSectionChange(long left, long right);
    }

    private final Paint paint = new Paint();
    private Bitmap frame;
    private long cropMaxInterval;
    private long leftSlideMillis;
    private long rightSlideMillis;
    /**
     * Picked on the press and kept for the rest of that gesture.
     */
    private boolean draggingLeft;
    private OnSectionChangeListener listener;

    public VideoCropSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoUri(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), uri);
            frame = retriever.getFrameAtTime();
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        invalidate();
    }

    /** The whole video is chosen until a handle moves. */
    public void setCropMaxInterval(long cropMaxInterval) {
        this.cropMaxInterval = cropMaxInterval;
        leftSlideMillis = 0;
        rightSlideMillis = cropMaxInterval;
        invalidate();
    }

    public long getCropMaxInterval() {
        return cropMaxInterval;
    }

    public long getLeftSlideMillis() {
        return leftSlideMillis;
    }

    public long getRightSlideMillis() {
        return rightSlideMillis;
    }

    public void setOnSectionChange(OnSectionChangeListener listener) {
        this.listener = listener;
    }

    // The handle nearer the finger when it goes down follows it; the handles do not cross.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: width 400, x 200 and length 3000 give 1500 ms; a finger left or right of the
        // bar clamps to 0 or to the length.
        long at = Math.max(0, Math.min(cropMaxInterval, (long) (event.getX() / getWidth() * cropMaxInterval)));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // On equal distance the right handle moves: a press at 1500 between handles at 0 and
            // 3000 drags the right one.
            draggingLeft = Math.abs(at - leftSlideMillis) < Math.abs(at - rightSlideMillis);
        }
        if (draggingLeft) {
            leftSlideMillis = Math.min(at, rightSlideMillis);
        } else {
            rightSlideMillis = Math.max(at, leftSlideMillis);
        }
        // Reported on every event, the press and the release included, even when nothing changed.
        listener.onSectionChange(leftSlideMillis, rightSlideMillis);
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame != null) {
            canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        // Before a length is set there is nothing to scale the handles against, and dividing by 0
        // is avoided.
        if (cropMaxInterval <= 0) {
            return;
        }
        // Example: width 400 and left 750 of 3000 ms put the left edge at 100 pixels.
        float left = getWidth() * leftSlideMillis / (float) cropMaxInterval;
        float right = getWidth() * rightSlideMillis / (float) cropMaxInterval;
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, left, getHeight(), paint);
        canvas.drawRect(right, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        // Each 8-pixel bar lies inside the section, so in a section under 16 pixels wide the bars
        // overlap.
        canvas.drawRect(left, 0, left + 8, getHeight(), paint);
        canvas.drawRect(right - 8, 0, right, getHeight(), paint);
    }
}

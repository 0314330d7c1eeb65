/*
 * Moves the view by the change in the finger's raw screen position from one touch event to the
 * next, and tracks whether that position lies within the bounds set by setLimitsX and setLimitsY.
 * Each move first shifts the view, then reports to the limits listener only when the finger
 * crosses the bounds, then calls the touch listener. The current side is kept for isOutLimits to
 * read.
 */
package com.cytavan.lkage.wuxian.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view the finger drags. The limits are screen coordinates of the finger: leaving them and
 * coming back are reported, and while the finger is outside the view counts as out of limits.
 */
public class TouchView extends View {

    public interface OnLimitsListener {
        void OnOutLimits(float cx, float cy);

        void OnInnerLimits(float cx, float cy);
    }

    public interface OnTouchListener {
        void onDown(TouchView view, MotionEvent event);

        void onMove(TouchView view, MotionEvent event);

        void onUp(TouchView view, MotionEvent event);
    }

    /**
     * Inclusive bounds in raw screen pixels; until they are set they are all 0, so only the point
     * (0,0) counts as inside.
     */
    private int minX, maxX, minY, maxY;
    private float lastX, lastY;
    private boolean outLimits;
    private OnLimitsListener limitsListener;
    private OnTouchListener touchListener;

    public TouchView(Context context) {
        super(context);
    }

    public void setLimitsX(int min, int max) {
        minX = min;
        maxX = max;
    }

    public void setLimitsY(int min, int max) {
        minY = min;
        maxY = max;
    }

    public void setOnLimitsListener(OnLimitsListener listener) {
        limitsListener = listener;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    public boolean isOutLimits() {
        return outLimits;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates do not shift as the view moves itself, so the difference between two
        // events is the finger's true travel.
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchListener.onDown(this, event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: lastX 100 and x 130 move the view 30 pixels right.
                setX(getX() + x - lastX);
                setY(getY() + y - lastY);
                boolean out = x < minX || x > maxX || y < minY || y > maxY;
                if (out != outLimits) {
                    outLimits = out;
                    if (out) {
                        limitsListener.OnOutLimits(x, y);
                    } else {
                        limitsListener.OnInnerLimits(x, y);
                    }
                }
                touchListener.onMove(this, event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchListener.onUp(this, event);
                break;
        }
        // Stored after every action, the press included, so the first move is measured from where
        // the finger went down.
        lastX = x;
        lastY = y;
        return true;
    }
}

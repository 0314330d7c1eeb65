/*
 * Draws freehand strokes with the finger. Each touch starts a new Path in a list, later touch
 * events extend that path, and onDraw redraws every path with the same paint.
 */
package com.cytavan.lkage.wuxian.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing over the video with the finger: each stroke is one path, and pathSum counts them.
 */
public class GraffitiView extends View {
    private final List<Path> paths = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(Color.RED);
    }

    /**
     * Counts strokes that were begun, so a single tap with no movement counts as one.
     */
    public int getPathSum() {
        return paths.size();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN opens a path. Every other action, including up and cancel, draws a line
        // from the last point to the current one.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            paths.add(new Path());
            paths.get(paths.size() - 1).moveTo(event.getX(), event.getY());
        } else {
            paths.get(paths.size() - 1).lineTo(event.getX(), event.getY());
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All strokes share one paint: red, 8 pixels wide.
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
    }
}

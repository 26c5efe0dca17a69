/*
 * Draws a progress ring as two arcs over the same oval: first a grey track of the full 270
 * degrees, then the progress colour over the share set by setProgress. The setters store a value
 * and invalidate, so onDraw rebuilds the oval from the current size and padding on each draw.
 */
package com.taltavex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Open ring (270 degrees, gap at the bottom) filled clockwise in proportion to progress out of
 * 100.
 */
public class ArcProgress extends View {

    /**
     * Angles run clockwise from 3 o'clock, so starting at 135 and sweeping 270 ends at 45, leaving
     * the 90 degree gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float strokeWidth;
    private int mProgressColor = Color.parseColor("#1E9CF6");
    private int progress;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 8 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setmProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so -5 draws no progress and 150 draws a full ring.
        this.progress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on the oval's edge, so insetting by half its width keeps the thick
        // line inside the view.
        float inset = strokeWidth / 2;
        oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        paint.setColor(Color.parseColor("#E6E6E6"));
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint);
        paint.setColor(mProgressColor);
        // Progress 40 sweeps 270 * 40 / 100 = 108 degrees.
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * progress / MAX, false, paint);
    }
}

/*
 * Draws a white dashed line from the view's top-left corner, running 500 px either right or down.
 * The direction comes from an orientation string read from the first attribute of the
 * DashedLineView styleable.
 */
package com.taltavex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.taltavex.R;

public class DashedLineView extends View {

    private String orientation;
    public DashedLineView(Context context) {
    this(context, null);
    }

    public DashedLineView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashedLineView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DashedLineView);
        orientation = array.getString(0);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        Path mPath = new Path();
        // Any other orientation value, a missing one included, leaves the path empty and nothing
        // is drawn; the fixed 500 px length ignores the view's size, so the line stops at the
        // view's edge when the view is smaller.
        if ("horizontal".equals(orientation)) {
            mPath.moveTo(0, 0);
            mPath.lineTo(500, 0);
        } else if ("vertical".equals(orientation)) {
            mPath.moveTo(0,0);
            mPath.lineTo(0, 500);
        }

        float[] intervals = { 8,8,8,8};
        // Dashes of 8 px alternate with 8 px gaps, and a phase of 1 shifts the pattern start by
        // one pixel; the paint's default stroke width of 0 draws a hairline.
        DashPathEffect effects = new DashPathEffect(intervals, 1);
        mPaint.setPathEffect(effects);
        canvas.drawPath(mPath, mPaint);
    }
}

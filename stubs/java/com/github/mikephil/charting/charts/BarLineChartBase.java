// Stands in for MPAndroidChart 2.0.x (com.github.PhilJay:MPAndroidChart, served only by JitPack): charts.BarLineChartBase.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;
import java.util.Locale;

/**
 * Base of the line and bar charts: an x axis of labels, a left value axis (the right one is kept
 * but not drawn) and the data drawn between them. Each x index gets an equal slot of the width
 * (times the view port's x scale); its label and its point or bars sit in the middle of the slot.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    /**
     * MPAndroidChart draws the right axis unless it is disabled; this stub never reads this axis,
     * so its settings have no effect here.
     */
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final XAxis mXAxis = new XAxis();
    private boolean mDrawBorders = false;
    private int mBorderColor = Color.BLACK;
    private boolean mDrawGridBackground = true;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom = false;

    /** Set for each draw: the data area, the slot width and the value range. */
    protected RectF mContent = new RectF();
    protected float mSlot;
    protected float mYMin;
    protected float mYMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public boolean isDrawBordersEnabled() {
        return mDrawBorders;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoom;
    }

    /** Middle of the slot of x index i. */
    protected float xPos(int i) {
        return mContent.left + (i + 0.5f) * mSlot;
    }

    /** Pixel height of value v. */
    protected float yPos(float v) {
        return mContent.bottom - (v - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    /** 1, 2 or 5 times a power of ten, at least raw (e.g. 17.3 gives 20). */
    private static float niceStep(float raw) {
        float magnitude = (float) Math.pow(10, Math.floor(Math.log10(raw)));
        float f = raw / magnitude;
        return (f <= 1f ? 1f : f <= 2f ? 2f : f <= 5f ? 5f : 10f) * magnitude;
    }

    /** The axis formatter's text, or the value with as many decimals as the step needs. */
    private String formatAxisLabel(float value, float step) {
        if (mAxisLeft.getValueFormatter() != null) {
            return mAxisLeft.getValueFormatter().getFormattedValue(value);
        }
        int digits = step >= 1f ? 0 : (int) Math.ceil(-Math.log10(step));
        return String.format(Locale.US, "%." + digits + "f", value);
    }

    /** Draws the data sets inside mContent with xPos and yPos. */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        float gap = Utils.convertDpToPixel(4f);
        // Value range: the data's, stretched to zero when the axis starts at zero, topped by the
        // custom maximum (labels then divide the range evenly) or else by 10% headroom and
        // rounded out to a step of 1, 2 or 5 times a power of ten.
        mYMin = mData.getYMin();
        mYMax = mData.getYMax();
        if (mAxisLeft.isStartAtZeroEnabled()) {
            mYMin = Math.min(0f, mYMin);
            mYMax = Math.max(0f, mYMax);
        }
        int labelCount = mAxisLeft.getLabelCount();
        float step;
        if (mAxisLeft.isAxisMaxCustom()) {
            mYMax = mAxisLeft.getAxisMaxValue();
            if (mYMax <= mYMin) {
                mYMax = mYMin + 1f;
            }
            step = (mYMax - mYMin) / (labelCount - 1);
        } else {
            mYMax += (mYMax - mYMin) * 0.1f;
            if (mYMax <= mYMin) {
                mYMax = mYMin + 1f;
            }
            step = niceStep((mYMax - mYMin) / (labelCount - 1));
            mYMin = (float) Math.floor(mYMin / step) * step;
            mYMax = (float) Math.ceil(mYMax / step) * step;
            labelCount = Math.round((mYMax - mYMin) / step) + 1;
        }
        String[] yLabels = new String[labelCount];
        mPaint.setTextSize(mAxisLeft.getTextSize());
        float yLabelWidth = 0f;
        for (int k = 0; k < labelCount; k++) {
            yLabels[k] = formatAxisLabel(mYMin + k * step, step);
            yLabelWidth = Math.max(yLabelWidth, mPaint.measureText(yLabels[k]));
        }
        mContent.set(content);
        mContent.top += Math.max(gap, mAxisLeft.getTextSize());
        mContent.right -= gap;
        if (mAxisLeft.isEnabled()) {
            mContent.left += yLabelWidth + gap;
        }
        boolean xTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        if (mXAxis.isEnabled()) {
            float h = mXAxis.getTextSize() + gap;
            if (xTop) {
                mContent.top += h;
            } else {
                mContent.bottom -= h;
            }
        }
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mContent, mPaint);
        }
        List<String> xVals = mData.getXVals();
        int n = Math.max(1, mData.getXValCount());
        mSlot = mContent.width() * mViewPortHandler.getScaleX() / n;

        // Horizontal grid lines and the left axis labels.
        mPaint.setStrokeWidth(1f);
        for (int k = 0; k < labelCount; k++) {
            float y = yPos(mYMin + k * step);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(mAxisLeft.getGridColor());
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
                mPaint.setColor(mAxisLeft.getTextColor());
                mPaint.setTextSize(mAxisLeft.getTextSize());
                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(yLabels[k], mContent.left - gap, y + mPaint.getTextSize() / 3f, mPaint);
            }
        }

        // Vertical grid lines and x labels, every skip-th one so that labels keep their spacing.
        canvas.save();
        canvas.clipRect(mContent.left, 0, mContent.right, getHeight());
        mPaint.setTextSize(mXAxis.getTextSize());
        mPaint.setTextAlign(Paint.Align.CENTER);
        float widest = 0f;
        for (String label : xVals) {
            widest = Math.max(widest, mPaint.measureText(label == null ? "" : label));
        }
        widest += mXAxis.getSpaceBetweenLabels() * mPaint.measureText("h");
        int skip = Math.max(1, (int) Math.ceil(widest / mSlot));
        for (int i = 0; i < xVals.size(); i += skip) {
            float x = xPos(i);
            if (x < mContent.left || x > mContent.right) {
                continue;
            }
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() && xVals.get(i) != null) {
                float half = mPaint.measureText(xVals.get(i)) / 2f;
                if (mXAxis.isAvoidFirstLastClippingEnabled() && (i == 0 || i == xVals.size() - 1)) {
                    x = Math.max(mContent.left + half, Math.min(mContent.right - half, x));
                }
                mPaint.setColor(mXAxis.getTextColor());
                float y = xTop ? mContent.top - gap : mContent.bottom + gap + mPaint.getTextSize();
                canvas.drawText(xVals.get(i), x, y, mPaint);
            }
        }
        drawData(canvas);
        canvas.restore();

        // Axis lines, limit lines and borders.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            float y = xTop ? mContent.top : mContent.bottom;
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            float y = yPos(l.getLimit());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(l.getLineColor());
            mPaint.setStrokeWidth(l.getLineWidth());
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            if (l.getLabel() != null && l.getLabel().length() > 0) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(l.getTextColor());
                mPaint.setTextSize(l.getTextSize());
                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(l.getLabel(), mContent.right, y - gap, mPaint);
            }
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(1f);
            mPaint.setColor(mBorderColor);
            canvas.drawRect(mContent, mPaint);
        }
    }
}

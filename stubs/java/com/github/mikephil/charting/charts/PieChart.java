// Stands in for MPAndroidChart 2.0.x (com.github.PhilJay:MPAndroidChart, served only by JitPack): charts.PieChart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the first PieDataSet as slices clockwise from the top, each its share of the set's sum,
 * with an optional hole and centre text. Slice values (as percents of the sum when percent values
 * are used) and, when enabled, the slice's x label are written on each slice. The legend lists one
 * entry a slice: x label i with colour i.
 */
public class PieChart extends Chart<PieData> {

    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private int mHoleColor = Color.WHITE;
    private boolean mUsePercentValues = false;
    private boolean mDrawXLabels = true;
    private String mCenterText = "";
    private boolean mRotateEnabled = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    /** Hole radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    /** When true slice values are written as percents of the sum. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    /** When true each slice also shows its x label. */
    public void setDrawSliceText(boolean enabled) {
        mDrawXLabels = enabled;
    }

    public boolean isDrawSliceTextEnabled() {
        return mDrawXLabels;
    }

    public void setCenterText(String text) {
        mCenterText = text != null ? text : "";
    }

    public String getCenterText() {
        return mCenterText;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotateEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return mRotateEnabled;
    }

    @Override
    protected List<String> getLegendLabels() {
        List<String> labels = new ArrayList<String>();
        int count = mData.getDataSetByIndex(0).getEntryCount();
        for (int i = 0; i < count; i++) {
            labels.add(i < mData.getXValCount() ? mData.getXVals().get(i) : "");
        }
        return labels;
    }

    @Override
    protected List<Integer> getLegendColors() {
        PieDataSet set = mData.getDataSetByIndex(0);
        List<Integer> colors = new ArrayList<Integer>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            colors.add(set.getColor(i));
        }
        return colors;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        PieDataSet set = mData.getDataSetByIndex(0);
        float radius = Math.min(content.width(), content.height()) / 2f - Utils.convertDpToPixel(4f);
        if (radius <= 0f) {
            return;
        }
        float cx = content.centerX();
        float cy = content.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float sum = set.getYValueSum();
        float holeRadius = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        float textRadius = mDrawHole ? (radius + holeRadius) / 2f : radius * 0.6f;
        List<Entry> entries = set.getYVals();
        float angle = 270f;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = sum == 0f ? 0f : entries.get(i).getVal() / sum * 360f;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + set.getSliceSpace() / 2f, Math.max(0f, sweep - set.getSliceSpace()), true, mPaint);
            angle += sweep;
        }
        // This stub draws only the solid hole, while the library also draws a half-transparent
        // circle around the hole by default.
        if (mDrawHole) {
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, holeRadius, mPaint);
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            float val = entries.get(i).getVal();
            float sweep = sum == 0f ? 0f : val / sum * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) (textRadius * Math.cos(mid));
            float y = cy + (float) (textRadius * Math.sin(mid));
            angle += sweep;
            mPaint.setColor(set.getValueTextColor());
            mPaint.setTextSize(set.getValueTextSize());
            if (set.isDrawValuesEnabled()) {
                float shown = mUsePercentValues && sum != 0f ? val / sum * 100f : val;
                canvas.drawText(Utils.formatNumber(set.getValueFormatter(), shown), x, y, mPaint);
                y += mPaint.getTextSize();
            }
            if (mDrawXLabels && i < mData.getXValCount()) {
                canvas.drawText(mData.getXVals().get(i), x, y, mPaint);
            }
        }
        // This stub writes the centre text as one line with Canvas.drawText, while the library
        // splits it at line breaks and writes each line.
        if (mCenterText.length() > 0) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(Utils.convertDpToPixel(12f));
            canvas.drawText(mCenterText, cx, cy + mPaint.getTextSize() / 3f, mPaint);
        }
    }
}

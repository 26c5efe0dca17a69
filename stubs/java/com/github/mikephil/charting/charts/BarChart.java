// Stands in for MPAndroidChart 2.0.x (com.github.PhilJay:MPAndroidChart, served only by JitPack): charts.BarChart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Draws bars from zero (or from the bottom of the axis when it does not start at zero) to each
 * value. With several data sets the bars of one x index stand side by side in its slot, in data
 * set order; each data set leaves its bar space (a percent of the slot) free.
 */
public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<BarDataSet> sets = mData.getDataSets();
        float base = Math.max(mYMin, Math.min(mYMax, 0f));
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            float space = mSlot * set.getBarSpace();
            float barWidth = (mSlot - space) / sets.size();
            List<BarEntry> entries = set.getYVals();
            for (int j = 0; j < entries.size(); j++) {
                BarEntry e = entries.get(j);
                float left = mContent.left + e.getXIndex() * mSlot + space / 2f + s * barWidth;
                float top = yPos(Math.max(e.getVal(), base));
                float bottom = yPos(Math.min(e.getVal(), base));
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(j));
                canvas.drawRect(left, top, left + barWidth, bottom, mPaint);
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(set.getValueTextSize());
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    // Every label here sits 2 dp above the bar's top edge, so a negative bar's
                    // label lands just above the zero line. MPAndroidChart by default places a
                    // negative value's label below its bar.
                    canvas.drawText(Utils.formatNumber(set.getValueFormatter(), e.getVal()),
                            left + barWidth / 2f, top - Utils.convertDpToPixel(2f), mPaint);
                }
            }
        }
    }
}

// Stands in for MPAndroidChart 2.0.x (com.github.PhilJay:MPAndroidChart, served only by JitPack): charts.Chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the charts: keeps the data and the settings it is given and draws them plainly in
 * onDraw (no touch handling; animate calls only record their duration and redraw at once).
 * Without data, or with data that holds no entry, it draws the no-data text.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends ViewGroup {

    protected T mData;
    private String mDescription = "Description";
    private String mNoDataText = "No chart data available.";
    private String mNoDataTextDescription;
    private boolean mTouchEnabled = true;
    private boolean mHighlightEnabled = true;
    private int mAnimationDuration;
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Text drawn at the bottom right; an empty string draws none. */
    public void setDescription(String desc) {
        mDescription = desc != null ? desc : "";
        invalidate();
    }

    public String getDescription() {
        return mDescription;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /** Second line below the no-data text. */
    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public String getNoDataTextDescription() {
        return mNoDataTextDescription;
    }

    /**
     * The flag is only stored and returned, because this stub handles no touch at all; in
     * MPAndroidChart it turns the chart's touch gestures on or off.
     */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    /**
     * Only stored as well, since nothing is ever highlighted here; in MPAndroidChart it decides
     * whether tapping a value highlights it.
     */
    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /** Records the duration and redraws; the stand-in draws the finished chart at once. */
    public void animateX(int durationMillis) {
        mAnimationDuration = durationMillis;
        invalidate();
    }

    /**
     * Like animateX, this only records the duration and redraws the finished chart, whereas
     * MPAndroidChart grows the y values from zero to their full height over the given time.
     */
    public void animateY(int durationMillis) {
        mAnimationDuration = durationMillis;
        invalidate();
    }

    public int getAnimationDuration() {
        return mAnimationDuration;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gets 200dp each way.
        int size = (int) Utils.convertDpToPixel(200f);
        setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
                Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.reset();
        mPaint.setAntiAlias(true);
        if (mData == null || mData.getYValCount() == 0) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(Utils.convertDpToPixel(12f));
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            if (mNoDataTextDescription != null && mNoDataTextDescription.length() > 0) {
                canvas.drawText(mNoDataTextDescription, getWidth() / 2f,
                        getHeight() / 2f + mPaint.getTextSize() * 1.5f, mPaint);
            }
            return;
        }
        RectF content = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        if (mDescription.length() > 0) {
            mPaint.setColor(Color.BLACK);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            mPaint.setTextSize(Utils.convertDpToPixel(9f));
            canvas.drawText(mDescription, content.right, content.bottom - mPaint.descent(), mPaint);
            content.bottom -= mPaint.getTextSize() * 1.3f;
        }
        drawLegend(canvas, content);
        mPaint.reset();
        mPaint.setAntiAlias(true);
        drawChart(canvas, content);
    }

    /** Draws the chart itself inside content (the view less padding, description and legend). */
    protected abstract void drawChart(Canvas canvas, RectF content);

    /** Legend labels, one a data set; the pie overrides this with one a slice. */
    protected List<String> getLegendLabels() {
        List<String> labels = new ArrayList<String>();
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            labels.add(set.getLabel());
        }
        return labels;
    }

    /** Legend colours, in the order of getLegendLabels. */
    protected List<Integer> getLegendColors() {
        List<Integer> colors = new ArrayList<Integer>();
        for (DataSet<? extends Entry> set : mData.getDataSets()) {
            colors.add(set.getColor());
        }
        return colors;
    }

    /**
     * Draws the legend as a row below the chart (BELOW_CHART_*) or as a column at its left
     * (LEFT_OF_CHART), and takes the space it uses out of content.
     */
    private void drawLegend(Canvas canvas, RectF content) {
        List<String> labels = getLegendLabels();
        if (!mLegend.isEnabled() || labels.isEmpty()) {
            return;
        }
        List<Integer> colors = getLegendColors();
        float form = mLegend.getFormSize();
        float gap = Utils.convertDpToPixel(4f);
        mPaint.setTextSize(mLegend.getTextSize());
        mPaint.setTextAlign(Paint.Align.LEFT);
        float rowHeight = Math.max(form, mPaint.getTextSize()) + gap;
        boolean column = mLegend.getPosition() == Legend.LegendPosition.LEFT_OF_CHART;
        float total = 0f;
        float widest = 0f;
        for (String label : labels) {
            float w = form + gap + mPaint.measureText(label == null ? "" : label) + 2 * gap;
            total += w;
            widest = Math.max(widest, w);
        }
        float x = content.left;
        float y = column ? content.top : content.bottom - rowHeight;
        if (!column && mLegend.getPosition() == Legend.LegendPosition.BELOW_CHART_CENTER) {
            x = content.centerX() - total / 2f;
        }
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            float cy = y + rowHeight / 2f;
            mPaint.setColor(colors.get(i % colors.size()));
            if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2f, cy, form / 2f, mPaint);
            } else {
                canvas.drawRect(x, cy - form / 2f, x + form, cy + form / 2f, mPaint);
            }
            mPaint.setColor(mLegend.getTextColor());
            canvas.drawText(label, x + form + gap, cy + mPaint.getTextSize() / 3f, mPaint);
            if (column) {
                y += rowHeight;
            } else {
                x += form + gap + mPaint.measureText(label) + 2 * gap;
            }
        }
        if (column) {
            content.left += widest;
        } else {
            content.bottom -= rowHeight;
        }
    }
}

// Stands in for MPAndroidChart 2.0.x (com.github.PhilJay:MPAndroidChart, served only by JitPack): components.AxisBase.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings shared by both axes: grid lines, the axis line and the limit lines.
 */
public abstract class AxisBase extends ComponentBase {

    private int mGridColor = Color.GRAY;
    private int mAxisLineColor = Color.GRAY;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected final List<LimitLine> mLimitLines = new ArrayList<LimitLine>();

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    /**
     * This stub has no setter for this flag, so axis labels stay on, while the library's axes
     * offer setDrawLabels to turn them off.
     */
    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void addLimitLine(LimitLine l) {
        mLimitLines.add(l);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }
}

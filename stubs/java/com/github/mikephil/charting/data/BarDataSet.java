// Stands in for MPAndroidChart 2.0.x (com.github.PhilJay:MPAndroidChart, served only by JitPack): data.BarDataSet.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * A bar series and the space left between bar groups.
 */
public class BarDataSet extends DataSet<BarEntry> {

    private float mBarSpace = 0.15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Space between bar groups, in percent of the slot of one x value. */
    public void setBarSpacePercent(float percent) {
        mBarSpace = percent / 100f;
    }

    public float getBarSpace() {
        return mBarSpace;
    }
}

// Stands in for MPAndroidChart 2.0.x (com.github.PhilJay:MPAndroidChart, served only by JitPack): data.BarEntry.
package com.github.mikephil.charting.data;

/**
 * One bar's value, at the x index of the label it belongs to.
 */
public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}

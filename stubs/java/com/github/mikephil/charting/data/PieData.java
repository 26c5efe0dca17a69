// Stands in for MPAndroidChart 2.0.x (com.github.PhilJay:MPAndroidChart, served only by JitPack): data.PieData.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The x labels and pie data sets of a PieChart.
 */
public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, toList(dataSet));
    }
}

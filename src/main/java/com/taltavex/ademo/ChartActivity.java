/*
 * Displays a line chart of six fixed monthly values. onCreate binds the chart view and fills the
 * months and values lists. It then sets up ChartHelper2 (grid lines off, white text, integer
 * labels) and passes the lists and colours to ChartHelper.showLineChart.
 */
package com.taltavex.ademo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.taltavex.R;
import com.taltavex.utils.ChartHelper;
import com.taltavex.utils.ChartHelper2;

import java.util.ArrayList;
import java.util.List;

public class ChartActivity extends Activity {

    private LineChart lineChart;
    private List<String> months;
    private List<Float> values;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        lineChart = (LineChart) this.findViewById(R.id.line_chart);
        loadChartData();
        ChartHelper2.setIsShowHorGridLine(false);
        ChartHelper2.setIsShowVertGridLine(false);
        ChartHelper2.setTextColor(Color.WHITE);
        ChartHelper2.setValueForMatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                // The cast truncates toward zero, so 56.0 shows as "56" and 22.7 would show as
                // "22".
                return (int) v + "";
            }
        });
        ChartHelper.showLineChart(lineChart, months, values, 0, Color.WHITE, Color.WHITE, Color.WHITE, false, Color.parseColor("#93d0c3"), null,null);
    }

    /**
     * Labels and values pair by index, so "2月" goes with 56 and "5月" with 86.
     */
    private void loadChartData() {
        months = new ArrayList<>();
        months.add("1月");
        months.add("2月");
        months.add("3月");
        months.add("4月");
        months.add("5月");
        months.add("6月");
        values = new ArrayList<>();
        values.add(22f);
        values.add(56f);
        values.add(34f);
        values.add(20f);
        values.add(86f);
        values.add(62f);
    }
}

/*
 * Shows a grouped bar chart of growth figures by age band, comparing two series side by side.
 * initData builds seven age labels and two matching seven-value lists, and sets chart styling
 * through static ChartHelper2 calls. It then hands everything to showGroupedBarChart. onCreate
 * only sets the layout, and barChart is filled in by ChildInfoActivity$$ViewBinder.
 */
package com.taltavex.module.family;

import android.graphics.Color;
import android.os.Bundle;

import butterknife.Bind;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.taltavex.R;
import com.taltavex.main.BaseActivity;
import com.taltavex.utils.ChartHelper2;

import java.util.ArrayList;
import java.util.List;

/**
 * 孩子生长信息
 */
public class ChildInfoActivity extends BaseActivity {
    @Bind(R.id.barchart_child_info)
    BarChart barChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_info);
    }

    @Override
    public void initData() {
        // Seven age-band labels. Each index lines up with the same index in maxData and minData,
        // so all three lists must stay the same length.
        List<String> days = new ArrayList<>();
        days.add("0-6个月");
        days.add("6-12个月");
        days.add("1-3岁");
        days.add("3-5岁");
        days.add("5-13岁");
        days.add("13-18岁");
        days.add("18-20岁");

        List<Float> maxData = new ArrayList<Float>();
        maxData.add(0.7f);
        maxData.add(0.9f);
        maxData.add(1.3f);
        maxData.add(1.7f);
        maxData.add(2.4f);
        maxData.add(3.4f);
        maxData.add(3.7f);
        List<Float> minData = new ArrayList<Float>();
        minData.add(0.7f);
        minData.add(0.9f);
        minData.add(1.3f);
        minData.add(1.7f);
        minData.add(2.1f);
        minData.add(2.4f);
        minData.add(2.7f);

        // Prints each bar value as its plain float text, so 2.4f becomes "2.4".
        ChartHelper2.setValueForMatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v) {
                return "" + v;
            }
        });
        ChartHelper2.setTextColor(Color.BLACK);
        ChartHelper2.setIsShowHorGridLine(true);
        ChartHelper2.setIsShowVertGridLine(false);
        ChartHelper2.setDrawValues(true);
        ChartHelper2.setGridLineColor(Color.GRAY);
        ChartHelper2.setIsShowLegend(true);


        // maxData is passed with label 男 and minData with 女, followed by red, blue and black. At
        // index 4, "5-13岁", that gives values of 2.4 and 2.1.
        ChartHelper2.showGroupedBarChart(barChart, days, maxData, "男", minData, "女", Color.RED, Color.BLUE, Color.BLACK);
    }

    @Override
    public void initNetData() {

    }
}

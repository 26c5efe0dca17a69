package com.taltavex.utils;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Draws the report and history charts. Unlike ChartHelper2 it keeps no settings: every call
 * takes what it needs as arguments. Value i of a list belongs to label i of xData.
 */
public class ChartHelper {

	/**
	 * Draws one line.
	 *
	 * @param yMax       top of the value axis; 0 or less takes it from the data
	 * @param lineColor  colour of the line and its points
	 * @param axisColor  colour of the axis lines
	 * @param textColor  colour of the axis labels and point values
	 * @param drawFilled whether the area below the line is filled with fillColor
	 * @param formatter  formats axis labels and point values; null keeps the default format
	 * @param limitLine  a reference line on the value axis (e.g. a target), or null
	 */
	public static void showLineChart(LineChart chart, List<String> xData, List<Float> yData, int yMax,
			int lineColor, int axisColor, int textColor, boolean drawFilled, int fillColor,
			ValueFormatter formatter, LimitLine limitLine) {
		ArrayList<Entry> entries = new ArrayList<Entry>();
		for (int i = 0; i < yData.size(); i++) {
			// The second argument is the x index, so value i belongs to label i of xData.
			entries.add(new Entry(yData.get(i), i));
		}
		LineDataSet dataSet = new LineDataSet(entries, "");
		dataSet.setColor(lineColor);
		dataSet.setCircleColor(lineColor);
		// Line width and circle size are given in dp.
		dataSet.setLineWidth(2f);
		dataSet.setCircleSize(3f);
		dataSet.setDrawFilled(drawFilled);
		dataSet.setFillColor(fillColor);
		dataSet.setValueTextColor(textColor);
		dataSet.setValueTextSize(10f);
		if (formatter != null) {
			// The same formatter is used for the point values and, through styleChart, for the
			// axis labels.
			dataSet.setValueFormatter(formatter);
		}

		styleChart(chart, axisColor, textColor, formatter, false);
		YAxis yAxis = chart.getAxisLeft();
		// A chart may be drawn again; resetting the maximum stops the yMax of an earlier call from
		// staying in force.
		if (yMax > 0) {
			yAxis.setAxisMaxValue(yMax);
		} else {
			yAxis.resetAxisMaxValue();
		}
		// The chart may be drawn again (e.g. on each refresh), so the old reference line goes first.
		yAxis.removeAllLimitLines();
		if (limitLine != null) {
			yAxis.addLimitLine(limitLine);
		}
		// setData comes last, so the first draw and the animation use every setting made above.
		chart.setData(new LineData(xData, dataSet));
		// The line is revealed from left to right over 1000 ms.
		chart.animateX(1000);
	}

	/**
	 * Same as showLineChart.
	 */
	public static void drawLineChart(LineChart chart, List<String> xData, List<Float> yData, int yMax,
			int lineColor, int axisColor, int textColor, boolean drawFilled, int fillColor,
			ValueFormatter formatter, LimitLine limitLine) {
		showLineChart(chart, xData, yData, yMax, lineColor, axisColor, textColor, drawFilled, fillColor,
				formatter, limitLine);
	}

	/**
	 * Draws one bar per value, in barColor, with its value above it.
	 */
	public static void showBarChart(BarChart chart, List<String> xData, List<Float> yData, int barColor) {
		BarDataSet dataSet = createBarDataSet(yData, "", barColor, true);
		styleChart(chart, Color.GRAY, Color.BLACK, null, false);
		// Clears any maximum left on this chart by an earlier call.
		chart.getAxisLeft().resetAxisMaxValue();
		chart.setData(new BarData(xData, dataSet));
		chart.animateY(1000);
	}

	/**
	 * Draws two bars per label side by side (e.g. actual against target), with a legend naming
	 * title1 and title2.
	 *
	 * @param drawValues whether each bar shows its value
	 */
	public static void showComparisonBarChart(BarChart chart, List<String> xData, List<Float> yData,
			String title1, List<Float> yData2, String title2, int barColor1, int barColor2, boolean drawValues) {
		List<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(createBarDataSet(yData, title1, barColor1, drawValues));
		dataSets.add(createBarDataSet(yData2, title2, barColor2, drawValues));
		// Only this chart shows a legend, because two data sets need their titles shown.
		styleChart(chart, Color.GRAY, Color.BLACK, null, true);
		chart.getAxisLeft().resetAxisMaxValue();
		// Both sets share the x labels, so values with the same index are drawn as a pair under
		// one label.
		chart.setData(new BarData(xData, dataSets));
		chart.animateY(1000);
	}

	/**
	 * Same as showComparisonBarChart (the week report's name for it).
	 */
	public static void showWeekComparisonBarChart(BarChart chart, List<String> xData, List<Float> yData,
			String title1, List<Float> yData2, String title2, int barColor1, int barColor2, boolean drawValues) {
		showComparisonBarChart(chart, xData, yData, title1, yData2, title2, barColor1, barColor2, drawValues);
	}

	/**
	 * Draws one slice per map entry, in the map's key order, labelled with the key. Slice i takes
	 * colour i of colors (the colours repeat when there are fewer of them than slices). Each slice
	 * shows its share of the sum of all values as a percent, e.g. 0.25 of a sum of 1 shows "25.0%".
	 */
	public static void showPieChart(PieChart chart, TreeMap<String, Float> data, List<Integer> colors) {
		List<String> labels = new ArrayList<String>();
		ArrayList<Entry> entries = new ArrayList<Entry>();
		for (Map.Entry<String, Float> item : data.entrySet()) {
			// The index is taken before the label is added, so entry i matches label i. A TreeMap
			// orders its keys as strings, so "10" comes before "9".
			entries.add(new Entry(item.getValue(), labels.size()));
			labels.add(item.getKey());
		}
		PieDataSet dataSet = new PieDataSet(entries, "");
		dataSet.setColors(colors);
		dataSet.setSliceSpace(2f);
		dataSet.setValueTextColor(Color.WHITE);
		dataSet.setValueTextSize(11f);
		dataSet.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				// With percent values turned on, the value is already a percent and only needs the
				// sign. Locale.US keeps a dot as the decimal point, as in "25.0%".
				return String.format(Locale.US, "%.1f%%", value);
			}
		});
		chart.setDescription("");
		chart.setNoDataTextDescription("暂无数据");
		chart.setTouchEnabled(false);
		chart.setRotationEnabled(false);
		chart.setUsePercentValues(true);
		chart.setDrawHoleEnabled(true);
		chart.setHoleRadius(40f);
		// No labels are drawn on the slices; the legend names them.
		chart.setDrawSliceText(false);
		Legend legend = chart.getLegend();
		legend.setEnabled(true);
		legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		legend.setForm(Legend.LegendForm.CIRCLE);
		chart.setData(new PieData(labels, dataSet));
		chart.animateY(1000);
	}

	private static BarDataSet createBarDataSet(List<Float> yData, String title, int barColor, boolean drawValues) {
		List<BarEntry> entries = new ArrayList<BarEntry>();
		for (int i = 0; i < yData.size(); i++) {
			entries.add(new BarEntry(yData.get(i), i));
		}
		BarDataSet dataSet = new BarDataSet(entries, title);
		// 30% of each bar's slot is left as space between bars.
		dataSet.setBarSpacePercent(30f);
		dataSet.setColor(barColor);
		dataSet.setDrawValues(drawValues);
		dataSet.setValueTextColor(Color.BLACK);
		dataSet.setValueTextSize(9f);
		return dataSet;
	}

	/**
	 * Shared look of the line and bar charts: no touch, no description, a left value axis from
	 * zero with horizontal grid lines, x labels below without vertical grid lines.
	 */
	private static void styleChart(BarLineChartBase<?> chart, int axisColor, int textColor,
			ValueFormatter formatter, boolean showLegend) {
		chart.setDescription("");
		chart.setNoDataTextDescription("暂无数据");
		chart.setDrawGridBackground(false);
		chart.setDrawBorders(false);
		// Touch is off, and drag, scale and pinch are off as well, so the chart stays fixed even
		// if touch is turned on later.
		chart.setTouchEnabled(false);
		chart.setDragEnabled(false);
		chart.setScaleEnabled(false);
		chart.setPinchZoom(false);
		YAxis yAxis = chart.getAxisLeft();
		// The axis starts at zero even when every value is far above it, so bars and lines are
		// drawn to scale.
		yAxis.setStartAtZero(true);
		yAxis.setLabelCount(5);
		yAxis.setTextColor(textColor);
		yAxis.setAxisLineColor(axisColor);
		yAxis.setValueFormatter(formatter);
		chart.getAxisRight().setEnabled(false);
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		// Keeps the first and last x labels inside the chart instead of cutting them off at the
		// edges.
		xAxis.setAvoidFirstLastClipping(true);
		// At least one character's width is kept between x labels; labels that would crowd are
		// skipped.
		xAxis.setSpaceBetweenLabels(1);
		xAxis.setTextColor(textColor);
		xAxis.setAxisLineColor(axisColor);
		Legend legend = chart.getLegend();
		legend.setEnabled(showLegend);
		legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		legend.setForm(Legend.LegendForm.CIRCLE);
		legend.setTextColor(textColor);
	}
}

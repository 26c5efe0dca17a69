/*
 * Fills MPAndroidChart line and bar charts with one or two lists of values and applies a shared
 * style. Styling options live in static fields set through the setters; each later show call reads
 * them, so they must be set before the show call they should affect, and they apply to all charts
 * drawn afterwards. A show method first builds the chart data from the lists, then sets chart,
 * axis and legend options, attaches the data and starts an x animation. Touch, drag and zoom are
 * turned off and the right axis is hidden on every chart.
 */
package com.taltavex.utils;

import android.graphics.Color;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class ChartHelper2 {


	/**
	 * Default colour for the 4-argument showLineChart, and the value-label colour in all data
	 * builders.
	 */
	private static int lineColor = Color.RED;
	private static int highlightColor = Color.RED;
	/**
	 * Line and circle colour for the simple line chart only.
	 */
	private static int valueColor = Color.RED;
	private static boolean drawValues = true;
	private static boolean drawLeftGridLines = true;
	private static boolean startAtZero = true;
	/**
	 * Boxed Booleans are unboxed when passed to the axis setters, so storing null here through a
	 * setter would throw at the next show call.
	 */
	private static Boolean showHorGridLines = true;
	private static Boolean showVertGridLines = true;
	private static Boolean showLegend = false;
	private static int textColor = Color.GRAY;
	private static boolean drawChartBorders = true;
	private static Boolean showAxisLabels = false;
	private static int gridLineColor = Color.GRAY;
	private static boolean drawFilled = false;
	private static int fillColor = Color.RED;
	/**
	 * Stays null until setValueForMatter is called; then both the left axis labels and the value
	 * labels use it.
	 */
	private static ValueFormatter valueFormatter;

	public static void setLineColor(int lineColor) {
		ChartHelper2.lineColor = lineColor;
	}

	public static void setHighlightColor(int highlightColor) {
		ChartHelper2.highlightColor = highlightColor;
	}

	public static void setValueColor(int valueColor) {
		ChartHelper2.valueColor = valueColor;
	}

	public static void setDrawValues(boolean isdrawValues) {
		drawValues = isdrawValues;
	}

	public static void setDrawLeftGridLines(boolean drawLeftGridLines) {
		ChartHelper2.drawLeftGridLines = drawLeftGridLines;
	}

	public static void setIsStartAtZero(Boolean isStartAtZero) {
		ChartHelper2.startAtZero = isStartAtZero;
	}

	public static void setIsShowHorGridLine(Boolean isShowHorGridLine) {
		ChartHelper2.showHorGridLines = isShowHorGridLine;
	}

	public static void setIsShowLegend(Boolean isShowLegend) {
		ChartHelper2.showLegend = isShowLegend;
	}

	public static void setIsShowVertGridLine(Boolean isShowVertGridLine) {
		ChartHelper2.showVertGridLines = isShowVertGridLine;
	}

	public static void setTextColor(int textColor) {
		ChartHelper2.textColor = textColor;
	}

	public static void setValueForMatter(ValueFormatter formatter) {
		valueFormatter = formatter;
	}

	public static void setGridLineColor(int gridLineColor) {
		ChartHelper2.gridLineColor = gridLineColor;
	}

	public static void setIsDrawFilled(boolean isDrawFilled) {
		drawFilled = isDrawFilled;
	}

	public static void setFillColor(int fillColor) {
		ChartHelper2.fillColor = fillColor;
	}

	/**
	 * Draws the line in the colour given to setLineColor.
	 */
	public static void showLineChart(LineChart chart, List<String> xData,
			List<Float> yData, int axisColor) {
		// Uses the stored line colour for the data, with axisColor for the axis text.
		showLineChart(chart, xData, yData, lineColor, axisColor);
	}

	public static void showLineChart(LineChart chart, List<String> xData,
			List<Float> yData, int dataColor, int axisColor) {
		// Data is built before the chart is styled, so the current static options are read at this
		// call.
		LineData data = createLineData(xData, yData,
				dataColor);
		chart.setDrawBorders(false);
		chart.setDescription("");
		chart.setNoDataTextDescription("暂无数据");
		chart.setDrawGridBackground(false);
		
		chart.setTouchEnabled(false);
		chart.setDragEnabled(false);
		chart.setScaleEnabled(false);
		chart.setPinchZoom(false);
		chart.setBackgroundColor(Color.TRANSPARENT);
		YAxis yAxis = chart.getAxisLeft();
		// drawLeftGridLines switches the whole left axis on or off, labels included, not only its
		// grid lines.
		yAxis.setEnabled(drawLeftGridLines);
		yAxis.setStartAtZero(startAtZero);
		// textColor colours the axis lines, while axisColor colours the axis labels.
		yAxis.setAxisLineColor(textColor);
		yAxis.setTextColor(axisColor);
		yAxis.setDrawGridLines(showHorGridLines);
		yAxis.setGridColor(gridLineColor);
		// Four labels on the left axis here; the simple chart asks for five.
		yAxis.setLabelCount(4);
		if (valueFormatter != null) {
			yAxis.setValueFormatter(valueFormatter);
		}
		YAxis yAxis2 = chart.getAxisRight();
		yAxis2.setEnabled(false);
		yAxis2.setDrawGridLines(false);
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(showVertGridLines);
		xAxis.setGridColor(gridLineColor);
		// Keeps the first and last x labels inside the chart instead of clipped at the edges.
		xAxis.setAvoidFirstLastClipping(true);
		xAxis.setSpaceBetweenLabels(0);
		xAxis.setTextColor(axisColor);
		xAxis.setAxisLineColor(textColor);
		
		
		// setData comes after axis setup and before the legend and animation.
		chart.setData(data);
		Legend legend = chart.getLegend();
		legend.setEnabled(showLegend);
		legend.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
		legend.setForm(Legend.LegendForm.CIRCLE);
		legend.setFormSize(6f);
		legend.setTextColor(Color.BLACK);
		// The line is revealed left to right over 1500 ms.
		chart.animateX(1500);
	}

	private static LineData createLineData(List<String> xData,
			List<Float> yData, int dataColor) {
		ArrayList<Entry> entries = new ArrayList<Entry>();
		// Each y value gets its list index as x position, so yData[i] is drawn above xData[i];
		// xData should be at least as long as yData for every point to have a label.
		for (int i = 0; i < yData.size(); i++) {
			Entry dataEntry = new Entry(
					yData.get(i), i);
			entries.add(dataEntry);
		}
		LineDataSet dataSet = new LineDataSet(entries,
				"y轴数据");
		dataSet.setDrawFilled(drawFilled);
		dataSet.setFillColor(fillColor);
		dataSet.setLineWidth(1.5f);
		dataSet.setCircleSize(3.0f);
		dataSet.setDrawValues(drawValues);
		dataSet.setColor(dataColor);
		dataSet.setCircleColor(dataColor);
		dataSet.setCircleColorHole(dataColor);
		// Value labels take lineColor, not dataColor, so they can differ from the line itself.
		dataSet.setValueTextColor(lineColor);

		dataSet.setValueTextSize(10f);
		if (valueFormatter != null) {
			dataSet.setValueFormatter(valueFormatter);
		}

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(dataSet);
		LineData data = new LineData(xData, dataSets);
		return data;
	}

	public static void showSimpleLineChart(LineChart chart,
			List<String> xData, List<Float> yData, int axisColor) {
		LineData data = createSimpleLineData(
				xData, yData);
		// Unlike showLineChart, this draws a border and a grid background, each in white with
		// alpha 0xaa.
		chart.setDrawBorders(true);
		chart.setBorderColor(Color.parseColor("#aaffffff"));
		chart.setDescription("");
		chart.setNoDataTextDescription("暂无数据");
		chart.setDrawGridBackground(true);
		chart.setGridBackgroundColor(Color.parseColor("#aaffffff"));
		chart.setTouchEnabled(false);
		chart.setDragEnabled(false);
		chart.setScaleEnabled(false);
		chart.setPinchZoom(false);
		chart.setBackgroundColor(Color.TRANSPARENT);
		
		chart.setDescription("");
		// The whole chart view is drawn at 80% opacity.
		chart.setAlpha(0.8f);
		// This second border colour replaces the one set above, so the border is light grey.
		chart.setBorderColor(Color.parseColor("#e5e5e5"));
		chart.setHighlightEnabled(false);
		
		YAxis yAxis = chart.getAxisLeft();
		yAxis.setEnabled(drawLeftGridLines);
		yAxis.setStartAtZero(startAtZero);
		yAxis.setAxisLineColor(textColor);
		yAxis.setTextColor(axisColor);
		yAxis.setDrawGridLines(showHorGridLines);
		yAxis.setGridColor(gridLineColor);
		yAxis.setLabelCount(5);
		if (valueFormatter != null) {
			yAxis.setValueFormatter(valueFormatter);
		}
		YAxis yAxis2 = chart.getAxisRight();
		yAxis2.setEnabled(false);
		yAxis2.setDrawGridLines(false);
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(showVertGridLines);
		xAxis.setGridColor(gridLineColor);
		xAxis.setAvoidFirstLastClipping(true);
		xAxis.setSpaceBetweenLabels(0);
		xAxis.setTextColor(axisColor);
		xAxis.setAxisLineColor(textColor);
		chart.setData(data);
		Legend legend = chart.getLegend();
		// The legend is hidden here whatever showLegend holds.
		legend.setEnabled(false);
		legend.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
		legend.setForm(Legend.LegendForm.CIRCLE);
		legend.setFormSize(6f);
		legend.setTextColor(Color.BLACK);
		chart.animateX(1500);
	}

	private static LineData createSimpleLineData(List<String> xData,
			List<Float> yData) {

		ArrayList<Entry> entries = new ArrayList<Entry>();
		for (int i = 0; i < yData.size(); i++) {
			Entry dataEntry = new Entry(
					yData.get(i), i);

			entries.add(dataEntry);
		}
		LineDataSet dataSet = new LineDataSet(entries, "");
		dataSet.setDrawValues(drawValues);
		dataSet.setColor(valueColor);
		dataSet.setCircleColor(valueColor);
		dataSet.setCircleColorHole(valueColor);
		dataSet.setValueTextColor(lineColor);
		dataSet.setValueTextSize(6f);
		// Cubic curves with intensity 0.01 bend only slightly between points.
		dataSet.setDrawCubic(true);
		dataSet.setCubicIntensity(0.01f);
		// The area under the line is always filled here, unlike createLineData, which follows
		// drawFilled.
		dataSet.setDrawFilled(true);
		dataSet.setHighLightColor(highlightColor);
		dataSet.setDrawCircleHole(true);
		dataSet.setLineWidth(3f);
		dataSet.setCircleSize(5f);
		dataSet.setColor(valueColor);

		if (valueFormatter != null) {
			dataSet.setValueFormatter(valueFormatter);
		}

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(dataSet);
		LineData data = new LineData(xData, dataSets);
		return data;
	}

	private static BarData createBarData(List<String> xData,
			List<Float> yData, int barColor) {
		List<BarEntry> yVals = new ArrayList<BarEntry>();
		for (int i = 0; i < yData.size(); i++) {
			BarEntry barEntry = new BarEntry(yData.get(i),
					i);
			yVals.add(barEntry);
		}
		// The "# of Calls" label is only shown if the legend is enabled.
		BarDataSet dataSet = new BarDataSet(yVals, "# of Calls");
		// 30% of each bar slot is left as space, narrowing single bars; grouped bars use 10%.
		dataSet.setBarSpacePercent(30.0f);
		dataSet.setColor(barColor);
		dataSet.setDrawValues(drawValues);
		dataSet.setValueTextColor(lineColor);
		dataSet.setValueTextSize(10f);
		if (valueFormatter != null) {
			dataSet.setValueFormatter(valueFormatter);
		}
		BarData chartdata = new BarData(xData, dataSet);
		return chartdata;
	}
	
	private static BarData createGroupedBarData(List<String> xData,
			List<Float> yData,String title1,List<Float> yData2, String title2,
			int barColor1, int barColor2) {
		List<BarEntry> yVals = new ArrayList<BarEntry>();
		// Both series index from 0, so entry i of each list shares x label xData[i] and the two
		// bars form one group.
		for (int i = 0; i < yData.size(); i++) {
			BarEntry barEntry = new BarEntry(yData.get(i),
					i);
			yVals.add(barEntry);
		}
		List<BarEntry> yVals2 = new ArrayList<BarEntry>();
		for (int i = 0; i < yData2.size(); i++) {
			BarEntry barEntry = new BarEntry(yData2.get(i),
					i);
			yVals2.add(barEntry);
		}
		BarDataSet dataSet = new BarDataSet(yVals, title1);
		dataSet.setBarSpacePercent(10f);
		dataSet.setColor(barColor1);
		dataSet.setDrawValues(drawValues);
		dataSet.setValueTextColor(lineColor);
		dataSet.setValueTextSize(10f);
		if (valueFormatter != null) {
			dataSet.setValueFormatter(valueFormatter);
		}
		
		BarDataSet dataSet2 = new BarDataSet(yVals2, title2);
		dataSet2.setBarSpacePercent(10f);
		dataSet2.setColor(barColor2);
		dataSet2.setDrawValues(drawValues);
		dataSet2.setValueTextColor(lineColor);
		dataSet2.setValueTextSize(10f);
		if (valueFormatter != null) {
			dataSet2.setValueFormatter(valueFormatter);
		}
		List<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(dataSet);
		dataSets.add(dataSet2);
		// The two sets are passed in order, so the first series is drawn first within each group.
		BarData chartdata = new BarData(xData, dataSets);
		return chartdata;
	}
	
	private static void styleBarChart(BarChart chart, BarData chartData,
			int barColor, int axisColor) {
		chart.setDrawBorders(false);
		chart.setDescription("");
		chart.setNoDataTextDescription("暂无数据");
		chart.setDrawGridBackground(false);
		// Color.WHITE is 0xFFFFFFFF, so the mask leaves 0x70FFFFFF, white at alpha 0x70 (112 of
		// 255); grid background drawing is off, so it is not shown.
		chart.setGridBackgroundColor(Color.WHITE & 0x70FFFFFF);
		chart.setTouchEnabled(false);
		chart.setDragEnabled(false);
		chart.setScaleEnabled(false);
		chart.setPinchZoom(false);
		chart.setBackgroundColor(Color.TRANSPARENT);
		
		YAxis yAxis = chart.getAxisLeft();
		yAxis.setEnabled(drawLeftGridLines);
		yAxis.setStartAtZero(startAtZero);
		yAxis.setAxisLineColor(textColor);
		yAxis.setTextColor(axisColor);
		yAxis.setDrawGridLines(showHorGridLines);
		yAxis.setGridColor(gridLineColor);
		if (valueFormatter != null) {
			yAxis.setValueFormatter(valueFormatter);
		}
		YAxis yAxis2 = chart.getAxisRight();
		yAxis2.setEnabled(false);
		yAxis2.setDrawGridLines(false);
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setAxisLineColor(textColor);
		xAxis.setDrawGridLines(showVertGridLines);
		xAxis.setGridColor(gridLineColor);
		xAxis.setSpaceBetweenLabels(0);
		xAxis.setTextColor(axisColor);
		// Unlike the line charts, this does not set avoid-first-last clipping on the x axis.
		chart.setData(chartData);
		Legend legend = chart.getLegend();
		legend.setEnabled(showLegend);
		legend.setForm(Legend.LegendForm.CIRCLE);
		legend.setFormSize(6f);
		legend.setTextColor(Color.BLACK);
		legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		// Bars animate over 2500 ms, longer than the 1500 ms line charts.
		chart.animateX(2500);
	}
	
	public static void showBarChart(BarChart chart, List<String> xData,
			List<Float> yData,int barColor, int axisColor) {
		BarData chartData = createBarData(xData, yData,
				barColor);
		styleBarChart(chart, chartData, barColor, axisColor);
	}
	
	public static void showGroupedBarChart(BarChart chart, List<String> xData,
			List<Float> yData,String title1,List<Float> yData2,String title2,
			int barColor1, int barColor2, int axisColor) {
		BarData chartData = createGroupedBarData(xData,yData,title1,yData2, title2,
				barColor1, barColor2);
		// The group's styling uses barColor1, while each set keeps its own colour from
		// createGroupedBarData.
		styleBarChart(chart, chartData, barColor1, axisColor);
	}
}

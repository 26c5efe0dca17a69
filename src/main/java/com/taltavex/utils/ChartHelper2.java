package com.taltavex.utils;

import android.graphics.Color;

import com.github.mikephil.charting.c.c;
import com.github.mikephil.charting.c.f;
import com.github.mikephil.charting.c.g;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.d.a_2;
import com.github.mikephil.charting.d.b_2;
import com.github.mikephil.charting.d.o;
import com.github.mikephil.charting.d.p;
import com.github.mikephil.charting.d.q;
import com.github.mikephil.charting.k.n;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart settings live in static fields shared by every chart this class draws, so a setter changes
 * all later show calls until it is called again.
 */
public class ChartHelper2 {


	private static int lineColor = Color.RED;
	private static int highlightColor = Color.RED;
	private static int valueColor = Color.RED;
	private static boolean drawValues = true;
	private static boolean drawLeftGridLines = true;
	/**
	 * A boxed Boolean passed to setIsStartAtZero is unboxed into this primitive, so passing null
	 * throws NullPointerException.
	 */
	private static boolean startAtZero = true;
	private static Boolean showHorGridLines = true;
	private static Boolean showVertGridLines = true;
	private static Boolean showLegend = false;
	private static int textColor = Color.GRAY;
	private static boolean drawChartBorders = true;
	private static Boolean showAxisLabels = false;
	/**
	 * When this is null, the axes and data sets keep the library's default formatter.
	 */
	private static n valueFormatter;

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

	/**
	 * Passing null here throws NullPointerException when it is unboxed into the primitive field.
	 */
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

	public static void setValueForMatter(n formatter) {
		valueFormatter = formatter;
	}

	/**
	 * Reads the current static settings at call time, so call the setters before this method.
	 */
	public static void showLineChart(LineChart chart, List<String> xData,
			List<Float> yData, int dataColor, int axisColor) {
		p data = createLineData(xData, yData,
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
		g yAxis = chart.getAxisLeft();
		yAxis.e(drawLeftGridLines);
		yAxis.i(startAtZero);
		yAxis.b(textColor);
		yAxis.c(axisColor);
		yAxis.a(showHorGridLines);
		yAxis.d(4);
		// The same formatter is also applied to the data set in createLineData, so axis labels and
		// point values format alike.
		if (valueFormatter != null) {
			yAxis.setValueFormatter(valueFormatter);
		}
		g yAxis2 = chart.getAxisRight();
		yAxis2.e(false);
		yAxis2.a(false);
		f xAxis = chart.getXAxis();
		xAxis.setPosition(f.a_2.BOTTOM);
		xAxis.a(showVertGridLines);
		xAxis.f(true);
		xAxis.d(0);
		xAxis.c(axisColor);
		xAxis.b(textColor);
		
		
		chart.setData(data);
		c legend = chart.getLegend();
		legend.e(showLegend);
		legend.setPosition(c.c_2.LEFT_OF_CHART);
		legend.setForm(c.b_2.CIRCLE);
		legend.a(6f);
		legend.c(Color.BLACK);
		chart.c(1500);
	}

	/**
	 * Each y value gets index i, which pairs it with the label at position i of xData. An empty
	 * yData gives an empty data set.
	 */
	private static p createLineData(List<String> xData,
			List<Float> yData, int dataColor) {
		ArrayList<o> entries = new ArrayList<o>();
		// Example: yData [3.2, 4.0] with xData ["Mon", "Tue"] gives entries (3.2, 0) and (4.0, 1).
		for (int i = 0; i < yData.size(); i++) {
			o dataEntry = new o(
					yData.get(i), i);
			entries.add(dataEntry);
		}
		q dataSet = new q(entries,
				"y轴数据");
		dataSet.f(false);
		dataSet.d(1.5f);
		dataSet.b(3.0f);
		dataSet.b(drawValues);
		dataSet.k(dataColor);
		dataSet.b(dataColor);
		dataSet.c(dataColor);
		dataSet.m(lineColor);

		dataSet.c(10f);
		if (valueFormatter != null) {
			dataSet.setValueFormatter(valueFormatter);
		}

		ArrayList<q> dataSets = new ArrayList<q>();
		dataSets.add(dataSet);
		p data = new p(xData, dataSets);
		return data;
	}

	/**
	 * Unlike showLineChart, the legend stays hidden whatever showLegend holds, and the line colour
	 * comes from valueColor.
	 */
	public static void showSimpleLineChart(LineChart chart,
			List<String> xData, List<Float> yData, int axisColor) {
		p data = createSimpleLineData(
				xData, yData);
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
		chart.setAlpha(0.8f);
		// This later call overrides the border colour set above, so #e5e5e5 is the one that
		// applies.
		chart.setBorderColor(Color.parseColor("#e5e5e5"));
		chart.setHighlightEnabled(false);
		
		g yAxis = chart.getAxisLeft();
		yAxis.e(drawLeftGridLines);
		yAxis.i(startAtZero);
		yAxis.b(textColor);
		yAxis.c(axisColor);
		yAxis.a(showHorGridLines);
		yAxis.d(5);
		if (valueFormatter != null) {
			yAxis.setValueFormatter(valueFormatter);
		}
		g yAxis2 = chart.getAxisRight();
		yAxis2.e(false);
		yAxis2.a(false);
		f xAxis = chart.getXAxis();
		xAxis.setPosition(f.a_2.BOTTOM);
		xAxis.a(showVertGridLines);
		xAxis.f(true);
		xAxis.d(0);
		xAxis.c(axisColor);
		xAxis.b(textColor);
		chart.setData(data);
		c legend = chart.getLegend();
		// Fixed to false here; setIsShowLegend has no effect on this chart.
		legend.e(false);
		legend.setPosition(c.c_2.LEFT_OF_CHART);
		legend.setForm(c.b_2.CIRCLE);
		legend.a(6f);
		legend.c(Color.BLACK);
		chart.c(1500);
	}

	private static p createSimpleLineData(List<String> xData,
			List<Float> yData) {

		ArrayList<o> entries = new ArrayList<o>();
		for (int i = 0; i < yData.size(); i++) {
			o dataEntry = new o(
					yData.get(i), i);

			entries.add(dataEntry);
		}
		q dataSet = new q(entries, "");
		dataSet.b(drawValues);
		dataSet.k(valueColor);
		dataSet.b(valueColor);
		dataSet.c(valueColor);
		dataSet.m(lineColor);
		dataSet.c(6f);
		dataSet.d(true);
		dataSet.a(0.01f);
		dataSet.f(true);
		dataSet.n(highlightColor);
		dataSet.c(true);
		dataSet.d(3f);
		dataSet.b(5f);
		dataSet.k(valueColor);

		if (valueFormatter != null) {
			dataSet.setValueFormatter(valueFormatter);
		}

		ArrayList<q> dataSets = new ArrayList<q>();
		dataSets.add(dataSet);
		p data = new p(xData, dataSets);
		return data;
	}

	/**
	 * Bars are indexed the same way as line points: value i belongs to label i of xData.
	 */
	private static a_2 createBarData(List<String> xData,
			List<Float> yData, int barColor) {
		List<com.github.mikephil.charting.d.c> yVals = new ArrayList<com.github.mikephil.charting.d.c>();
		for (int i = 0; i < yData.size(); i++) {
			com.github.mikephil.charting.d.c barEntry = new com.github.mikephil.charting.d.c(yData.get(i),
					i);
			yVals.add(barEntry);
		}
		b_2 dataSet = new b_2(yVals, "# of Calls");
		dataSet.a(30.0f);
		dataSet.k(barColor);
		dataSet.b(drawValues);
		dataSet.m(lineColor);
		dataSet.c(10f);
		if (valueFormatter != null) {
			dataSet.setValueFormatter(valueFormatter);
		}
		a_2 chartdata = new a_2(xData, dataSet);
		return chartdata;
	}
	
	/**
	 * Both series are indexed from 0 against the same xData, and each is walked over its own
	 * length, so the two lists may differ in size.
	 */
	private static a_2 createGroupedBarData(List<String> xData,
			List<Float> yData,String title1,List<Float> yData2, String title2,
			int barColor1, int barColor2) {
		List<com.github.mikephil.charting.d.c> yVals = new ArrayList<com.github.mikephil.charting.d.c>();
		for (int i = 0; i < yData.size(); i++) {
			com.github.mikephil.charting.d.c barEntry = new com.github.mikephil.charting.d.c(yData.get(i),
					i);
			yVals.add(barEntry);
		}
		List<com.github.mikephil.charting.d.c> yVals2 = new ArrayList<com.github.mikephil.charting.d.c>();
		for (int i = 0; i < yData2.size(); i++) {
			com.github.mikephil.charting.d.c barEntry = new com.github.mikephil.charting.d.c(yData2.get(i),
					i);
			yVals2.add(barEntry);
		}
		b_2 dataSet = new b_2(yVals, title1);
		dataSet.a(10f);
		dataSet.k(barColor1);
		dataSet.b(drawValues);
		dataSet.m(lineColor);
		dataSet.c(10f);
		if (valueFormatter != null) {
			dataSet.setValueFormatter(valueFormatter);
		}
		
		b_2 dataSet2 = new b_2(yVals2, title2);
		dataSet2.a(10f);
		dataSet2.k(barColor2);
		dataSet2.b(drawValues);
		dataSet2.m(lineColor);
		dataSet2.c(10f);
		if (valueFormatter != null) {
			dataSet2.setValueFormatter(valueFormatter);
		}
		List<b_2> dataSets = new ArrayList<b_2>();
		dataSets.add(dataSet);
		dataSets.add(dataSet2);
		a_2 chartdata = new a_2(xData, dataSets);
		return chartdata;
	}
	
	private static void styleBarChart(BarChart chart, a_2 chartData,
			int barColor, int axisColor) {
		chart.setDrawBorders(false);
		chart.setDescription("");
		chart.setNoDataTextDescription("暂无数据");
		chart.setDrawGridBackground(false);
		// Example: 0xFFFFFFFF & 0x70FFFFFF = 0x70FFFFFF, which is white with alpha 0x70 = 112 of
		// 255, about 44% opaque.
		chart.setGridBackgroundColor(Color.WHITE & 0x70FFFFFF);
		chart.setTouchEnabled(false);
		chart.setDragEnabled(false);
		chart.setScaleEnabled(false);
		chart.setPinchZoom(false);
		chart.setBackgroundColor(Color.TRANSPARENT);
		
		g yAxis = chart.getAxisLeft();
		yAxis.e(drawLeftGridLines);
		yAxis.i(startAtZero);
		yAxis.b(textColor);
		yAxis.c(axisColor);
		yAxis.a(showHorGridLines);
		if (valueFormatter != null) {
			yAxis.setValueFormatter(valueFormatter);
		}
		g yAxis2 = chart.getAxisRight();
		yAxis2.e(false);
		yAxis2.a(false);
		f xAxis = chart.getXAxis();
		xAxis.setPosition(f.a_2.BOTTOM);
		xAxis.b(textColor);
		xAxis.a(showVertGridLines);
		xAxis.d(0);
		xAxis.c(axisColor);
		chart.setData(chartData);
		c legend = chart.getLegend();
		legend.e(showLegend);
		legend.setForm(c.b_2.CIRCLE);
		legend.a(6f);
		legend.c(Color.BLACK);
		legend.setPosition(c.c_2.BELOW_CHART_CENTER);
		chart.c(2500);
	}
	
	public static void showBarChart(BarChart chart, List<String> xData,
			List<Float> yData,int barColor, int axisColor) {
		a_2 chartData = createBarData(xData, yData,
				barColor);
		styleBarChart(chart, chartData, barColor, axisColor);
	}
	
	public static void showGroupedBarChart(BarChart chart, List<String> xData,
			List<Float> yData,String title1,List<Float> yData2,String title2,
			int barColor1, int barColor2, int axisColor) {
		a_2 chartData = createGroupedBarData(xData,yData,title1,yData2, title2,
				barColor1, barColor2);
		// Each grouped data set already carries its own colour, so only barColor1 is handed on
		// here.
		styleBarChart(chart, chartData, barColor1, axisColor);
	}
}

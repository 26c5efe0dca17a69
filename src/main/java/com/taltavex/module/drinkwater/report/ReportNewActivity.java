/*
 * Shows the drinking report on one screen as two bar charts instead of tabs. initData first draws
 * today's chart from local drink records, with a target line read from the stored water plan. It
 * then draws the week chart from the weekly analysis that SuggestionHelper returns, hiding that
 * chart when there is none. initNetData sends the same report notify request as ReportActivity,
 * with progress turned off.
 */
package com.taltavex.module.drinkwater.report;

import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.charts.BarChart;
import com.taltavex.R;
import com.taltavex.dao.DrinkwaterDao;
import com.taltavex.dao.UserDao;
import com.taltavex.dao.WaterPlanDao;
import com.taltavex.entity.SuggestionsWeekDailyAmountEntity;
import com.taltavex.entity.SuggestionsWeeklyAnalysisEntity;
import com.taltavex.entity.UserDrinkwaterEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.drinkwater.SuggestionHelper;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.ChartHelper;
import com.taltavex.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 饮水数据分析页面
 */
public class ReportNewActivity extends BaseActivity {
	@Bind(R.id.barchart_drinkwater_report_today)
	BarChart barchart_drinkwater_report_today;

	@Bind(R.id.barchart_drinkwater_report_week)
	BarChart barchart_drinkwater_report_week;

	// 目标饮水量
	private int targetAmount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_new);
	}

	@Override
	public void initData() {
		setTitle("数据分析");
		loadTodayChart();
		loadWeekChart();
	}

	private void loadTodayChart() {
		List<String> labels = new ArrayList<>();
		List<Float> values = new ArrayList<>();
		// Uses the same 0 to 2359 bounds and true flag as ReportTodayFragment's line chart. Each
		// record becomes one bar, labelled with its HH:mm time and sized by its intake, in the
		// order the query returns them.
		List<UserDrinkwaterEntity> todayDatas = DrinkwaterDao.getDrinkwaterBetween(getDBHelper(),
				UserDao.getUserId(getDBHelper()), 0, 2359, true);
		for (UserDrinkwaterEntity userDrinkwaterEntity : todayDatas) {
			labels.add(DateUtils.formatMillis("HH:mm", userDrinkwaterEntity.getDrinktime()));
			values.add((float) userDrinkwaterEntity.getDrinkintake());
		}

		// 从数据库中读取目标饮水量
		targetAmount = WaterPlanDao.getWaterPlan(getDBHelper(), UserDao.getUserId(getDBHelper())).getAlltarget();

		// 目标参考线
		LimitLine targetLine = new LimitLine(targetAmount, "");
		targetLine.setLineColor(-65536);

		ChartHelper.showBarChart(barchart_drinkwater_report_today, labels, values,
				Color.parseColor("#00AEFF"));
		// The target line goes on the value axis.
		barchart_drinkwater_report_today.getAxisLeft().addLimitLine(targetLine);
		// With more than five records the viewport is scaled on the x axis by count*4/30, so the
		// bars keep a usable width and the chart can scroll. For 12 records the integer product 48
		// divided by 30f gives a scale of 1.6.
		if (labels.size() > 5) {
			Matrix m = new Matrix();
			m.postScale(labels.size() * 4 / 30f, 1);
			// 按记录条数放大横轴
			barchart_drinkwater_report_today.getViewPortHandler().refresh(m, barchart_drinkwater_report_today,
					false);
		}

	}

	private void loadWeekChart() {
		SuggestionsWeeklyAnalysisEntity analysisEntity = SuggestionHelper.getWeeklyAnalysis(this);
		// INVISIBLE hides the chart but keeps its space in the layout, so the views around it do
		// not shift.
		if (analysisEntity == null) {
			barchart_drinkwater_report_week.setVisibility(View.INVISIBLE);
		} else {
			List<String> xDatas = new ArrayList<>();
			List<Float> originalData = new ArrayList<>();
			List<Float> referenceData = new ArrayList<>();
			List<SuggestionsWeekDailyAmountEntity> amountList = analysisEntity.getDailyAmount();
			// Each day adds a MM/dd label plus its drunk and planned amounts at the same index, so
			// the two series line up bar for bar under one label.
			for (SuggestionsWeekDailyAmountEntity suggestionsWeekDailyAmountEntity : amountList) {
				xDatas.add(DateUtils.formatMillis("MM/dd", suggestionsWeekDailyAmountEntity.getDrinkDate()));
				originalData.add((float) suggestionsWeekDailyAmountEntity.getDrinkedAmount());
				referenceData.add((float) suggestionsWeekDailyAmountEntity.getPlanAmount());
			}

			ChartHelper.showComparisonBarChart(barchart_drinkwater_report_week, xDatas, originalData, "实际饮水量", referenceData,
					"目标饮水量", Color.parseColor("#00AEFF"), Color.parseColor("#BDE2FF"), false);

		}
	}

	@Override
	public void initNetData() {
		// Both callbacks are left empty and setNeddProgress(false) is applied before the request
		// is sent, so it governs this call.
		ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(this) {

			@Override
			public void onSuccess(Object result) {

			}

			@Override
			public void onError(ApiException ex) {

			}
		};
		subscriber.setNeddProgress(false);
		HttpMethods.getInstance().drinkwaterReportNotify(subscriber, null);
	}
}

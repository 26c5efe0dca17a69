/*
 * Shows the past week's analysis from SuggestionHelper in three parts: a daily bar chart of drunk
 * against planned amounts, a pie of ingredient shares in their own colours, and the helper's
 * summary text. Like the today page, it inflates once and refreshes the text and charts on every
 * onCreateView call. Both charts are hidden when the helper returns no analysis.
 */
package com.taltavex.module.drinkwater.report;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.taltavex.R;
import com.taltavex.entity.SuggestionsWeekDailyAmountEntity;
import com.taltavex.entity.SuggestionsWeekIngredientEntity;
import com.taltavex.entity.SuggestionsWeeklyAnalysisEntity;
import com.taltavex.main.ActionBarFragment;
import com.taltavex.module.drinkwater.SuggestionHelper;
import com.taltavex.utils.ChartHelper;
import com.taltavex.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ReportWeekFragment extends ActionBarFragment {
	@Bind(R.id.barchart_drinkwater_report_week)
	BarChart barchart_drinkwater_report_week;

	@Bind(R.id.piechart_drinkwater_report_week)
	PieChart piechart_drinkwater_report_week;

	@Bind(R.id.tv_suggest_drinkwater_report_week)
	TextView tv_suggest_drinkwater_report_week;

	public static ReportWeekFragment newInstance() {
		return new ReportWeekFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getRootView() == null) {
			View view = inflater.inflate(R.layout.fragment_dringkwater_report_week, container, false);
			initViews(view, false);
		}
		refreshViews();
		return getRootView();
	}

	private void refreshViews() {
		// The text is set before loadCharts checks for null, so it is shown even when both charts
		// end up hidden.
		tv_suggest_drinkwater_report_week.setText(SuggestionHelper.getWeeklyAnalysisText(context));
		loadCharts();
	}

	private void loadCharts() {
		SuggestionsWeeklyAnalysisEntity analysisEntity = SuggestionHelper.getWeeklyAnalysis(context);
		if (analysisEntity == null) {
			barchart_drinkwater_report_week.setVisibility(View.INVISIBLE);
			piechart_drinkwater_report_week.setVisibility(View.INVISIBLE);
		} else {
			// Visibility is restored on each refresh, since an earlier refresh without an analysis
			// may have hidden both charts.
			barchart_drinkwater_report_week.setVisibility(View.VISIBLE);
			piechart_drinkwater_report_week.setVisibility(View.VISIBLE);
			List<String> xDatas = new ArrayList<>();
			List<Float> originalData = new ArrayList<>();
			List<Float> referenceData = new ArrayList<>();
			List<SuggestionsWeekDailyAmountEntity> amountList = analysisEntity.getDailyAmount();
			// Index i of the label, actual and planned lists always comes from the same day, so
			// each label sits under its own pair of bars.
			for (SuggestionsWeekDailyAmountEntity suggestionsWeekDailyAmountEntity : amountList) {
				xDatas.add(DateUtils.formatMillis("MM/dd", suggestionsWeekDailyAmountEntity.getDrinkDate()));
				originalData.add((float) suggestionsWeekDailyAmountEntity.getDrinkedAmount());
				referenceData.add((float) suggestionsWeekDailyAmountEntity.getPlanAmount());
			}

			ChartHelper.showWeekComparisonBarChart(barchart_drinkwater_report_week, xDatas, originalData, "实际饮水量", referenceData,
					"目标饮水量", Color.parseColor("#52c0ff"), Color.parseColor("#bebebe"), true);

			TreeMap<String, Float> map = new TreeMap<>();
			// Colours kept by label come out in the slices' sorted order, as in the today pie.
			TreeMap<String, Integer> colorByLabel = new TreeMap<>();
			for (SuggestionsWeekIngredientEntity ingredientEntity : analysisEntity.getIngredients()) {
				// A repeated label overwrites the earlier share and colour, leaving one slice with
				// the last entry's values.
				map.put(ingredientEntity.getLabel(), ingredientEntity.getPercentage());
				// An ingredient colour that Color.parseColor cannot parse is logged and replaced
				// by a fixed fallback colour, so the slice is still drawn.
				try {
					Integer color = Color.parseColor(ingredientEntity.getColor());
					colorByLabel.put(ingredientEntity.getLabel(), color);
				} catch (Exception e) {
					e.printStackTrace();
					colorByLabel.put(ingredientEntity.getLabel(), Color.parseColor("#0000ff"));
				}
			}

			List<Integer> colors = new ArrayList<>(colorByLabel.values());
			// An empty ingredient list leaves no colours, so the method returns with the pie
			// visible but nothing new drawn on it.
			if (colors == null || colors.isEmpty()) {
				return;
			}
			ChartHelper.showPieChart(piechart_drinkwater_report_week, map, colors);
		}
	}
}

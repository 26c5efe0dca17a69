/*
 * Shows today's drinking in two charts, with a suggestion text derived from the split. A line
 * chart plots the running total against the stored daily target, and a pie chart shows how that
 * intake divides across drink categories. onCreateView inflates and binds the layout only once,
 * but reloads both charts every time it is called. loadLineChart must run before loadPieChart,
 * because it sets maxIntake and target, which updateSuggestion reads.
 */
package com.taltavex.module.drinkwater.report;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.taltavex.R;
import com.taltavex.dao.DrinkwaterDao;
import com.taltavex.dao.UserDao;
import com.taltavex.dao.WaterPlanDao;
import com.taltavex.entity.UserDrinkwaterEntity;
import com.taltavex.main.ActionBarFragment;
import com.taltavex.module.drinkwater.DrinkCategoryIds;
import com.taltavex.utils.ChartHelper;
import com.taltavex.utils.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * 今日饮水数据
 */
public class ReportTodayFragment extends ActionBarFragment {
	@Bind(R.id.linechart_drinkwater_report_today)
	LineChart linechart_drinkwater_report_today;

	@Bind(R.id.piechart_drinkwater_report_today)
	PieChart piechart_drinkwater_report_today;

	// 饮水建议
	@Bind(R.id.tv_suggest_drinkwater_report_today)
	TextView tv_suggest_drinkwater_report_today;

	// 总饮水量
	private float totalIntake = 0.0f;
	// 单次最大饮水量
	private float maxIntake = 0.0f;

	/**
	 * Daily goal from the water plan. loadLineChart sets it, and updateSuggestion uses it as the
	 * divisor in its single-drink check.
	 */
	private int target = 0;

	public static ReportTodayFragment newInstance() {
		return new ReportTodayFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and initViews run only while getRootView() is null. refreshViews runs on every
		// call, so coming back to the page redraws both charts from the current records.
		if (getRootView() == null) {
			View view = inflater.inflate(R.layout.fragment_dringkwater_report_today, container, false);
			initViews(view, false);
		}
		refreshViews();
		return getRootView();
	}

	private void refreshViews() {
		loadLineChart();
		loadPieChart();
	}

	private void loadLineChart() {
		List<String> labels = new ArrayList<>();
		List<Float> values = new ArrayList<>();
		// Both running values are reset because this method runs again on each onCreateView, and
		// the sums would otherwise carry over from the previous draw.
		totalIntake = 0.0f;
		maxIntake = 0.0f;
		// 开始饮水量为0
		labels.add("");
		values.add(totalIntake);

		List<UserDrinkwaterEntity> entityList = DrinkwaterDao.getDrinkwaterBetween(getDbHelper(),
				UserDao.getUserId(getDbHelper()), 0, 2359, true);
		// Values are cumulative. Intakes of 200, 300 and 250 give points 0, 200, 500 and 750, and
		// maxIntake ends at 300.
		for (UserDrinkwaterEntity userDrinkwaterEntity : entityList) {
			labels.add(DateUtils.formatMillis("HH:mm", userDrinkwaterEntity.getDrinktime()));
			if (userDrinkwaterEntity.getDrinkintake() > maxIntake) {
				maxIntake = userDrinkwaterEntity.getDrinkintake();
			}
			totalIntake += userDrinkwaterEntity.getDrinkintake();
			values.add(totalIntake);
		}

		// 本日需要到的饮水目标
		target = WaterPlanDao.getWaterPlan(getDbHelper(), UserDao.getUserId(getDbHelper())).getAlltarget();

		LimitLine targetLine = new LimitLine(target, "");
		targetLine.setLineColor(Color.RED);

		// The chart top is the larger of the day's total and target+200, so the target line has
		// headroom. With a target of 2000, a total of 1500 gives 2200 and a total of 2500 gives
		// 2500.
		int chartTop = totalIntake > (target + 200) ? (int) totalIntake : (target + 200);

		ChartHelper.showLineChart(linechart_drinkwater_report_today, labels, values,chartTop, Color.parseColor("#49b892"),
				Color.BLACK, Color.BLACK, true, Color.parseColor("#93d0c3"), null, targetLine);
	}

	private void loadPieChart() {
		// Each row is read as a category code in [0], a drink id in [1] and an intake in [2], all
		// strings. total is the divisor for every share below.
		List<String[]> values = DrinkwaterDao.getDrinkTypeSums(getDbHelper(), UserDao.getUserId(getDbHelper()), 0, 2359);
		int total = DrinkwaterDao.getTotalIntake(getDbHelper(), UserDao.getUserId(getDbHelper()), 0, 2359);
		if (values != null && !values.isEmpty()) {
			float sumOfFruit = 0.0f, sumOfWater = 0.0f, sumOfSoftDrink = 0.0f;
			float sumOfTea = 0.0f, sumOfMilk = 0.0f, sumOfCoffee = 0.0f;
			for (String[] value : values) {
				// Code 1 rows are split by drink id. Code 2 adds to water, codes 3 and 4 add to
				// sumOfFruit, and any other code is left out of every share.
				switch (value[0]) {
				case "1":
					// 包含几个类别
					int drinkId = Integer.parseInt(value[1]);
					float drinkIntake = Float.parseFloat(value[2]);
					// These are separate ifs, so an id listed in several category arrays adds its
					// intake to each one, and an id listed in none is dropped. The shares
					// therefore need not sum to 1.
					if (Arrays.asList(DrinkCategoryIds.WATER_IDS).contains(drinkId)) {
						sumOfWater += drinkIntake;
					}
					if (Arrays.asList(DrinkCategoryIds.SOFT_DRINK_IDS).contains(drinkId)) {
						sumOfSoftDrink += drinkIntake;
					}
					if (Arrays.asList(DrinkCategoryIds.TEA_IDS).contains(drinkId)) {
						sumOfTea += drinkIntake;
					}
					if (Arrays.asList(DrinkCategoryIds.COFFEE_IDS).contains(drinkId)) {
						sumOfCoffee += drinkIntake;
					}
					if (Arrays.asList(DrinkCategoryIds.MILK_IDS).contains(drinkId)) {
						sumOfMilk += drinkIntake;
					}
					break;
				case "2":
					sumOfWater += Float.valueOf(value[2]);
					break;
				case "3":
				case "4":
					sumOfFruit += Float.valueOf(value[2]);
					break;
				default:
					break;
				}
			}
			// Each share is its sum divided by the day's total, for example 600 of water out of
			// 1500 gives 0.4.
			float percentOfWater = sumOfWater / total;
			float percentOfSoftDrink = sumOfSoftDrink / total;
			float percentOfTea = sumOfTea / total;
			float percentOfCoffee = sumOfCoffee / total;
			float percentOfMilk = sumOfMilk / total;
			float percentOfFruit = sumOfFruit / total;

			TreeMap<String, Float> map = new TreeMap<>();
			// Colours are kept by label, so they come out in the map's (sorted) order, the order
			// the pie gives its slices.
			TreeMap<String, Integer> colorByLabel = new TreeMap<>();
			// A category with a zero share gets neither a slice nor a colour, so map and
			// colorByLabel always hold the same keys.
			if (percentOfWater != 0.0f) {
				map.put("清水", percentOfWater);
				colorByLabel.put("清水", Color.parseColor("#3bb2e7"));
			}
			if (percentOfSoftDrink != 0.0f) {
				map.put("饮料", percentOfSoftDrink);
				colorByLabel.put("饮料", Color.parseColor("#ee7c7c"));
			}
			if (percentOfTea != 0.0f) {
				map.put("茶", percentOfTea);
				colorByLabel.put("茶", Color.parseColor("#e7b800"));
			}
			if (percentOfCoffee != 0.0f) {
				map.put("咖啡", percentOfCoffee);
				colorByLabel.put("咖啡", Color.parseColor("#4b3719"));
			}
			if (percentOfMilk != 0.0f) {
				map.put("乳制品", percentOfMilk);
				colorByLabel.put("乳制品", Color.parseColor("#d0d1d1"));
			}
			if (percentOfFruit != 0.0f) {
				map.put("果蔬", percentOfFruit);
				colorByLabel.put("果蔬", Color.parseColor("#49b892"));
			}

			List<Integer> colors = new ArrayList<>(colorByLabel.values());
			// When every share is zero, no colour exists and the method returns before drawing.
			// The pie's visibility and the suggestion text are then left as an earlier run set
			// them.
			if (colors == null || colors.isEmpty()) {
				return;
			}

			// The pie is made visible again here because an earlier run with no records may have
			// hidden it.
			piechart_drinkwater_report_today.setVisibility(View.VISIBLE);
			ChartHelper.showPieChart(piechart_drinkwater_report_today, map, colors);

			updateSuggestion(percentOfWater, percentOfSoftDrink, percentOfTea, percentOfCoffee, percentOfMilk,
					percentOfFruit);
		} else {
			// With no rows, the pie is hidden but keeps its space, and the no-drink text replaces
			// any earlier suggestion.
			piechart_drinkwater_report_today.setVisibility(View.INVISIBLE);
			tv_suggest_drinkwater_report_today.setText(getString(R.string.drinkwater_suggest_nodrink));
		}
	}

	/**
	 * 更新饮水建议
	 */
	private void updateSuggestion(float percentOfWater, float percentOfSoftDrink, float percentOfTea,
			float percentOfCoffee, float percentOfMilk, float percentOfFruit) {
		StringBuffer sb = new StringBuffer();
		// A single drink over 30% of the target adds the first hint. With a target of 2000, a 700
		// drink gives 0.35 and adds it, while a 500 drink gives 0.25 and does not.
		if (maxIntake / target > 0.3) {
			sb.append(getString(R.string.drinkwater_suggest_ne_water));
		}

		// Only the first category above half of the day's intake, checked in this order, adds its
		// hint. Water is not checked, so a water majority or no majority at all gives the normal
		// text.
		if (percentOfSoftDrink > 0.5) {
			sb.append(getString(R.string.drinkwater_suggest_ne_yiliao));
		} else if (percentOfFruit > 0.5) {
			sb.append(getString(R.string.drinkwater_suggest_ne_guoshu));
		} else if (percentOfTea > 0.5) {
			sb.append(getString(R.string.drinkwater_suggest_ne_cha));
		} else if (percentOfCoffee > 0.5) {
			sb.append(getString(R.string.drinkwater_suggest_ne_kafei));
		} else if (percentOfMilk > 0.5) {
			sb.append(getString(R.string.drinkwater_suggest_ne_ruzhipin));
		} else {
			sb.append(getString(R.string.drinkwater_suggest_normal));
		}

		tv_suggest_drinkwater_report_today.setText(sb.toString());
	}
}

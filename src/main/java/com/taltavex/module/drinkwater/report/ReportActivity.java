/*
 * Shows a two-page drinking report, a today page and a week page in a pager, with a radio group
 * acting as the tab bar. initData builds the fragment list and wires both listeners. The radio
 * group moves the pager, and page changes re-check the radio group, so the two stay in step
 * whichever one the user touches. initNetData sends a drinkwaterReportNotify request with
 * setNeddProgress(false).
 */
package com.taltavex.module.drinkwater.report;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.taltavex.R;
import com.taltavex.adapter.MainPagerAdapter;
import com.taltavex.exception.ApiException;
import com.taltavex.main.ActionBarFragment;
import com.taltavex.main.BaseActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.widget.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 饮水数据分析页面
 */
public class ReportActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
		RadioGroup.OnCheckedChangeListener {
	@Bind(R.id.radiogroup_drinkwater_report)
	RadioGroup radiogroup_drinkwater_report;
	@Bind(R.id.viewpager_drinkwater_report)
	IndexViewPager viewpager_drinkwater_report;

	private List<ActionBarFragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drinkwater_report);
	}

	@Override
	public void initData() {
		setTitle("数据分析");
		fragments = new ArrayList<>();
		fragments.add(ReportTodayFragment.newInstance());
		fragments.add(ReportWeekFragment.newInstance());

		// Setting the offscreen limit to the page count keeps both pages alive. Switching tabs
		// then does not recreate a fragment's view, which would rerun its chart loading.
		viewpager_drinkwater_report.setOffscreenPageLimit(fragments.size());
		viewpager_drinkwater_report.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
		viewpager_drinkwater_report.addOnPageChangeListener(this);
		radiogroup_drinkwater_report.setOnCheckedChangeListener(this);
	}

	@Override
	public void initNetData() {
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

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Radio ids map to page indexes 0 and 1, matching the order in which initData adds the
		// fragments. Reordering that list means changing both this switch and onPageSelected.
		switch (checkedId) {
		case R.id.radiobtn_day_drinkwater_report:
			viewpager_drinkwater_report.setCurrentItem(0);
			break;
		case R.id.radiobtn_week_drinkwater_report:
			viewpager_drinkwater_report.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Checking a button here fires onCheckedChanged, which asks the pager for the page it is
		// already showing.
		switch (position) {
		case 0:
			radiogroup_drinkwater_report.check(R.id.radiobtn_day_drinkwater_report);
			break;
		case 1:
			radiogroup_drinkwater_report.check(R.id.radiobtn_week_drinkwater_report);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

}

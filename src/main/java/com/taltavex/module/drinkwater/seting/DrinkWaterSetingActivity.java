/*
 * Hosts the drinking-water settings in a pager of three pages: plan, reminders and basic
 * information. A radio group acts as the tab bar, and the two stay in step in both directions.
 * Checking a tab moves the pager. Selecting a page asks the page being left to refresh through
 * onDataRefresh and tells the new page it is shown. It then records the position and checks the
 * matching tab, logging an analytics event. On the first visit a three-image guide is offered, and
 * when the guide completes the pager jumps to the basic-information page. initData must have built
 * the fragment list before any page change reaches the listener.
 */
package com.taltavex.module.drinkwater.seting;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.adapter.MainPagerAdapter;
import com.taltavex.config.AppConstants;
import com.taltavex.main.ActionBarFragment;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.drinkwater.seting.alarmclock.DrinkWaterSetingAlarmClockFragment;
import com.taltavex.module.drinkwater.seting.basic.DrinkWaterSetingBasicInformationFragment;
import com.taltavex.module.drinkwater.seting.waterplan.DrinkwaterPlanFragment;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.PreferenceHelper;
import com.taltavex.widget.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: DrinkWaterSetingActivity
 * @Description:       饮水设置Activity
 */
public class DrinkWaterSetingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    @Bind(R.id.radiogroup_drinkwater_seting)
	RadioGroup radiogroup_drinkwater_seting;

    @Bind(R.id.viewpager_drinkwater_seting)
	IndexViewPager viewpager_drinkwater_seting;

	/**
	 * The order in which initData adds pages fixes their indices 0, 1 and 2, which
	 * onCheckedChanged, updateTab and guidSuccess all hard-code.
	 */
	private List<ActionBarFragment> fragments;
	/**
	 * Index of the page last selected. It starts at 0, the pager's first page, and onPageSelected
	 * uses it to reach the page being left.
	 */
	private int currentPosition = 0;
	
	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.activity_drinkwater_seting);
		setSystemBarBg(R.color.actionbar_bg);
	}

	@Override
	protected boolean hasActionBar() {
		// Reports no action bar to the base class. Going back is handled by the left icon bound to
		// leftClick.
		return false;
	}
	@Override
	public void initData() {
		fragments = new ArrayList<ActionBarFragment>();
		fragments.add(DrinkwaterPlanFragment.newInstance());
		fragments.add(DrinkWaterSetingAlarmClockFragment.newInstance());
		fragments.add(DrinkWaterSetingBasicInformationFragment.newInstance());
		// The adapter takes the same list the page listener indexes into, so pager positions and
		// list indices match.
		MainPagerAdapter pagerAdater = new MainPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewpager_drinkwater_seting.setAdapter(pagerAdater);
		viewpager_drinkwater_seting.addOnPageChangeListener(pageChangeListener);
		radiogroup_drinkwater_seting.setOnCheckedChangeListener(this);
	}

	@Override
	public List<Integer> getGuidimage() {
		// An empty stored value means the guide has never been offered on this device.
		String firstin = PreferenceHelper.getString2(this,
				AppConstants.GUIDE_DRINK_SETTING_PREF_KEY, "");
		List<Integer> guides;
		if (TextUtils.isEmpty(firstin)) {
			guides = new ArrayList<>();
			guides.add(R.mipmap.gui_drinkwater_seting_1);
			guides.add(R.mipmap.gui_drinkwater_seting_2);
			guides.add(R.mipmap.gui_drinkwater_seting_3);
			// The flag is written as soon as the guide list is built, not when the guide finishes.
			// Any later call falls back to the base class's list.
			PreferenceHelper.putString2(this,
					AppConstants.GUIDE_DRINK_SETTING_PREF_KEY, "true");
		} else {
			guides = super.getGuidimage();
		}
		return guides;
	}
	@Override
	public void guidSuccess() {
		super.guidSuccess();
		// Jumps to page 2 without animation. If the page actually changes, pageChangeListener
		// refreshes the old page and checks the basic-information tab.
		viewpager_drinkwater_seting.setCurrentItem(2,false);
	}
	
	@Override
	public void initNetData() {
		
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each tab's radio button id to its page index. Any other id leaves the pager where
        // it is.
        switch (checkedId) {
            case R.id.radiobtn_plan_drinkwater_seting:
                viewpager_drinkwater_seting.setCurrentItem(0);
                break;
            case R.id.radiobtn_alarm_drinkwater_seting:
                viewpager_drinkwater_seting.setCurrentItem(1);
                break;
            case R.id.radiobtn_basic_drinkwater_seting:
                viewpager_drinkwater_seting.setCurrentItem(2);
                break;
        }
	}
	
	/**
	 * Refreshes the old page before currentPosition is overwritten, because afterwards the old
	 * index is lost. For example, going from page 1 to page 2 first calls onDataRefresh on the
	 * reminders page, which saves its edits. It then calls onFirstShow on page 2 and sets
	 * currentPosition to 2.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int arg0) {
			fragments.get(currentPosition).onDataRefresh();
			fragments.get(arg0).onFirstShow();
			currentPosition = arg0;
			updateTab(currentPosition);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

    /**
     * 修改对应TAB标志
     */
	private void updateTab(int position) {
		// Checks the tab for the given page and logs one analytics event per tab. Positions
		// outside 0 to 2 change nothing.
		switch (position) {
            case 0:
                radiogroup_drinkwater_seting.check(R.id.radiobtn_plan_drinkwater_seting);
                AnalyticsUtils.onEvent(this, "drink_planTab");
                break;
            case 1:
                radiogroup_drinkwater_seting.check(R.id.radiobtn_alarm_drinkwater_seting);
                AnalyticsUtils.onEvent(this, "drink_remindTab");
                break;
            case 2:
                radiogroup_drinkwater_seting.check(R.id.radiobtn_basic_drinkwater_seting);
                AnalyticsUtils.onEvent(this, "drink_profileTab");
                break;
		}
		
	}
	
	@OnClick(R.id.iv_drinkwater_seting_left) 
	public void leftClick(){
		// The left icon behaves exactly like the system back key.
		onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

}

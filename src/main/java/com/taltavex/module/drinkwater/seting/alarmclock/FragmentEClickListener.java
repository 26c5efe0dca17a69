/*
 * Click listener that keeps a reference to the alarm-clock fragment and passes every click, with
 * the clicked view, to its onWeekendSwitchClick.
 */
package com.taltavex.module.drinkwater.seting.alarmclock;

import android.view.View;

final class FragmentEClickListener implements View.OnClickListener {
    private final DrinkWaterSetingAlarmClockFragment fragment;

    private FragmentEClickListener(DrinkWaterSetingAlarmClockFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DrinkWaterSetingAlarmClockFragment fragment) {
        return new FragmentEClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onWeekendSwitchClick(view);
    }
}

/*
 * Click listener that keeps a reference to the alarm-clock fragment and passes every click, with
 * the clicked view, to its onAllSwitchClick.
 */
package com.taltavex.module.drinkwater.seting.alarmclock;

import android.view.View;

final class FragmentGClickListener implements View.OnClickListener {
    private final DrinkWaterSetingAlarmClockFragment fragment;

    private FragmentGClickListener(DrinkWaterSetingAlarmClockFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DrinkWaterSetingAlarmClockFragment fragment) {
        return new FragmentGClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onAllSwitchClick(view);
    }
}

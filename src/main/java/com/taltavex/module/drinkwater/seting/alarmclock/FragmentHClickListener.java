/*
 * Click listener that keeps a reference to the alarm-clock fragment and passes every click, with
 * the clicked view, to its onAddClick.
 */
package com.taltavex.module.drinkwater.seting.alarmclock;

import android.view.View;

final class FragmentHClickListener implements View.OnClickListener {
    private final DrinkWaterSetingAlarmClockFragment fragment;

    private FragmentHClickListener(DrinkWaterSetingAlarmClockFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DrinkWaterSetingAlarmClockFragment fragment) {
        return new FragmentHClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onAddClick(view);
    }
}

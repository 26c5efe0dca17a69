/*
 * Click listener that keeps a reference to the alarm-clock fragment and passes every click, with
 * the clicked view, to its onShakeSwitchClick.
 */
package com.taltavex.module.drinkwater.seting.alarmclock;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {
    private final DrinkWaterSetingAlarmClockFragment fragment;

    private ViewClickListener(DrinkWaterSetingAlarmClockFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DrinkWaterSetingAlarmClockFragment fragment) {
        return new ViewClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onShakeSwitchClick(view);
    }
}

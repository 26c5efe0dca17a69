/*
 * Click listener that keeps a reference to the alarm-clock fragment and passes every click, with
 * the clicked view, to its onSoundSwitchClick.
 */
package com.taltavex.module.drinkwater.seting.alarmclock;

import android.view.View;

final class FragmentFClickListener implements View.OnClickListener {
    private final DrinkWaterSetingAlarmClockFragment fragment;

    private FragmentFClickListener(DrinkWaterSetingAlarmClockFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(DrinkWaterSetingAlarmClockFragment fragment) {
        return new FragmentFClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onSoundSwitchClick(view);
    }
}

/*
 * Time-picker callback tied to one alarm position; it passes the chosen hour and minute, with that
 * position and the picker, to the fragment's saveAlarmTime.
 */
package com.taltavex.module.drinkwater.seting.alarmclock;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class TimePickedListener implements TimePickerDialog.OnTimeSetListener {
    private final DrinkWaterSetingAlarmClockFragment fragment;

    /**
     * Fixed when the picker is opened, so the chosen time applies to the alarm at that index.
     */
    private final int position;

    private TimePickedListener(DrinkWaterSetingAlarmClockFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public static TimePickerDialog.OnTimeSetListener create(DrinkWaterSetingAlarmClockFragment fragment, int position) {
        return new TimePickedListener(fragment, position);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        fragment.saveAlarmTime(position, view, hourOfDay, minute);
    }
}

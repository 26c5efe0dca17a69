/*
 * Time picker callback that remembers the fragment and the TextView it was created for, then
 * passes that TextView, the picker and the chosen hour and minute to the fragment's
 * setTimeFromPicker.
 */
package com.taltavex.module.drinkwater.seting.basic;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

final class BasicTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    private final DrinkWaterSetingBasicInformationFragment fragment;
    private final TextView textView;

    private BasicTimeSetListener(DrinkWaterSetingBasicInformationFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        fragment.setTimeFromPicker(textView, view, hourOfDay, minute);
    }

    public static TimePickerDialog.OnTimeSetListener create(DrinkWaterSetingBasicInformationFragment fragment, TextView textView) {
        return new BasicTimeSetListener(fragment, textView);
    }
}

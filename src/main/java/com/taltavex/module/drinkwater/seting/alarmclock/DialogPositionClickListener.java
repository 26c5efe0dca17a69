/*
 * Dialog button listener tied to one list position; it forwards the click, with that position, the
 * dialog and the button, to the fragment's removeAlarm.
 */
package com.taltavex.module.drinkwater.seting.alarmclock;

import android.content.DialogInterface;

final class DialogPositionClickListener implements DialogInterface.OnClickListener {
    private final DrinkWaterSetingAlarmClockFragment fragment;

    /**
     * Fixed when the dialog is created, so it still names the index that was current at that
     * moment when the click arrives.
     */
    private final int position;

    private DialogPositionClickListener (DrinkWaterSetingAlarmClockFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public static DialogInterface.OnClickListener create(DrinkWaterSetingAlarmClockFragment fragment, int position) {
        return new DialogPositionClickListener(fragment, position);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.removeAlarm(position, dialog, which);
    }
}

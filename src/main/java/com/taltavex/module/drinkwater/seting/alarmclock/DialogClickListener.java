/*
 * A single stateless instance serves as the button listener for every dialog that uses it, passing
 * each click, with its dialog and button, to the fragment's static dismissDialog.
 */
package com.taltavex.module.drinkwater.seting.alarmclock;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
    private static final DialogClickListener INSTANCE = new DialogClickListener();

    private DialogClickListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DrinkWaterSetingAlarmClockFragment.dismissDialog(dialog, which);
    }
}

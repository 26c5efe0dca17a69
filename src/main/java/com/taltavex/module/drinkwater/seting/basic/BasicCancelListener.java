/*
 * Shared, stateless dialog button listener that passes every click, with its dialog and button
 * index, to the fragment's static dismissDialog; getInstance hands out the single instance.
 */
package com.taltavex.module.drinkwater.seting.basic;

import android.content.DialogInterface;

final class BasicCancelListener implements DialogInterface.OnClickListener {
    private BasicCancelListener() {
    }

    private static final BasicCancelListener INSTANCE = new BasicCancelListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DrinkWaterSetingBasicInformationFragment.dismissDialog(dialog, which);
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }
}

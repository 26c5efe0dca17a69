/*
 * Dialog button listener tied to one fragment that forwards each click, with the dialog and button
 * index, to that fragment's resetPlanToDefault; create is the only way to build one.
 */
package com.taltavex.module.drinkwater.seting.basic;

import android.content.DialogInterface;

final class BasicClickListener implements DialogInterface.OnClickListener {
    private final DrinkWaterSetingBasicInformationFragment fragment;

    private BasicClickListener(DrinkWaterSetingBasicInformationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.resetPlanToDefault(dialog, which);
    }

    public static DialogInterface.OnClickListener create(DrinkWaterSetingBasicInformationFragment fragment) {
        return new BasicClickListener(fragment);
    }
}

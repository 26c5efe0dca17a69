/*
 * Confirm-button listener for the city switch prompt built in DialogUtils.confirmCityLocation. It
 * captures the corp info, the stored function record and the current map location when the prompt
 * is built, and on click passes them to DialogUtils.applyLocation, which dismisses the dialog and
 * saves that location.
 */
package com.taltavex.utils;

import android.content.DialogInterface;

import com.amap.api.location.AMapLocation;
import com.taltavex.entity.AppFunctionEntity;
import com.taltavex.entity.WaterCorpInfoEntity;

final class LocationSwitchListener implements DialogInterface.OnClickListener {

    private final WaterCorpInfoEntity corpInfo;
    private final AppFunctionEntity functionInfo;
    private final AMapLocation location;

    private LocationSwitchListener(WaterCorpInfoEntity corpInfo, AppFunctionEntity functionInfo, AMapLocation location) {
        this.corpInfo = corpInfo;
        this.functionInfo = functionInfo;
        this.location = location;
    }

    public static DialogInterface.OnClickListener create(WaterCorpInfoEntity corpInfo, AppFunctionEntity functionInfo, AMapLocation location) {
        return new LocationSwitchListener(corpInfo, functionInfo, location);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DialogUtils.applyLocation(corpInfo, functionInfo, location, dialogInterface, i);
    }
}

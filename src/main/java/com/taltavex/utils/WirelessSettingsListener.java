/*
 * Dialog button listener that keeps a Context and, on click, passes it to
 * DialogUtils.openWirelessSettings, which dismisses the dialog and opens the system wireless
 * settings screen.
 */
package com.taltavex.utils;

import android.content.Context;
import android.content.DialogInterface;

final class WirelessSettingsListener implements DialogInterface.OnClickListener {

    private final Context context;

    private WirelessSettingsListener(Context context) {
        this.context = context;
    }

    public static DialogInterface.OnClickListener create(Context context) {
        return new WirelessSettingsListener(context);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DialogUtils.openWirelessSettings(context, dialogInterface, i);
    }
}

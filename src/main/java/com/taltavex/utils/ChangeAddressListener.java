/*
 * Dialog button listener that keeps a Context and, on click, passes it to
 * DialogUtils.openChangeAddress, which dismisses the dialog and opens the address-change screen.
 */
package com.taltavex.utils;

import android.content.Context;
import android.content.DialogInterface;

final class ChangeAddressListener implements DialogInterface.OnClickListener {

    private final Context context;

    private ChangeAddressListener(Context context) {
        this.context = context;
    }

    public static DialogInterface.OnClickListener create(Context context) {
        return new ChangeAddressListener(context);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DialogUtils.openChangeAddress(context, dialogInterface, i);
    }
}

/*
 * Dialog button listener that passes every press to the static
 * MyDeviceListActivity.onUnbindCancelled. It holds no state, so one shared instance serves all
 * dialogs.
 */
package com.taltavex.module.device;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
  private static final DialogDismissListener INSTANCE = new DialogDismissListener();

  private DialogDismissListener() {
  }

  public static DialogInterface.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
      MyDeviceListActivity.onUnbindCancelled(dialogInterface, i);
  }
}

/*
 * Dialog button listener that passes each press, with its dialog and button index, to
 * MyDeviceListActivity.onUnbindConfirmed. create builds a new instance bound to the given
 * activity.
 */
package com.taltavex.module.device;

import android.content.DialogInterface;

final class DeviceListClickListener implements DialogInterface.OnClickListener {
  private final MyDeviceListActivity activity;

  private DeviceListClickListener(MyDeviceListActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(MyDeviceListActivity activity) {
    return new DeviceListClickListener(activity);
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    activity.onUnbindConfirmed(dialogInterface, i);
  }
}

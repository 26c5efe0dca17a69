/*
 * Stateless dialog click listener that forwards every click, with dialog and button index
 * unchanged, to the static ProfileActivity.onConflictCancel.
 */
package com.taltavex.module.me.activity;

import android.content.DialogInterface;

final class ProfileConfirmListener implements DialogInterface.OnClickListener {
  /**
   * Holds no state, so one shared instance serves every dialog.
   */
  private static final ProfileConfirmListener INSTANCE = new ProfileConfirmListener();

  private ProfileConfirmListener() {
  }

  public static DialogInterface.OnClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ProfileActivity.onConflictCancel(dialog, which);
  }
}

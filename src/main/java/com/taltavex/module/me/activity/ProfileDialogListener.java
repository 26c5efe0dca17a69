/*
 * Dialog click listener bound to one ProfileActivity that forwards each click to that activity's
 * onConflictResetConfirm handler.
 */
package com.taltavex.module.me.activity;

import android.content.DialogInterface;

final class ProfileDialogListener implements DialogInterface.OnClickListener {
  /**
   * A strong reference, so the activity stays reachable for as long as the dialog holds this
   * listener.
   */
  private final ProfileActivity activity;

  private ProfileDialogListener(ProfileActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(ProfileActivity activity) {
    return new ProfileDialogListener(activity);
  }

  private static DialogInterface.OnClickListener wrap(ProfileActivity activity) {
    return new ProfileDialogListener(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Dialog and button index are passed through unchanged.
    activity.onConflictResetConfirm(dialog, which);
  }
}

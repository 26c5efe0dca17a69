/*
 * Dialog dismiss listener that keeps a BaseActivity and passes each dismissal, with its
 * DialogInterface, to the static BaseActivity.access$4400; outside this class, instances are made
 * only through create.
 */
package com.taltavex.main;

import android.content.DialogInterface;

final class ActivityDismissListener
  implements DialogInterface.OnDismissListener
{
  private final BaseActivity activity;

  private ActivityDismissListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  public static DialogInterface.OnDismissListener create(BaseActivity activity) { return new ActivityDismissListener(activity); } 
  private static DialogInterface.OnDismissListener newListener(BaseActivity activity) { return new ActivityDismissListener(activity); } 
  public void onDismiss(DialogInterface dialog) {
    BaseActivity.access$4400(activity, dialog);
  }
}

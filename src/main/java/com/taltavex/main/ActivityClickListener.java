/*
 * Click listener that keeps a BaseActivity and forwards each click, with the clicked view, to the
 * static BaseActivity.access$4900; outside this class, instances come only from create.
 */
package com.taltavex.main;

import android.view.View;

final class ActivityClickListener
  implements View.OnClickListener
{
  private final BaseActivity activity;

  private ActivityClickListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(BaseActivity activity) { return new ActivityClickListener(activity); } 
  private static View.OnClickListener newListener(BaseActivity activity) { return new ActivityClickListener(activity); } 
  public void onClick(View view) {
    BaseActivity.access$4900(activity, view);
  }
}

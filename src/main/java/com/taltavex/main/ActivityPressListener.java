/*
 * Click listener that keeps a BaseActivity and forwards each click, with the clicked view, to the
 * static BaseActivity.access$6700; outside this class, instances come only from create.
 */
package com.taltavex.main;

import android.view.View;

final class ActivityPressListener
  implements View.OnClickListener
{
  private final BaseActivity activity;

  private ActivityPressListener(BaseActivity activity)
  {
    this.activity = activity;
  }

  public static View.OnClickListener create(BaseActivity activity) { return new ActivityPressListener(activity); } 
  private static View.OnClickListener newListener(BaseActivity activity) { return new ActivityPressListener(activity); } 
  public void onClick(View view) {
    BaseActivity.access$6700(activity, view);
  }
}

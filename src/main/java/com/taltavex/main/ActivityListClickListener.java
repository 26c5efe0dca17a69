/*
 * Click listener that keeps a BaseActivity and a List given at creation; on each click it passes
 * that same List reference and the clicked view to the static BaseActivity.access$5800.
 */
package com.taltavex.main;

import android.view.View;

import java.util.List;

final class ActivityListClickListener
  implements View.OnClickListener
{
  private final BaseActivity activity;
  private final List list;

  private ActivityListClickListener(BaseActivity activity, List list)
  {
    this.activity = activity;
    this.list = list;
  }

  public static View.OnClickListener create(BaseActivity activity, List list) { return new ActivityListClickListener(activity, list); } 
  private static View.OnClickListener newListener(BaseActivity activity, List list) { return new ActivityListClickListener(activity, list); } 
  public void onClick(View view) {
    BaseActivity.access$5800(activity, list, view);
  }
}

/*
 * Item-click listener that forwards the clicked holder and position to the activity's index-key
 * handler, beside the history-key delegate. Instances come only from create and hold the activity
 * strongly.
 */
package com.taltavex.module.waterquality;

import android.support.v7.widget.RecyclerView;

import com.taltavex.adapter.BaseRecyclerAdapter;

final class WaterQualityItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
  private final WaterQualityActivity activity;

  private WaterQualityItemClickListener(WaterQualityActivity activity) {
    this.activity = activity;
  }

  public static BaseRecyclerAdapter.OnItemClickListener create(WaterQualityActivity activity) {
    return new WaterQualityItemClickListener(activity);
  }

  @Override
  public void onItemClick(RecyclerView.ViewHolder holder, int position) {
    activity.onIndexKeySelected(holder, position);
  }
}

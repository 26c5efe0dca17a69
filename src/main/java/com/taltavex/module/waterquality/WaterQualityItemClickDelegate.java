/*
 * Item-click listener for a recycler adapter that passes the clicked holder and position to the
 * activity's history-key handler. It holds the activity strongly for as long as the adapter keeps
 * it.
 */
package com.taltavex.module.waterquality;

import android.support.v7.widget.RecyclerView;

import com.taltavex.adapter.BaseRecyclerAdapter;

final class WaterQualityItemClickDelegate implements BaseRecyclerAdapter.OnItemClickListener {
  private final WaterQualityActivity activity;

  private WaterQualityItemClickDelegate(WaterQualityActivity activity) {
    this.activity = activity;
  }

  public static BaseRecyclerAdapter.OnItemClickListener create(WaterQualityActivity activity) {
    return new WaterQualityItemClickDelegate(activity);
  }

  @Override
  public void onItemClick(RecyclerView.ViewHolder holder, int position) {
    activity.onHistoryKeySelected(holder, position);
  }

}

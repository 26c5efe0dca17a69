/*
 * Forwards list item clicks to the recharge screen, passing the clicked holder and position to its
 * selectItem method, which decides how the selection changes.
 */
package com.taltavex.module.purse;

import android.support.v7.widget.RecyclerView;

import com.taltavex.adapter.BaseRecyclerAdapter;

final class RechargeItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
  private final WaterPurseRechargeActivity activity;

  private RechargeItemClickListener(WaterPurseRechargeActivity activity) {
    this.activity = activity;
  }

  /**
   * Factory that returns the listener as the base adapter's interface type; the constructor is
   * private.
   */
  public static BaseRecyclerAdapter.OnItemClickListener of(
      WaterPurseRechargeActivity activity) {
    return new RechargeItemClickListener(activity);
  }

  @Override public void onItemClick(RecyclerView.ViewHolder holder, int position) {
    activity.selectItem(holder,position);
  }
}

/*
 * Forwards each item click from the adapter to RecyclerActivity.showItemTitle; instances come only
 * from create, which wraps the given activity.
 */
package com.taltavex.ademo;

import android.support.v7.widget.RecyclerView;

final class RecyclerItemClickListener implements com.taltavex.adapter.BaseRecyclerAdapter.OnItemClickListener {
  private final RecyclerActivity activity;

  private RecyclerItemClickListener(RecyclerActivity activity) {
    this.activity = activity;
  }

  public static com.taltavex.adapter.BaseRecyclerAdapter.OnItemClickListener create(RecyclerActivity activity) {
    return new RecyclerItemClickListener(activity);
  }

  /**
   * Passes the view holder and position through unchanged.
   */
  @Override public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
    activity.showItemTitle(viewHolder, position);
  }
}

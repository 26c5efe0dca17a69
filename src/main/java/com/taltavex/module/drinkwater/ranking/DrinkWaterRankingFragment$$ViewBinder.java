/*
 * Assigns the ranking fragment's recycler, empty-state layout, image and text fields from the
 * given source by view id. On unbind it nulls the same four fields, so the fragment keeps no
 * references to them.
 */
package com.taltavex.module.drinkwater.ranking;

import butterknife.ButterKnife;

import com.taltavex.R;

public class DrinkWaterRankingFragment$$ViewBinder<T extends DrinkWaterRankingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The quoted field name only goes into the message raised when a required id is absent from
    // the source.
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.refresh_recycler, "field 'mRecyclerView'"), R.id.refresh_recycler, "field 'mRecyclerView'");
    target.emptyLayout = finder.castView(finder.findRequiredView(source, R.id.rl_empty, "field 'emptyLayout'"), R.id.rl_empty, "field 'emptyLayout'");
    target.emptyImg = finder.castView(finder.findRequiredView(source, R.id.iv_empty, "field 'emptyImg'"), R.id.iv_empty, "field 'emptyImg'");
    target.emptyText = finder.castView(finder.findRequiredView(source, R.id.tv_empty, "field 'emptyText'"), R.id.tv_empty, "field 'emptyText'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.emptyLayout = null;
    target.emptyImg = null;
    target.emptyText = null;
  }
}

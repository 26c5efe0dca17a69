/*
 * Connects WaterDropBalanceFragment's @Bind fields to views for Butter Knife. bind finds each
 * required ID in source and casts it to the field type, and unbind nulls the same four fields.
 */
package com.taltavex.module.me.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;

public class WaterDropBalanceFragment$$ViewBinder<T extends com.taltavex.module.me.fragment.WaterDropBalanceFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an ID is missing, so the
    // layout that onCreateView binds must contain all four IDs.
    view = finder.findRequiredView(source, R.id.mine_news_refresh_recycler, "field 'mRefreshRecyclerView'");
    target.mRefreshRecyclerView = finder.castView(view, R.id.mine_news_refresh_recycler, "field 'mRefreshRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.rl_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'emptyImg'");
    target.emptyImg = finder.castView(view, R.id.iv_empty, "field 'emptyImg'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.tv_empty, "field 'emptyText'");
  }

  @Override
  public void unbind(T target) {
    // Nulling these lets handleMessage in the fragment notice that the views are gone.
    target.mRefreshRecyclerView = null;
    target.emptyLayout = null;
    target.emptyImg = null;
    target.emptyText = null;
  }
}

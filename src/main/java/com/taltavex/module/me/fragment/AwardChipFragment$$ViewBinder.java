/*
 * Wires AwardChipFragment's view fields to their layout ids. bind looks up each view in the source
 * and assigns it to the matching field, and unbind clears the same six fields.
 */
package com.taltavex.module.me.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;

public class AwardChipFragment$$ViewBinder<T extends AwardChipFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, when the id is absent, so the layout must contain
    // all six ids; castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.award_chip_layout, "field 'mChipLayout'");
    target.mChipLayout = finder.castView(view, R.id.award_chip_layout, "field 'mChipLayout'");
    view = finder.findRequiredView(source, R.id.tv_award_chip_text, "field 'headText'");
    target.headText = finder.castView(view, R.id.tv_award_chip_text, "field 'headText'");
    view = finder.findRequiredView(source, R.id.award_chip_refresh_recycler, "field 'mRefreshRecyclerView'");
    target.mRefreshRecyclerView = finder.castView(view, R.id.award_chip_refresh_recycler, "field 'mRefreshRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.rl_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'emptyImg'");
    target.emptyImg = finder.castView(view, R.id.iv_empty, "field 'emptyImg'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.tv_empty, "field 'emptyText'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the fragment's references to its views; any field added to
    // bind needs clearing here as well.
    target.mChipLayout = null;
    target.headText = null;
    target.mRefreshRecyclerView = null;
    target.emptyLayout = null;
    target.emptyImg = null;
    target.emptyText = null;
  }
}

/*
 * Binds ShuidiExchangeRecordActivity's refreshable list and the three views of its empty-state
 * block by id, throwing at bind time if any is missing; unbind nulls all four fields after the
 * base class has unbound its own. No click listeners are set, because the activity takes list
 * events through its own listener interfaces.
 */
package com.taltavex.module.me.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class ShuidiExchangeRecordActivity$$ViewBinder<T extends com.taltavex.module.me.activity.ShuidiExchangeRecordActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    target.recycler_exchange_record = finder.castView((View) finder.findRequiredView(source, R.id.recycler_exchange_record, "field 'recycler_exchange_record'"), R.id.recycler_exchange_record, "field 'recycler_exchange_record'");
    // rl_empty, iv_empty and tv_empty are the layout, image and text of the empty state that the
    // activity's initData fills.
    target.emptyLayout = finder.castView((View) finder.findRequiredView(source, R.id.rl_empty, "field 'emptyLayout'"), R.id.rl_empty, "field 'emptyLayout'");
    target.emptyImg = finder.castView((View) finder.findRequiredView(source, R.id.iv_empty, "field 'emptyImg'"), R.id.iv_empty, "field 'emptyImg'");
    target.emptyText = finder.castView((View) finder.findRequiredView(source, R.id.tv_empty, "field 'emptyText'"), R.id.tv_empty, "field 'emptyText'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recycler_exchange_record = null;
    target.emptyLayout = null;
    target.emptyImg = null;
    target.emptyText = null;
  }
}

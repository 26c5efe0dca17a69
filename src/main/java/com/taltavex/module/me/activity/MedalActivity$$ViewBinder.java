/*
 * Binds MedalActivity's pull-to-refresh list and its three empty-state views by layout id, after
 * the base class has done its own bindings, and clears those same four fields on unbind so the
 * activity no longer holds the views.
 */
package com.taltavex.module.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class MedalActivity$$ViewBinder<T extends MedalActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the id is not in the layout, and the quoted field text names the
    // field in that failure; castView then converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.medalwall_recycler, "field 'mRefreshRecyclerView'");
    target.mRefreshRecyclerView = finder.castView(view, R.id.medalwall_recycler, "field 'mRefreshRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.rl_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'emptyImg'");
    target.emptyImg = finder.castView(view, R.id.iv_empty, "field 'emptyImg'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.tv_empty, "field 'emptyText'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Clears exactly the fields set in bind, after the base class has cleared its own.
    target.mRefreshRecyclerView = null;
    target.emptyLayout = null;
    target.emptyImg = null;
    target.emptyText = null;
  }
}

/*
 * ButterKnife binder for WaterBaoProfitDetailsActivity. bind finds each annotated view in the
 * source, casts it into the activity's package-private field, and hooks the action bar's right
 * text to filterClick; unbind clears those fields. The base binder runs first in both methods, so
 * inherited views are handled together with these.
 */
package com.taltavex.module.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class WaterBaoProfitDetailsActivity$$ViewBinder<T extends com.taltavex.module.me.activity.WaterBaoProfitDetailsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView throws if the layout lacks the id, and the quoted description names the
    // member in that error. castView throws in the same way when the view does not match the
    // field's type.
    view = finder.findRequiredView(source, R.id.water_bao_profit, "field 'profitText'");
    target.profitText = finder.castView(view, R.id.water_bao_profit, "field 'profitText'");
    view = finder.findRequiredView(source, R.id.action_bar_custom, "field 'actionbar'");
    target.actionbar = finder.castView(view, R.id.action_bar_custom, "field 'actionbar'");
    view = finder.findRequiredView(source, R.id.waterbao_profit_recycler, "field 'mRefreshRecyclerView'");
    target.mRefreshRecyclerView = finder.castView(view, R.id.waterbao_profit_recycler, "field 'mRefreshRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.rl_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'emptyImg'");
    target.emptyImg = finder.castView(view, R.id.iv_empty, "field 'emptyImg'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.tv_empty, "field 'emptyText'");
    // This view is looked up only to attach a click handler, so no field holds it and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.action_bar_tvitem_right, "method 'filterClick'");
    // DebouncingOnClickListener ignores clicks until the previous one is re-enabled on the next
    // main-thread frame, so a fast double tap calls filterClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped here and the click listener stays on its view; the
    // activity's null check on mRefreshRecyclerView relies on this clearing.
    super.unbind(target);
    target.profitText = null;
    target.actionbar = null;
    target.mRefreshRecyclerView = null;
    target.emptyLayout = null;
    target.emptyImg = null;
    target.emptyText = null;
  }
}

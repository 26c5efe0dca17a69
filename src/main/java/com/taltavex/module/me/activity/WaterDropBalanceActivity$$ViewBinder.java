/*
 * ButterKnife binder for WaterDropBalanceActivity. bind fills seven view fields and attaches four
 * debounced click handlers, one of them on tv_shuidi_ruler, which is also a field; unbind nulls
 * the seven fields after the base binder clears its own.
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
import com.taltavex.module.me.view.MagicTextView;

public class WaterDropBalanceActivity$$ViewBinder<T extends com.taltavex.module.me.activity.WaterDropBalanceActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Base-class bindings run first, so the activity's inherited views are set up together with
    // these.
    super.bind(finder, target, source);
    View view;
    // findRequiredView throws when the layout lacks the id, using the quoted text to name the
    // member. castView throws when the found view does not match the field's type, for example if
    // mtv_shuidi_value's id were on a plain TextView.
    view = finder.findRequiredView(source, R.id.rl_shuidi_value, "field 'rl_shuidi_value'");
    target.rl_shuidi_value = finder.castView(view, R.id.rl_shuidi_value, "field 'rl_shuidi_value'");
    view = finder.findRequiredView(source, R.id.mtv_shuidi_value, "field 'mtv_shuidi_value'");
    target.mtv_shuidi_value = finder.castView(view, R.id.mtv_shuidi_value, "field 'mtv_shuidi_value'");
    // The same view serves as both field and click target, so the description names both and the
    // listener goes on the view that was just cast.
    view = finder.findRequiredView(source, R.id.tv_shuidi_ruler, "field 'tv_shuidi_ruler' and method 'onClickShuidiRuler'");
    target.tv_shuidi_ruler = finder.castView(view, R.id.tv_shuidi_ruler, "field 'tv_shuidi_ruler'");
    // DebouncingOnClickListener ignores clicks until the previous one is re-enabled on the next
    // frame, so a double tap starts one activity, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShuidiRuler();
      }
    });
    view = finder.findRequiredView(source, R.id.water_drop_refresh_recycler, "field 'mRefreshRecyclerView'");
    target.mRefreshRecyclerView = finder.castView(view, R.id.water_drop_refresh_recycler, "field 'mRefreshRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.rl_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'emptyImg'");
    target.emptyImg = finder.castView(view, R.id.iv_empty, "field 'emptyImg'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.tv_empty, "field 'emptyText'");
    // The three buttons from here on are looked up only for their handlers and are not kept in
    // fields.
    view = finder.findRequiredView(source, R.id.btn_to_mall, "method 'onClickToMall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToMall();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_get_shuidi, "method 'onClickGetShuidi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetShuidi();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exchange_record, "method 'onClickExchaneRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickExchaneRecord();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Listeners stay attached to their views and only the field references are dropped; the
    // activity's null checks on mRefreshRecyclerView depend on this.
    super.unbind(target);
    target.rl_shuidi_value = null;
    target.mtv_shuidi_value = null;
    target.tv_shuidi_ruler = null;
    target.mRefreshRecyclerView = null;
    target.emptyLayout = null;
    target.emptyImg = null;
    target.emptyText = null;
  }
}

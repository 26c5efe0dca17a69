/*
 * Binds the coupon screen's views into a MyCouponActivity after the base binder has bound its own,
 * and clears them again on unbind. Each view is looked up by id with findRequiredView, then
 * castView converts it to the field's type before assignment, so a missing or wrongly typed view
 * fails during binding rather than later. unbind mirrors bind: it calls the base first, then nulls
 * each field set here.
 */
package com.taltavex.module.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class MyCouponActivity$$ViewBinder<T extends MyCouponActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the fields declared by BaseActivity are bound before the coupon-specific ones.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycler_my_coupon, "field 'recycler_my_coupon'");
    target.recycler_my_coupon = finder.castView(view, R.id.recycler_my_coupon, "field 'recycler_my_coupon'");
    view = finder.findRequiredView(source, R.id.et_coupon_input_code, "field 'et_coupon_input_code'");
    target.et_coupon_input_code = finder.castView(view, R.id.et_coupon_input_code, "field 'et_coupon_input_code'");
    // The description names both the field and the click method because this one lookup serves
    // both bindings; it is only used in the error raised when the view is absent.
    view = finder.findRequiredView(source, R.id.btn_coupon_exchange, "field 'btn_coupon_exchange' and method 'onClickExchange'");
    target.btn_coupon_exchange = finder.castView(view, R.id.btn_coupon_exchange, "field 'btn_coupon_exchange'");
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession, so
    // a burst of taps reaches onClickExchange once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickExchange();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_coupon_header, "field 'll_coupon_header'");
    target.ll_coupon_header = finder.castView(view, R.id.ll_coupon_header, "field 'll_coupon_header'");
    view = finder.findRequiredView(source, R.id.rl_coupon_empty, "field 'rl_coupon_empty'");
    target.rl_coupon_empty = finder.castView(view, R.id.rl_coupon_empty, "field 'rl_coupon_empty'");
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'iv_empty'");
    target.iv_empty = finder.castView(view, R.id.iv_empty, "field 'iv_empty'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
    target.tv_empty = finder.castView(view, R.id.tv_empty, "field 'tv_empty'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recycler_my_coupon = null;
    target.et_coupon_input_code = null;
    target.btn_coupon_exchange = null;
    target.ll_coupon_header = null;
    target.rl_coupon_empty = null;
    target.iv_empty = null;
    target.tv_empty = null;
  }
}

/*
 * Connects the order confirmation activity to its layout. bind looks up each view by resource id,
 * casts it to the field's type and stores it on the target, then attaches click listeners that
 * forward to the activity's address, coupon and commit handlers. unbind reverses this by nulling
 * the same fields. Both methods call the base binder first, so fields declared by the base
 * activity are handled before these.
 */
package com.taltavex.module.shoppingmall;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

/**
 * T is bounded by the activity, so the field writes below compile against its package-visible
 * fields. Those fields must stay non-private for this class to reach them.
 */
public class AffirmOrderActivity$$ViewBinder<T extends com.taltavex.module.shoppingmall.AffirmOrderActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the base-class views are bound before this class's own views.
    super.bind(finder, target, source);

    // findRequiredView fails with the quoted description when the id is absent from the inflated
    // layout, so every id here must exist in that layout. castView then checks the view against
    // the field's declared type.
    target.rl_receive = finder.castView((View) finder.findRequiredView(source, R.id.rl_receive, "field 'rl_receive'"), R.id.rl_receive, "field 'rl_receive'");
    target.tv_receive_name = finder.castView((View) finder.findRequiredView(source, R.id.tv_receive_name, "field 'tv_receive_name'"), R.id.tv_receive_name, "field 'tv_receive_name'");
    target.tv_receive_mobile = finder.castView((View) finder.findRequiredView(source, R.id.tv_receive_mobile, "field 'tv_receive_mobile'"), R.id.tv_receive_mobile, "field 'tv_receive_mobile'");
    target.tv_receive_address = finder.castView((View) finder.findRequiredView(source, R.id.tv_receive_address, "field 'tv_receive_address'"), R.id.tv_receive_address, "field 'tv_receive_address'");
    target.tv_mall_settle_add_addr = finder.castView((View) finder.findRequiredView(source, R.id.tv_mall_settle_add_addr, "field 'tv_mall_settle_add_addr'"), R.id.tv_mall_settle_add_addr, "field 'tv_mall_settle_add_addr'");
    View view;
    // One lookup serves both the field and the click handler, which is why the description names
    // the method as well.
    view = (View) finder.findRequiredView(source, R.id.ll_settle_addr, "field 'll_settle_addr' and method 'onClickAddr'");
    target.ll_settle_addr = finder.castView(view, R.id.ll_settle_addr, "field 'll_settle_addr'");
    // The debouncing listener drops repeat taps that arrive before the previous one has been
    // handled, so a quick double tap calls onClickAddr once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAddr();
      }
    });
    target.rl_mall_settle_addr = finder.castView((View) finder.findRequiredView(source, R.id.rl_mall_settle_addr, "field 'rl_mall_settle_addr'"), R.id.rl_mall_settle_addr, "field 'rl_mall_settle_addr'");
    target.elv_order_product = finder.castView((View) finder.findRequiredView(source, R.id.elv_order_product, "field 'elv_order_product'"), R.id.elv_order_product, "field 'elv_order_product'");
    view = (View) finder.findRequiredView(source, R.id.rl_add_coupon, "field 'rl_add_coupon' and method 'onClickAddCoupon'");
    target.rl_add_coupon = finder.castView(view, R.id.rl_add_coupon, "field 'rl_add_coupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAddCoupon();
      }
    });
    // Tapping the amount label opens the coupon chooser exactly as tapping its row does; both
    // routes end in onClickAddCoupon.
    view = (View) finder.findRequiredView(source, R.id.tv_coupon_money, "field 'tv_coupon_money' and method 'onClickAddCoupon'");
    target.tv_coupon_money = finder.castView(view, R.id.tv_coupon_money, "field 'tv_coupon_money'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAddCoupon();
      }
    });
    // The divider lines are stored as plain View fields, so the castView step is not needed.
    target.view_line_coupon_top = (View) finder.findRequiredView(source, R.id.view_line_coupon_top, "field 'view_line_coupon_top'");
    target.view_line_coupon_bottom = (View) finder.findRequiredView(source, R.id.view_line_coupon_bottom, "field 'view_line_coupon_bottom'");
    target.rl_shuidi_sum = finder.castView((View) finder.findRequiredView(source, R.id.rl_shuidi_sum, "field 'rl_shuidi_sum'"), R.id.rl_shuidi_sum, "field 'rl_shuidi_sum'");
    target.tv_shuidi_sum = finder.castView((View) finder.findRequiredView(source, R.id.tv_shuidi_sum, "field 'tv_shuidi_sum'"), R.id.tv_shuidi_sum, "field 'tv_shuidi_sum'");
    target.view_line_shuidi = (View) finder.findRequiredView(source, R.id.view_line_shuidi, "field 'view_line_shuidi'");
    target.rl_money_sum = finder.castView((View) finder.findRequiredView(source, R.id.rl_money_sum, "field 'rl_money_sum'"), R.id.rl_money_sum, "field 'rl_money_sum'");
    target.tv_money_sum = finder.castView((View) finder.findRequiredView(source, R.id.tv_money_sum, "field 'tv_money_sum'"), R.id.tv_money_sum, "field 'tv_money_sum'");
    target.rl_freight_sum = finder.castView((View) finder.findRequiredView(source, R.id.rl_freight_sum, "field 'rl_freight_sum'"), R.id.rl_freight_sum, "field 'rl_freight_sum'");
    target.tv_freight_sum = finder.castView((View) finder.findRequiredView(source, R.id.tv_freight_sum, "field 'tv_freight_sum'"), R.id.tv_freight_sum, "field 'tv_freight_sum'");
    target.rl_coupon_sum = finder.castView((View) finder.findRequiredView(source, R.id.rl_coupon_sum, "field 'rl_coupon_sum'"), R.id.rl_coupon_sum, "field 'rl_coupon_sum'");
    target.tv_coupon_sum = finder.castView((View) finder.findRequiredView(source, R.id.tv_coupon_sum, "field 'tv_coupon_sum'"), R.id.tv_coupon_sum, "field 'tv_coupon_sum'");
    target.tv_settle_money = finder.castView((View) finder.findRequiredView(source, R.id.tv_settle_money, "field 'tv_settle_money'"), R.id.tv_settle_money, "field 'tv_settle_money'");
    target.tv_settle_shuidi = finder.castView((View) finder.findRequiredView(source, R.id.tv_settle_shuidi, "field 'tv_settle_shuidi'"), R.id.tv_settle_shuidi, "field 'tv_settle_shuidi'");
    target.tv_settle_shuidi_num = finder.castView((View) finder.findRequiredView(source, R.id.tv_settle_shuidi_num, "field 'tv_settle_shuidi_num'"), R.id.tv_settle_shuidi_num, "field 'tv_settle_shuidi_num'");
    // The commit button gets the same debouncing. submitOrder also disables the button while its
    // request runs.
    view = (View) finder.findRequiredView(source, R.id.tv_mall_settle_commit, "field 'tv_mall_settle_commit' and method 'onClickCommitSettle'");
    target.tv_mall_settle_commit = finder.castView(view, R.id.tv_mall_settle_commit, "field 'tv_mall_settle_commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCommitSettle();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Base fields are cleared first, mirroring the order used in bind.
    super.unbind(target);

    // Nulling each field drops the activity's references to its views. Every field bound above is
    // cleared here, so a new field needs a line in both methods.
    target.rl_receive = null;
    target.tv_receive_name = null;
    target.tv_receive_mobile = null;
    target.tv_receive_address = null;
    target.tv_mall_settle_add_addr = null;
    target.ll_settle_addr = null;
    target.rl_mall_settle_addr = null;
    target.elv_order_product = null;
    target.rl_add_coupon = null;
    target.tv_coupon_money = null;
    target.view_line_coupon_top = null;
    target.view_line_coupon_bottom = null;
    target.rl_shuidi_sum = null;
    target.tv_shuidi_sum = null;
    target.view_line_shuidi = null;
    target.rl_money_sum = null;
    target.tv_money_sum = null;
    target.rl_freight_sum = null;
    target.tv_freight_sum = null;
    target.rl_coupon_sum = null;
    target.tv_coupon_sum = null;
    target.tv_settle_money = null;
    target.tv_settle_shuidi = null;
    target.tv_settle_shuidi_num = null;
    target.tv_mall_settle_commit = null;
  }
}

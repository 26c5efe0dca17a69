/*
 * Wires the payment-success screen's views into the activity's fields. bind looks up each required
 * view by id in the source, casts it to the field's type and stores it, then attaches a click
 * handler to the back-to-home button; unbind clears the same fields. Both methods run the base
 * binder first, so the base activity's own bindings are set up and cleared together with these.
 */
package com.taltavex.module.shoppingmall;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class MallPaySuccess$$ViewBinder<T extends com.taltavex.module.shoppingmall.MallPaySuccess> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field description when the layout lacks that
   * id, so removing or renaming a view id in the layout breaks binding when the screen starts
   * instead of leaving a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    target.tv_3 = finder.castView((View) finder.findRequiredView(
        source, R.id.tv_3, "field 'tv_3'"), R.id.tv_3, "field 'tv_3'");
    target.tv_pay_money = finder.castView((View) finder.findRequiredView(
        source, R.id.tv_pay_money, "field 'tv_pay_money'"), R.id.tv_pay_money, "field 'tv_pay_money'");
    target.tv_pay_shuidi = finder.castView((View) finder.findRequiredView(
        source, R.id.tv_pay_shuidi, "field 'tv_pay_shuidi'"), R.id.tv_pay_shuidi, "field 'tv_pay_shuidi'");
    target.tv_pay_receipt_name = finder.castView((View) finder.findRequiredView(
        source, R.id.tv_pay_receipt_name, "field 'tv_pay_receipt_name'"), R.id.tv_pay_receipt_name, "field 'tv_pay_receipt_name'");
    target.tv_pay_receipt_mobile = finder.castView((View) finder.findRequiredView(
        source, R.id.tv_pay_receipt_mobile, "field 'tv_pay_receipt_mobile'"), R.id.tv_pay_receipt_mobile, "field 'tv_pay_receipt_mobile'");
    target.tv_pay_receipt_addr = finder.castView((View) finder.findRequiredView(
        source, R.id.tv_pay_receipt_addr, "field 'tv_pay_receipt_addr'"), R.id.tv_pay_receipt_addr, "field 'tv_pay_receipt_addr'");
    target.rl_pay_shuidi = finder.castView((View) finder.findRequiredView(
        source, R.id.rl_pay_shuidi, "field 'rl_pay_shuidi'"), R.id.rl_pay_shuidi, "field 'rl_pay_shuidi'");
    target.scratchlayout = finder.castView((View) finder.findRequiredView(
        source, R.id.scratchlayout, "field 'scratchlayout'"), R.id.scratchlayout, "field 'scratchlayout'");
    View view;
    // The button is looked up once and used for both the field and the listener, which is why its
    // description names both the field and onClickBackHome.
    view = finder.findRequiredView(source, R.id.btn_mall_back_to_home, "field 'btn_mall_back_to_home' and method 'onClickBackHome'");
    target.btn_mall_back_to_home = finder.castView(view, R.id.btn_mall_back_to_home, "field 'btn_mall_back_to_home'");
    // DebouncingOnClickListener ignores a second click that arrives before the first one's
    // handling has finished, so a quick double tap calls onClickBackHome once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBackHome();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clears every field set in bind so the activity keeps no view references after unbinding; the
    // click listener stays attached to the view itself.
    target.tv_3 = null;
    target.tv_pay_money = null;
    target.tv_pay_shuidi = null;
    target.tv_pay_receipt_name = null;
    target.tv_pay_receipt_mobile = null;
    target.tv_pay_receipt_addr = null;
    target.rl_pay_shuidi = null;
    target.scratchlayout = null;
    target.btn_mall_back_to_home = null;
  }
}

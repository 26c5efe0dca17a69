/*
 * Binds the payment activity's annotated view fields to views by resource id, after the base class
 * has bound its own fields. The pay button is wired to onClickPay through a debouncing click
 * listener. unbind clears the same fields after the base class clears its own.
 */
package com.taltavex.module.shoppingmall;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;
import com.taltavex.module.paymethod.PayLayout;

public class MallPaymentOptionsActivity$$ViewBinder<T extends MallPaymentOptionsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited fields are bound before this class's fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an exception that includes the description text when the id is
    // not in the layout, so every view listed here must exist in activity_mall_pay_option.
    view = finder.findRequiredView(source, R.id.tv_pay_money, "field 'tv_pay_money'");
    target.tv_pay_money = finder.castView(view, R.id.tv_pay_money, "field 'tv_pay_money'");
    view = finder.findRequiredView(source, R.id.tv_pay_shuidi, "field 'tv_pay_shuidi'");
    target.tv_pay_shuidi = finder.castView(view, R.id.tv_pay_shuidi, "field 'tv_pay_shuidi'");
    view = finder.findRequiredView(source, R.id.tv_pay_receipt_name, "field 'tv_pay_receipt_name'");
    target.tv_pay_receipt_name = finder.castView(view, R.id.tv_pay_receipt_name, "field 'tv_pay_receipt_name'");
    view = finder.findRequiredView(source, R.id.tv_pay_receipt_mobile, "field 'tv_pay_receipt_mobile'");
    target.tv_pay_receipt_mobile = finder.castView(view, R.id.tv_pay_receipt_mobile, "field 'tv_pay_receipt_mobile'");
    view = finder.findRequiredView(source, R.id.tv_pay_receipt_addr, "field 'tv_pay_receipt_addr'");
    target.tv_pay_receipt_addr = finder.castView(view, R.id.tv_pay_receipt_addr, "field 'tv_pay_receipt_addr'");
    view = finder.findRequiredView(source, R.id.rl_pay_money, "field 'rl_pay_money'");
    target.rl_pay_money = finder.castView(view, R.id.rl_pay_money, "field 'rl_pay_money'");
    view = finder.findRequiredView(source, R.id.rl_pay_shuidi, "field 'rl_pay_shuidi'");
    target.rl_pay_shuidi = finder.castView(view, R.id.rl_pay_shuidi, "field 'rl_pay_shuidi'");
    // The description names both the field and the click method because this one view backs both
    // of them.
    view = finder.findRequiredView(source, R.id.btn_mall_pay, "field 'btn_mall_pay' and method 'onClickPay'");
    target.btn_mall_pay = finder.castView(view, R.id.btn_mall_pay, "field 'btn_mall_pay'");
    // ButterKnife's debouncing listener drops a repeated click that arrives before the previous
    // one has been handled, so a quick double tap runs onClickPay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickPay();
      }
    });
    view = finder.findRequiredView(source, R.id.paylayout_mall, "field 'paylayout_mall'");
    target.paylayout_mall = finder.castView(view, R.id.paylayout_mall, "field 'paylayout_mall'");
  }

  @Override public void unbind(T target) {
    // The fields are nulled after the base unbind so the activity keeps no references to the
    // views.
    super.unbind(target);

    target.tv_pay_money = null;
    target.tv_pay_shuidi = null;
    target.tv_pay_receipt_name = null;
    target.tv_pay_receipt_mobile = null;
    target.tv_pay_receipt_addr = null;
    target.rl_pay_money = null;
    target.rl_pay_shuidi = null;
    target.btn_mall_pay = null;
    target.paylayout_mall = null;
  }
}

/*
 * Binds QuickConfirmPaymentActivity's view fields and click handlers to its inflated layout. bind
 * looks up each id under source, casts the view to the field's type, stores it on target, and then
 * attaches listeners that call back into the activity. unbind clears the same fields. The
 * superclass binder handles the base activity's own views, so both methods call super first.
 */
package com.taltavex.module.service;

import android.view.View;

import com.taltavex.R;

public class QuickConfirmPaymentActivity$$ViewBinder<T extends com.taltavex.module.service.QuickConfirmPaymentActivity> extends com.taltavex.main.BaseActivity$$ViewBinder<T> {
  /**
   * Every lookup is required, so bind can only run once the layout is inflated. findRequiredView
   * throws if an id is missing under source, and the quoted text names the field or method in that
   * error. A layout without one of these ids therefore fails at bind time instead of leaving a
   * null field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.payment_meter_meternum, "field 'meterNum'");
    // castView casts to the type the assignment expects: TextView for most fields, LinearLayout
    // for paymentDonate and EditText for payMoneyEdit. A field type that doesn't match its layout
    // widget fails here with a cast error.
    target.meterNum = finder.castView(view, R.id.payment_meter_meternum, "field 'meterNum'");
    view = finder.findRequiredView(source, R.id.payment_meter_waterCorpName, "field 'waterCorpName'");
    target.waterCorpName = finder.castView(view, R.id.payment_meter_waterCorpName, "field 'waterCorpName'");
    view = finder.findRequiredView(source, R.id.payment_start_date, "field 'startDate'");
    target.startDate = finder.castView(view, R.id.payment_start_date, "field 'startDate'");
    view = finder.findRequiredView(source, R.id.payment_end_date, "field 'endDate'");
    target.endDate = finder.castView(view, R.id.payment_end_date, "field 'endDate'");
    view = finder.findRequiredView(source, R.id.payment_arrearage_money, "field 'arrearageMoney'");
    target.arrearageMoney = finder.castView(view, R.id.payment_arrearage_money, "field 'arrearageMoney'");
    view = finder.findRequiredView(source, R.id.payment_payable_money, "field 'payableMoney'");
    target.payableMoney = finder.castView(view, R.id.payment_payable_money, "field 'payableMoney'");
    view = finder.findRequiredView(source, R.id.payment_current_balance, "field 'currentBalance'");
    target.currentBalance = finder.castView(view, R.id.payment_current_balance, "field 'currentBalance'");
    view = finder.findRequiredView(source, R.id.payment_paymoney_username, "field 'username'");
    target.username = finder.castView(view, R.id.payment_paymoney_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.payment_donate, "field 'paymentDonate'");
    target.paymentDonate = finder.castView(view, R.id.payment_donate, "field 'paymentDonate'");
    view = finder.findRequiredView(source, R.id.payment_donate_txt, "field 'donateTxt'");
    target.donateTxt = finder.castView(view, R.id.payment_donate_txt, "field 'donateTxt'");
    view = finder.findRequiredView(source, R.id.payment_donate_num, "field 'donateNum'");
    target.donateNum = finder.castView(view, R.id.payment_donate_num, "field 'donateNum'");
    view = finder.findRequiredView(source, R.id.payment_choose_coupon, "field 'coupon'");
    target.coupon = finder.castView(view, R.id.payment_choose_coupon, "field 'coupon'");
    view = finder.findRequiredView(source, R.id.payment_paymoney_edit, "field 'payMoneyEdit'");
    target.payMoneyEdit = finder.castView(view, R.id.payment_paymoney_edit, "field 'payMoneyEdit'");
    view = finder.findRequiredView(source, R.id.payment_coupon_money, "field 'couponMoney'");
    target.couponMoney = finder.castView(view, R.id.payment_coupon_money, "field 'couponMoney'");
    view = finder.findRequiredView(source, R.id.payment_pay_money, "field 'payMoney'");
    target.payMoney = finder.castView(view, R.id.payment_pay_money, "field 'payMoney'");
    // The coupon row and the pay button only get listeners and are not kept in fields, which is
    // why unbind has no lines for them.
    view = finder.findRequiredView(source, R.id.payment_coupon_layout, "method 'couponClick'");
    // The debouncing listener ignores a click that arrives in the same frame as one it has just
    // handled, so a quick double tap on the pay button triggers payClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.couponClick();
      }
    });
    view = finder.findRequiredView(source, R.id.payment_pay_btn, "method 'payClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.payClick();
      }
    });
  }

  /**
   * After the superclass clears its own fields, this nulls each field that bind set. The listeners
   * attached in bind stay on their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.meterNum = null;
    target.waterCorpName = null;
    target.startDate = null;
    target.endDate = null;
    target.arrearageMoney = null;
    target.payableMoney = null;
    target.currentBalance = null;
    target.username = null;
    target.paymentDonate = null;
    target.donateTxt = null;
    target.donateNum = null;
    target.coupon = null;
    target.payMoneyEdit = null;
    target.couponMoney = null;
    target.payMoney = null;
  }
}

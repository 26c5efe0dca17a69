/*
 * Wires PayMentActivity's annotated fields and click handlers to views found in the source. bind
 * looks up each id, casts the view to the field's declared type and stores it on the target. It
 * then attaches click listeners that call the target's pay, meterClick, couponClick and
 * payHistoryClick methods. unbind clears the same fields after the parent binder's own unbind.
 * bind needs the activity's layout in place, because every lookup here is required.
 */
package com.taltavex.module.waterfee;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

/**
 * Runs super.bind and super.unbind before its own steps, so whatever the base binder handles is
 * done before these fields are touched.
 */
public class PayMentActivity$$ViewBinder<T extends PayMentActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error that quotes the description string when the id is
    // absent from the source. castView does the same when the view is not of the field's type. A
    // layout change therefore shows up at bind time, not later as a null field.
    view = finder.findRequiredView(source, R.id.payment_meter_meternick, "field 'meterNickText'");
    target.meterNickText = finder.castView(view, R.id.payment_meter_meternick, "field 'meterNickText'");
    view = finder.findRequiredView(source, R.id.listview_allmeter, "field 'allMeterList'");
    target.allMeterList = finder.castView(view, R.id.listview_allmeter, "field 'allMeterList'");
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
    view = finder.findRequiredView(source, R.id.payment_choose_coupon, "field 'coupon'");
    target.coupon = finder.castView(view, R.id.payment_choose_coupon, "field 'coupon'");
    view = finder.findRequiredView(source, R.id.payment_paymoney_edit, "field 'payMoneyEdit'");
    target.payMoneyEdit = finder.castView(view, R.id.payment_paymoney_edit, "field 'payMoneyEdit'");
    view = finder.findRequiredView(source, R.id.payment_coupon_money, "field 'couponMoney'");
    target.couponMoney = finder.castView(view, R.id.payment_coupon_money, "field 'couponMoney'");
    view = finder.findRequiredView(source, R.id.payment_pay_money, "field 'payMoney'");
    target.payMoney = finder.castView(view, R.id.payment_pay_money, "field 'payMoney'");
    view = finder.findRequiredView(source, R.id.payment_arrearage_layout, "field 'arrearageLayout'");
    target.arrearageLayout = finder.castView(view, R.id.payment_arrearage_layout, "field 'arrearageLayout'");
    // The pay button is both a field and a click target, so this one lookup feeds both the cast
    // and the listener.
    view = finder.findRequiredView(source, R.id.payment_pay_btn, "field 'payButton' and method 'pay'");
    target.payButton = finder.castView(view, R.id.payment_pay_btn, "field 'payButton'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap on the pay button calls pay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.pay();
      }
    });
    view = finder.findRequiredView(source, R.id.payment_donate, "field 'donate'");
    target.donate = finder.castView(view, R.id.payment_donate, "field 'donate'");
    view = finder.findRequiredView(source, R.id.payment_donate_txt, "field 'donateTxt'");
    target.donateTxt = finder.castView(view, R.id.payment_donate_txt, "field 'donateTxt'");
    view = finder.findRequiredView(source, R.id.payment_donate_num, "field 'donateNum'");
    target.donateNum = finder.castView(view, R.id.payment_donate_num, "field 'donateNum'");
    view = finder.findRequiredView(source, R.id.payment_checkbox_expand, "field 'expand'");
    target.expand = finder.castView(view, R.id.payment_checkbox_expand, "field 'expand'");
    // These three views are bound only for their click handlers. No field holds them, so unbind
    // has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.payment_meter_layout, "method 'meterClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.meterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.payment_coupon_layout, "method 'couponClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.couponClick();
      }
    });
    view = finder.findRequiredView(source, R.id.payment_pay_history, "method 'payHistoryClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.payHistoryClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulls each field set in bind so the activity stops referring to its old views. The click
    // listeners stay attached to those views.
    target.meterNickText = null;
    target.allMeterList = null;
    target.startDate = null;
    target.endDate = null;
    target.arrearageMoney = null;
    target.payableMoney = null;
    target.currentBalance = null;
    target.coupon = null;
    target.payMoneyEdit = null;
    target.couponMoney = null;
    target.payMoney = null;
    target.arrearageLayout = null;
    target.payButton = null;
    target.donate = null;
    target.donateTxt = null;
    target.donateNum = null;
    target.expand = null;
  }
}

/*
 * Connects PayMethodActivity's view fields to the views in its layout by id, wires the wallet
 * row's click to useWalletClick, and clears those fields again on unbind. bind runs the superclass
 * binding first. It then looks up each view with findRequiredView, casts it to the field's type
 * with castView and stores it. The string argument only names the field or method in a failure
 * message. unbind reverses the field assignments so the activity keeps no view references
 * afterwards.
 */
package com.taltavex.module.paymethod;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class PayMethodActivity$$ViewBinder<T extends PayMethodActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_paymethod_total_money, "field 'totalMoneyText'");
    target.totalMoneyText = finder.castView(view, R.id.tv_paymethod_total_money, "field 'totalMoneyText'");
    view = finder.findRequiredView(source, R.id.linear_paymethod_meter, "field 'meterLayout'");
    target.meterLayout = finder.castView(view, R.id.linear_paymethod_meter, "field 'meterLayout'");
    view = finder.findRequiredView(source, R.id.tv_paymethod_meter_number, "field 'meterNumberText'");
    target.meterNumberText = finder.castView(view, R.id.tv_paymethod_meter_number, "field 'meterNumberText'");
    view = finder.findRequiredView(source, R.id.linear_paymethod_address, "field 'addressLayout'");
    target.addressLayout = finder.castView(view, R.id.linear_paymethod_address, "field 'addressLayout'");
    view = finder.findRequiredView(source, R.id.tv_paymethod_name, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.tv_paymethod_name, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.tv_paymethod_phone, "field 'phoneText'");
    target.phoneText = finder.castView(view, R.id.tv_paymethod_phone, "field 'phoneText'");
    view = finder.findRequiredView(source, R.id.tv_paymethod_address, "field 'addressText'");
    target.addressText = finder.castView(view, R.id.tv_paymethod_address, "field 'addressText'");
    view = finder.findRequiredView(source, R.id.tv_paymethod_wallet_balance, "field 'walletBalText'");
    target.walletBalText = finder.castView(view, R.id.tv_paymethod_wallet_balance, "field 'walletBalText'");
    view = finder.findRequiredView(source, R.id.et_paymethod_use_money, "field 'useMoneyEdit'");
    target.useMoneyEdit = finder.castView(view, R.id.et_paymethod_use_money, "field 'useMoneyEdit'");
    view = finder.findRequiredView(source, R.id.tv_paymethod_need_money, "field 'needMoneyText'");
    target.needMoneyText = finder.castView(view, R.id.tv_paymethod_need_money, "field 'needMoneyText'");
    view = finder.findRequiredView(source, R.id.paylayout_paymethod_ways, "field 'mPayLayout'");
    target.mPayLayout = finder.castView(view, R.id.paylayout_paymethod_ways, "field 'mPayLayout'");
    view = finder.findRequiredView(source, R.id.ll_middle, "field 'll_middle'");
    target.ll_middle = finder.castView(view, R.id.ll_middle, "field 'll_middle'");
    view = finder.findRequiredView(source, R.id.layout_payinfo, "field 'payInfoLayout'");
    target.payInfoLayout = finder.castView(view, R.id.layout_payinfo, "field 'payInfoLayout'");
    view = finder.findRequiredView(source, R.id.btn_paymethod_pay, "field 'payBtn'");
    target.payBtn = finder.castView(view, R.id.btn_paymethod_pay, "field 'payBtn'");
    // The wallet row gets only a click listener, not a field. DebouncingOnClickListener ignores
    // further clicks until the main thread has run again, so a burst of taps calls useWalletClick
    // once.
    view = finder.findRequiredView(source, R.id.linear_paymethod_use_wallet, "method 'useWalletClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.useWalletClick();
        }
      });
  }

  /**
   * Only the fourteen bound fields are cleared; the listener stays on the wallet row's view. After
   * this runs payBtn is null, which is the case onWxpayResponseCode checks for before touching it.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.totalMoneyText = null;
    target.meterLayout = null;
    target.meterNumberText = null;
    target.addressLayout = null;
    target.nameText = null;
    target.phoneText = null;
    target.addressText = null;
    target.walletBalText = null;
    target.useMoneyEdit = null;
    target.needMoneyText = null;
    target.mPayLayout = null;
    target.ll_middle = null;
    target.payInfoLayout = null;
    target.payBtn = null;
  }
}

/*
 * Binds the water-fee payment screen's views and click handlers onto a WaterFeePaymentActivity
 * through ButterKnife's Finder, and releases them again on unbind. bind lets the parent binder run
 * first. It then looks up each view as required, casts it into the matching target field, and on
 * four views attaches a debounced click listener that calls the target's handler. unbind runs the
 * parent unbind and then nulls every field that bind assigned.
 */
package com.taltavex.module.waterfee;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

/**
 * T is bounded by WaterFeePaymentActivity so the binder can write the activity's package-visible
 * fields and call its click methods directly.
 */
public class WaterFeePaymentActivity$$ViewBinder<T extends WaterFeePaymentActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so fields declared on the base activity are set before this
    // class's own fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the layout has no view with this id. The quoted text only names
    // the field in that failure message, and castView uses it the same way if the view has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.relative_payment_company, "field 'companyLayout'");
    target.companyLayout = finder.castView(view, R.id.relative_payment_company, "field 'companyLayout'");
    view = finder.findRequiredView(source, R.id.tv_payment_company, "field 'companyText'");
    target.companyText = finder.castView(view, R.id.tv_payment_company, "field 'companyText'");
    view = finder.findRequiredView(source, R.id.tv_payment_username, "field 'usernameText'");
    target.usernameText = finder.castView(view, R.id.tv_payment_username, "field 'usernameText'");
    view = finder.findRequiredView(source, R.id.tv_payment_meternum, "field 'meternumText'");
    target.meternumText = finder.castView(view, R.id.tv_payment_meternum, "field 'meternumText'");
    view = finder.findRequiredView(source, R.id.tv_payment_address, "field 'addressText'");
    target.addressText = finder.castView(view, R.id.tv_payment_address, "field 'addressText'");
    view = finder.findRequiredView(source, R.id.linear_payment_arrearage, "field 'arrearageLayout'");
    target.arrearageLayout = finder.castView(view, R.id.linear_payment_arrearage, "field 'arrearageLayout'");
    view = finder.findRequiredView(source, R.id.tv_payment_date, "field 'dateText'");
    target.dateText = finder.castView(view, R.id.tv_payment_date, "field 'dateText'");
    view = finder.findRequiredView(source, R.id.tv_read_current_month, "field 'readCurrentMonthText'");
    target.readCurrentMonthText = finder.castView(view, R.id.tv_read_current_month, "field 'readCurrentMonthText'");
    view = finder.findRequiredView(source, R.id.tv_read_last_month, "field 'readLastMonthText'");
    target.readLastMonthText = finder.castView(view, R.id.tv_read_last_month, "field 'readLastMonthText'");
    // The same view fills a field and also receives a click handler, so the failure text names
    // both.
    view = finder.findRequiredView(source, R.id.layout_history_read, "field 'historyRedLayout' and method 'historyReadClick'");
    target.historyRedLayout = finder.castView(view, R.id.layout_history_read, "field 'historyRedLayout'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession. The clicked view p0
    // is ignored because the target's handler takes no arguments. The target is final so this
    // anonymous listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.historyReadClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_water_immersion, "field 'waterImmersionText'");
    target.waterImmersionText = finder.castView(view, R.id.tv_water_immersion, "field 'waterImmersionText'");
    // The ViewStub object itself is stored. After inflation a stub is detached from its parent,
    // and the activity relies on that to inflate it only once.
    view = finder.findRequiredView(source, R.id.viewStub_meter_record, "field 'meterRecordStub'");
    target.meterRecordStub = finder.castView(view, R.id.viewStub_meter_record, "field 'meterRecordStub'");
    view = finder.findRequiredView(source, R.id.viewStub_account_info, "field 'accountInfoStub'");
    target.accountInfoStub = finder.castView(view, R.id.viewStub_account_info, "field 'accountInfoStub'");
    view = finder.findRequiredView(source, R.id.layout_account_info, "field 'accountInfoLayout' and method 'accountInfoClick'");
    target.accountInfoLayout = finder.castView(view, R.id.layout_account_info, "field 'accountInfoLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.accountInfoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_payment_account_money, "field 'accountText'");
    target.accountText = finder.castView(view, R.id.tv_payment_account_money, "field 'accountText'");
    view = finder.findRequiredView(source, R.id.tv_payment_choose_coupon, "field 'couponText'");
    target.couponText = finder.castView(view, R.id.tv_payment_choose_coupon, "field 'couponText'");
    view = finder.findRequiredView(source, R.id.tv_payment_balance_pay, "field 'balancepayText'");
    target.balancepayText = finder.castView(view, R.id.tv_payment_balance_pay, "field 'balancepayText'");
    view = finder.findRequiredView(source, R.id.tv_payment_payable_money, "field 'payableText'");
    target.payableText = finder.castView(view, R.id.tv_payment_payable_money, "field 'payableText'");
    view = finder.findRequiredView(source, R.id.et_payment_paymoney_edit, "field 'payMoneyEdit'");
    target.payMoneyEdit = finder.castView(view, R.id.et_payment_paymoney_edit, "field 'payMoneyEdit'");
    view = finder.findRequiredView(source, R.id.tv_payment_donate_txt, "field 'donateText'");
    target.donateText = finder.castView(view, R.id.tv_payment_donate_txt, "field 'donateText'");
    view = finder.findRequiredView(source, R.id.tv_payment_pay_history, "field 'payHistoryText' and method 'payHistoryClick'");
    target.payHistoryText = finder.castView(view, R.id.tv_payment_pay_history, "field 'payHistoryText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.payHistoryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.relative_payment_money, "field 'payEditLayout'");
    target.payEditLayout = finder.castView(view, R.id.relative_payment_money, "field 'payEditLayout'");
    view = finder.findRequiredView(source, R.id.viewStub_prestore_info, "field 'prestoreInfoStub'");
    target.prestoreInfoStub = finder.castView(view, R.id.viewStub_prestore_info, "field 'prestoreInfoStub'");
    view = finder.findRequiredView(source, R.id.relative_address_layout, "field 'addressLayout'");
    target.addressLayout = finder.castView(view, R.id.relative_address_layout, "field 'addressLayout'");
    // This view only gets a click handler and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.relative_payment_coupon, "method 'couponClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.couponClick();
      }
    });
  }

  /**
   * unbind clears the same fields that bind set, so the activity no longer holds references to
   * them after unbinding. The click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.companyLayout = null;
    target.companyText = null;
    target.usernameText = null;
    target.meternumText = null;
    target.addressText = null;
    target.arrearageLayout = null;
    target.dateText = null;
    target.readCurrentMonthText = null;
    target.readLastMonthText = null;
    target.historyRedLayout = null;
    target.waterImmersionText = null;
    target.meterRecordStub = null;
    target.accountInfoStub = null;
    target.accountInfoLayout = null;
    target.accountText = null;
    target.couponText = null;
    target.balancepayText = null;
    target.payableText = null;
    target.payMoneyEdit = null;
    target.donateText = null;
    target.payHistoryText = null;
    target.payEditLayout = null;
    target.prestoreInfoStub = null;
    target.addressLayout = null;
  }
}

/*
 * Wires the views of WaterMeterActivity's layout into its annotated fields and routes their clicks
 * to its handler methods, in the form ButterKnife's generated binders take. bind runs after the
 * base binder, looks up each view by resource id, casts it to the field's declared type, and for
 * clickable views attaches a debouncing listener that calls the matching activity method. unbind
 * runs after the base unbind and clears the fields that bind set.
 */
package com.taltavex.module.waterfee;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

/**
 * The type parameter lets the base binder handle BaseActivity's own views while this subclass adds
 * the water meter views to the same target.
 */
public class WaterMeterActivity$$ViewBinder<T extends WaterMeterActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids stops binding with an error
   * naming the field or method in its description string.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Base bindings run first, so fields declared by BaseActivity are already set when the lookups
    // below begin.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.water_meter_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.water_meter_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.sc_water_meter_no_txt, "field 'meterNumberText'");
    target.meterNumberText = finder.castView(view, R.id.sc_water_meter_no_txt, "field 'meterNumberText'");
    view = finder.findRequiredView(source, R.id.sc_water_meter_address_txt, "field 'meterAddress'");
    target.meterAddress = finder.castView(view, R.id.sc_water_meter_address_txt, "field 'meterAddress'");
    view = finder.findRequiredView(source, R.id.tv_current_year, "field 'currentYearText'");
    target.currentYearText = finder.castView(view, R.id.tv_current_year, "field 'currentYearText'");
    // This view is both stored and clickable, so one lookup serves the field cast and the
    // listener, and the description names both uses for the error message.
    view = finder.findRequiredView(source, R.id.water_fee_of_next_year, "field 'nextYear' and method 'queryPayedHistoryOfNextYear'");
    target.nextYear = finder.castView(view, R.id.water_fee_of_next_year, "field 'nextYear'");
    // The debouncing listener filters rapid repeat taps, so one burst of tapping triggers one year
    // step rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.queryPayedHistoryOfNextYear();
      }
    });
    view = finder.findRequiredView(source, R.id.action_bar_ivitem_right, "field 'rightImg' and method 'addMeter'");
    target.rightImg = finder.castView(view, R.id.action_bar_ivitem_right, "field 'rightImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addMeter();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_bill_reminder, "field 'iv_bill_reminder' and method 'onClickBillReminder'");
    target.iv_bill_reminder = finder.castView(view, R.id.iv_bill_reminder, "field 'iv_bill_reminder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBillReminder();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_auto_payment, "field 'iv_auto_payment' and method 'onClickAutoPayment'");
    target.iv_auto_payment = finder.castView(view, R.id.iv_auto_payment, "field 'iv_auto_payment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAutoPayment();
      }
    });
    view = finder.findRequiredView(source, R.id.water_meter_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.water_meter_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.radio_group_records, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radio_group_records, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.pay, "field 'payBtn' and method 'pay'");
    target.payBtn = finder.castView(view, R.id.pay, "field 'payBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pay();
      }
    });
    // Views bound only for a click have no field, so unbind below has nothing to clear for them;
    // their listeners stay attached to the views.
    view = finder.findRequiredView(source, R.id.water_fee_of_last_year, "method 'queryPayedHistoryOfLastYear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.queryPayedHistoryOfLastYear();
      }
    });
    view = finder.findRequiredView(source, R.id.delete_meter, "method 'deleteMeter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteMeter();
      }
    });
    view = finder.findRequiredView(source, R.id.update_meter, "method 'updateMeter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.updateMeter();
      }
    });
  }

  /**
   * Nulls each bound field after the base unbind so the activity no longer holds these views;
   * click listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.meterNumberText = null;
    target.meterAddress = null;
    target.currentYearText = null;
    target.nextYear = null;
    target.rightImg = null;
    target.iv_bill_reminder = null;
    target.iv_auto_payment = null;
    target.mViewPager = null;
    target.radioGroup = null;
    target.payBtn = null;
  }
}

/*
 * Connects DrinkWaterNewFragment to its layout through Butter Knife, and later disconnects it.
 * bind takes a Finder and a source and looks up each required view by id. It casts each view to
 * the type of the matching field, assigns it on the target, and attaches debouncing click
 * listeners to six views that call the fragment's click handlers. unbind nulls each of the 31 view
 * fields that bind assigned, so the target no longer references those views, but it leaves the
 * listeners on the views. bind must run once the layout holding these ids exists, and unbind
 * belongs after the views are no longer used.
 */
package com.taltavex.module.drinkwater;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;

/**
 * Typed on T so one binder serves DrinkWaterNewFragment and any subclass of it. It writes the
 * fragment's fields directly, which works because those fields have no access modifier and this
 * class is in the same package.
 */
public class DrinkWaterNewFragment$$ViewBinder<T extends DrinkWaterNewFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is whatever the Finder searches, for example an inflated root view. findRequiredView
   * throws when an id is absent instead of leaving a field null, and the quoted description is the
   * text that error uses to name the field or method.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup. Each listener below captures only target, so
    // reassigning view after a listener is attached does not change that listener.
    View view;
    view = finder.findRequiredView(source, R.id.relative_circle_parent_drinkwaternew, "field 'relative_circle_parent_drinkwaternew'");
    // castView converts the found view to the field's declared type and raises an error naming the
    // field if the layout holds a view of another class. A layout change therefore shows up during
    // bind rather than at first use.
    target.relative_circle_parent_drinkwaternew = finder.castView(view, R.id.relative_circle_parent_drinkwaternew, "field 'relative_circle_parent_drinkwaternew'");
    view = finder.findRequiredView(source, R.id.relative_waterwave_outer, "field 'relative_waterwave_outer'");
    target.relative_waterwave_outer = finder.castView(view, R.id.relative_waterwave_outer, "field 'relative_waterwave_outer'");
    view = finder.findRequiredView(source, R.id.toolbar_drinkwaternew, "field 'toolbar_drinkwaternew'");
    target.toolbar_drinkwaternew = finder.castView(view, R.id.toolbar_drinkwaternew, "field 'toolbar_drinkwaternew'");
    view = finder.findRequiredView(source, R.id.layout_fragment_drinkwaternew, "field 'layout_fragment_drinkwaternew'");
    target.layout_fragment_drinkwaternew = finder.castView(view, R.id.layout_fragment_drinkwaternew, "field 'layout_fragment_drinkwaternew'");
    view = finder.findRequiredView(source, R.id.layout_drinkwaternew_no_device, "field 'layout_drinkwaternew_no_device'");
    target.layout_drinkwaternew_no_device = finder.castView(view, R.id.layout_drinkwaternew_no_device, "field 'layout_drinkwaternew_no_device'");
    view = finder.findRequiredView(source, R.id.layout_drinkwater_menu, "field 'layout_drinkwater_menu'");
    target.layout_drinkwater_menu = finder.castView(view, R.id.layout_drinkwater_menu, "field 'layout_drinkwater_menu'");
    view = finder.findRequiredView(source, R.id.alarmview_drinkwatermain, "field 'alarmview_drinkwatermain'");
    target.alarmview_drinkwatermain = finder.castView(view, R.id.alarmview_drinkwatermain, "field 'alarmview_drinkwatermain'");
    view = finder.findRequiredView(source, R.id.waveview_drinkwater_main, "field 'waveview_drinkwater_main'");
    target.waveview_drinkwater_main = finder.castView(view, R.id.waveview_drinkwater_main, "field 'waveview_drinkwater_main'");
    view = finder.findRequiredView(source, R.id.layout_drinkwater_target, "field 'layout_drinkwater_target'");
    // This field is declared as plain View, so no cast is needed; layout_drinkwater_alarmstate and
    // layout_drinkwater_countdown are stored the same way.
    target.layout_drinkwater_target = view;
    view = finder.findRequiredView(source, R.id.tv_drinkwater_dvalue_show, "field 'tv_drinkwater_dvalue_show'");
    target.tv_drinkwater_dvalue_show = finder.castView(view, R.id.tv_drinkwater_dvalue_show, "field 'tv_drinkwater_dvalue_show'");
    view = finder.findRequiredView(source, R.id.magic_drinkwater_dvalue, "field 'magic_drinkwater_dvalue'");
    target.magic_drinkwater_dvalue = finder.castView(view, R.id.magic_drinkwater_dvalue, "field 'magic_drinkwater_dvalue'");
    view = finder.findRequiredView(source, R.id.magic_drinkwater_taday, "field 'magic_drinkwater_taday'");
    target.magic_drinkwater_taday = finder.castView(view, R.id.magic_drinkwater_taday, "field 'magic_drinkwater_taday'");
    view = finder.findRequiredView(source, R.id.magic_drinkwater_target, "field 'magic_drinkwater_target'");
    target.magic_drinkwater_target = finder.castView(view, R.id.magic_drinkwater_target, "field 'magic_drinkwater_target'");
    // This id backs both a field and the syncClick handler, so the description names both and one
    // lookup serves the assignment and the listener.
    view = finder.findRequiredView(source, R.id.tv_drinkwater_device_sync, "field 'tv_drinkwater_device_sync' and method 'syncClick'");
    target.tv_drinkwater_device_sync = finder.castView(view, R.id.tv_drinkwater_device_sync, "field 'tv_drinkwater_device_sync'");
    // DebouncingOnClickListener ignores clicks that arrive before the previous debounced click has
    // been handled on the main thread, so a quick double tap on sync starts one scan, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // target is a final parameter so the anonymous listener can keep it and call back into the
        // fragment long after bind has returned.
        target.syncClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_drinkwater_state, "field 'tv_drinkwater_state'");
    target.tv_drinkwater_state = finder.castView(view, R.id.tv_drinkwater_state, "field 'tv_drinkwater_state'");
    view = finder.findRequiredView(source, R.id.tv_drinkwater_text_ydb, "field 'tv_drinkwater_text_ydb'");
    target.tv_drinkwater_text_ydb = finder.castView(view, R.id.tv_drinkwater_text_ydb, "field 'tv_drinkwater_text_ydb'");
    view = finder.findRequiredView(source, R.id.layout_drinkwater_alarmstate, "field 'layout_drinkwater_alarmstate'");
    target.layout_drinkwater_alarmstate = view;
    view = finder.findRequiredView(source, R.id.tv_drinkwater_alarmstate_time, "field 'tv_drinkwater_alarmstate_time'");
    target.tv_drinkwater_alarmstate_time = finder.castView(view, R.id.tv_drinkwater_alarmstate_time, "field 'tv_drinkwater_alarmstate_time'");
    view = finder.findRequiredView(source, R.id.tv_drinkwater_alarmstate_state, "field 'tv_drinkwater_alarmstate_state'");
    target.tv_drinkwater_alarmstate_state = finder.castView(view, R.id.tv_drinkwater_alarmstate_state, "field 'tv_drinkwater_alarmstate_state'");
    view = finder.findRequiredView(source, R.id.tv_drinkwater_alarmstate_intake, "field 'tv_drinkwater_alarmstate_intake'");
    target.tv_drinkwater_alarmstate_intake = finder.castView(view, R.id.tv_drinkwater_alarmstate_intake, "field 'tv_drinkwater_alarmstate_intake'");
    view = finder.findRequiredView(source, R.id.tv_drinkwater_alarmstate_target, "field 'tv_drinkwater_alarmstate_target'");
    target.tv_drinkwater_alarmstate_target = finder.castView(view, R.id.tv_drinkwater_alarmstate_target, "field 'tv_drinkwater_alarmstate_target'");
    view = finder.findRequiredView(source, R.id.layout_drinkwater_countdown, "field 'layout_drinkwater_countdown'");
    target.layout_drinkwater_countdown = view;
    view = finder.findRequiredView(source, R.id.tv_countdown_h_drinkwater_main, "field 'tv_countdown_h_drinkwater_main'");
    target.tv_countdown_h_drinkwater_main = finder.castView(view, R.id.tv_countdown_h_drinkwater_main, "field 'tv_countdown_h_drinkwater_main'");
    view = finder.findRequiredView(source, R.id.tv_countdown_m_drinkwater_main, "field 'tv_countdown_m_drinkwater_main'");
    target.tv_countdown_m_drinkwater_main = finder.castView(view, R.id.tv_countdown_m_drinkwater_main, "field 'tv_countdown_m_drinkwater_main'");
    view = finder.findRequiredView(source, R.id.tv_countdown_s_drinkwater_main, "field 'tv_countdown_s_drinkwater_main'");
    target.tv_countdown_s_drinkwater_main = finder.castView(view, R.id.tv_countdown_s_drinkwater_main, "field 'tv_countdown_s_drinkwater_main'");
    view = finder.findRequiredView(source, R.id.tv_drinkwater_count, "field 'tv_drinkwater_count'");
    target.tv_drinkwater_count = finder.castView(view, R.id.tv_drinkwater_count, "field 'tv_drinkwater_count'");
    view = finder.findRequiredView(source, R.id.tv_drinkwater_average_amount, "field 'tv_drinkwater_average_amount'");
    target.tv_drinkwater_average_amount = finder.castView(view, R.id.tv_drinkwater_average_amount, "field 'tv_drinkwater_average_amount'");
    view = finder.findRequiredView(source, R.id.tv_drinkwater_average_temperature, "field 'tv_drinkwater_average_temperature'");
    target.tv_drinkwater_average_temperature = finder.castView(view, R.id.tv_drinkwater_average_temperature, "field 'tv_drinkwater_average_temperature'");
    view = finder.findRequiredView(source, R.id.tv_drinkwater_today_date, "field 'tv_drinkwater_today_date'");
    target.tv_drinkwater_today_date = finder.castView(view, R.id.tv_drinkwater_today_date, "field 'tv_drinkwater_today_date'");
    view = finder.findRequiredView(source, R.id.tv_drinkwater_norecord, "field 'tv_drinkwater_norecord'");
    target.tv_drinkwater_norecord = finder.castView(view, R.id.tv_drinkwater_norecord, "field 'tv_drinkwater_norecord'");
    view = finder.findRequiredView(source, R.id.recycler_drinkwater_record, "field 'recycler_drinkwater_record'");
    target.recycler_drinkwater_record = finder.castView(view, R.id.recycler_drinkwater_record, "field 'recycler_drinkwater_record'");
    // From here on the ids are click-only. No field stores these five views, so unbind has nothing
    // to clear for them, and each lookup exists only to attach a listener.
    view = finder.findRequiredView(source, R.id.tv_drinkwater_adddevice, "method 'addDeviceClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addDeviceClick();
      }
    });
    // Each listener forwards to a fragment method that takes no arguments; the clicked view
    // arriving as p0 is not passed on, so the handlers cannot tell which view fired.
    view = finder.findRequiredView(source, R.id.linear_drinkwater_goshop, "method 'goShopClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goShopClick();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_drinkwater_seting, "method 'setingClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_drinkwater_report, "method 'reportClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.reportClick();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_drinkwater_ranking, "method 'drinkRankClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.drinkRankClick();
      }
    });
  }

  /**
   * Clears the fields in the same order bind assigned them and leaves the click listeners on the
   * views themselves. After it returns, any fragment code that reads one of these fields gets
   * null.
   */
  @Override public void unbind(T target) {
    target.relative_circle_parent_drinkwaternew = null;
    target.relative_waterwave_outer = null;
    target.toolbar_drinkwaternew = null;
    target.layout_fragment_drinkwaternew = null;
    target.layout_drinkwaternew_no_device = null;
    target.layout_drinkwater_menu = null;
    target.alarmview_drinkwatermain = null;
    target.waveview_drinkwater_main = null;
    target.layout_drinkwater_target = null;
    target.tv_drinkwater_dvalue_show = null;
    target.magic_drinkwater_dvalue = null;
    target.magic_drinkwater_taday = null;
    target.magic_drinkwater_target = null;
    target.tv_drinkwater_device_sync = null;
    target.tv_drinkwater_state = null;
    target.tv_drinkwater_text_ydb = null;
    target.layout_drinkwater_alarmstate = null;
    target.tv_drinkwater_alarmstate_time = null;
    target.tv_drinkwater_alarmstate_state = null;
    target.tv_drinkwater_alarmstate_intake = null;
    target.tv_drinkwater_alarmstate_target = null;
    target.layout_drinkwater_countdown = null;
    target.tv_countdown_h_drinkwater_main = null;
    target.tv_countdown_m_drinkwater_main = null;
    target.tv_countdown_s_drinkwater_main = null;
    target.tv_drinkwater_count = null;
    target.tv_drinkwater_average_amount = null;
    target.tv_drinkwater_average_temperature = null;
    target.tv_drinkwater_today_date = null;
    target.tv_drinkwater_norecord = null;
    target.recycler_drinkwater_record = null;
  }
}

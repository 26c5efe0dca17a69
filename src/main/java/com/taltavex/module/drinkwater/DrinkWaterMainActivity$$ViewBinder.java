/*
 * Connects DrinkWaterMainActivity's annotated fields and click handlers to the views of its
 * layout. bind asks the Finder for each view by resource id in source, casts it to the field's
 * declared type when that type is not plain View, and stores it on the target. For handler ids it
 * also attaches a DebouncingOnClickListener that calls the matching activity method. unbind clears
 * exactly the fields bind filled. Both methods call the superclass first, so the base activity's
 * own bindings are set up and torn down together with these.
 */
package com.taltavex.module.drinkwater;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

/**
 * The bound T extends DrinkWaterMainActivity, so the binder can write the activity's
 * package-private fields directly. Java allows that only because both classes share this package.
 */
public class DrinkWaterMainActivity$$ViewBinder<T extends DrinkWaterMainActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source and puts the quoted description in
   * the message. A layout missing any of these ids therefore fails here instead of leaving a null
   * field. target is final because every anonymous listener below captures it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Binding the superclass first fills the fields declared on BaseActivity before this class's
    // own.
    super.bind(finder, target, source);

    // One scratch reference is reused for every lookup, including the inline assignments further
    // down, so it always holds the most recently found view.
    View view;
    // The field is typed View, so the found view is stored without castView.
    view = finder.findRequiredView(source, R.id.layout_drinkwater_title, "field 'layout_drinkwater_title'");
    target.layout_drinkwater_title = view;
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.tv_drinkwater_city_name, "field 'tv_drinkwater_city_name' and method 'locationClick'");
    // castView checks the view against the field's declared type, TextView here, and throws with
    // this description if the layout uses an incompatible class.
    target.tv_drinkwater_city_name = finder.castView(view, R.id.tv_drinkwater_city_name, "field 'tv_drinkwater_city_name'");
    // ButterKnife's debouncing listener ignores a click that arrives before clicks are re-enabled
    // after the previous one. Its enabled flag is shared by every such listener, so the guard
    // spans all the views bound here and a fast double tap does not run the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // locationClick takes no argument, so the clicked view p0 is dropped.
          target.locationClick();
        }
      });
    // Field-only bindings fetch the view, assign it to view and cast it in one expression, and
    // attach no listener.
    target.iv_drinkwater_city_weather = finder.castView(view = (View) finder.findRequiredView(source, R.id.iv_drinkwater_city_weather, "field 'iv_drinkwater_city_weather'"), R.id.iv_drinkwater_city_weather, "field 'iv_drinkwater_city_weather'");
    target.tv_drinkwater_city_now_tmp = finder.castView(view = (View) finder.findRequiredView(source, R.id.tv_drinkwater_city_now_tmp, "field 'tv_drinkwater_city_now_tmp'"), R.id.tv_drinkwater_city_now_tmp, "field 'tv_drinkwater_city_now_tmp'");
    target.tv_drinkwater_city_tmp = finder.castView(view = (View) finder.findRequiredView(source, R.id.tv_drinkwater_city_tmp, "field 'tv_drinkwater_city_tmp'"), R.id.tv_drinkwater_city_tmp, "field 'tv_drinkwater_city_tmp'");
    target.tv_drinkwater_city_humidity = finder.castView(view = (View) finder.findRequiredView(source, R.id.tv_drinkwater_city_humidity, "field 'tv_drinkwater_city_humidity'"), R.id.tv_drinkwater_city_humidity, "field 'tv_drinkwater_city_humidity'");
    target.tv_drinkwater_city_aqi = finder.castView(view = (View) finder.findRequiredView(source, R.id.tv_drinkwater_city_aqi, "field 'tv_drinkwater_city_aqi'"), R.id.tv_drinkwater_city_aqi, "field 'tv_drinkwater_city_aqi'");
    target.tv_drinkwater_suggest = finder.castView(view = (View) finder.findRequiredView(source, R.id.tv_drinkwater_suggest, "field 'tv_drinkwater_suggest'"), R.id.tv_drinkwater_suggest, "field 'tv_drinkwater_suggest'");
    // A tap anywhere on this note panel calls closebianqianClick, which hides it.
    view = finder.findRequiredView(source, R.id.layout_drinkwater_suggest, "field 'layout_drinkwater_suggest' and method 'closebianqianClick'");
    target.layout_drinkwater_suggest = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.closebianqianClick();
        }
      });
    // Cast to DrinkwaterAlarmView, whose listener the activity sets in initAlarmView.
    target.alarmview_drinkwatermain = finder.castView(view = (View) finder.findRequiredView(source, R.id.alarmview_drinkwatermain, "field 'alarmview_drinkwatermain'"), R.id.alarmview_drinkwatermain, "field 'alarmview_drinkwatermain'");
    view = finder.findRequiredView(source, R.id.tv_drinkwater_waterqulity, "field 'tv_drinkwater_waterqulity' and method 'waterQulityClick'");
    target.tv_drinkwater_waterqulity = finder.castView(view, R.id.tv_drinkwater_waterqulity, "field 'tv_drinkwater_waterqulity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.waterQulityClick();
        }
      });
    // Cast to BGABadgeTextView, whose badge placement the activity configures in initData and
    // toggles in onTaskChanged.
    view = finder.findRequiredView(source, R.id.tv_drinkwater_task, "field 'tv_drinkwater_task' and method 'taskClick'");
    target.tv_drinkwater_task = finder.castView(view, R.id.tv_drinkwater_task, "field 'tv_drinkwater_task'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.taskClick();
        }
      });
    target.waveview_drinkwater_main = finder.castView(view = (View) finder.findRequiredView(source, R.id.waveview_drinkwater_main, "field 'waveview_drinkwater_main'"), R.id.waveview_drinkwater_main, "field 'waveview_drinkwater_main'");
    // Cast to SimpleDraweeView so initData can give it an animated controller; taps go to
    // eventClick.
    view = finder.findRequiredView(source, R.id.simple_drinkwater_event, "field 'simple_drinkwater_event' and method 'eventClick'");
    target.simple_drinkwater_event = finder.castView(view, R.id.simple_drinkwater_event, "field 'simple_drinkwater_event'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.eventClick();
        }
      });
    target.viewpager_drinkwater_choicecup = finder.castView(view = (View) finder.findRequiredView(source, R.id.viewpager_drinkwater_choicecup, "field 'viewpager_drinkwater_choicecup'"), R.id.viewpager_drinkwater_choicecup, "field 'viewpager_drinkwater_choicecup'");
    // This panel and the three image views below all route to drinkwaterViewClick, and each passes
    // the clicked view so the handler can tell them apart by id.
    view = finder.findRequiredView(source, R.id.layout_drinkwater_dink, "field 'layout_drinkwater_dink' and method 'drinkwaterViewClick'");
    target.layout_drinkwater_dink = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Passing p0 is what lets drinkwaterViewClick switch on the clicked view's id.
          target.drinkwaterViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_drinkwater_cancel, "field 'iv_drinkwater_cancel' and method 'drinkwaterViewClick'");
    target.iv_drinkwater_cancel = finder.castView(view, R.id.iv_drinkwater_cancel, "field 'iv_drinkwater_cancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.drinkwaterViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_drinkwater_drink, "field 'iv_drinkwater_drink' and method 'drinkwaterViewClick'");
    target.iv_drinkwater_drink = finder.castView(view, R.id.iv_drinkwater_drink, "field 'iv_drinkwater_drink'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.drinkwaterViewClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_drinkwater_choicecup, "field 'iv_drinkwater_choicecup' and method 'drinkwaterViewClick'");
    target.iv_drinkwater_choicecup = finder.castView(view, R.id.iv_drinkwater_choicecup, "field 'iv_drinkwater_choicecup'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.drinkwaterViewClick(p0);
        }
      });
    // Stored as plain View; the activity also keeps the selected smart cup's type, MAC and uuid as
    // tags on this same view.
    view = finder.findRequiredView(source, R.id.layout_drinkwater_sync, "field 'layout_drinkwater_sync' and method 'syncClick'");
    target.layout_drinkwater_sync = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.syncClick();
        }
      });
    // Stored as plain View with no listener. The activity only starts and clears its rotation
    // animation.
    view = finder.findRequiredView(source, R.id.iv_drinkwater_sync, "field 'iv_drinkwater_sync'");
    target.iv_drinkwater_sync = view;
    target.tv_drinkwater_priviousdrink_intake = finder.castView(view = (View) finder.findRequiredView(source, R.id.tv_drinkwater_priviousdrink_intake, "field 'tv_drinkwater_priviousdrink_intake'"), R.id.tv_drinkwater_priviousdrink_intake, "field 'tv_drinkwater_priviousdrink_intake'");
    view = finder.findRequiredView(source, R.id.layout_drinkwater_target, "field 'layout_drinkwater_target'");
    target.layout_drinkwater_target = view;
    target.tv_drinkwater_dvalue_show = finder.castView(view = (View) finder.findRequiredView(source, R.id.tv_drinkwater_dvalue_show, "field 'tv_drinkwater_dvalue_show'"), R.id.tv_drinkwater_dvalue_show, "field 'tv_drinkwater_dvalue_show'");
    target.magic_drinkwater_dvalue = finder.castView(view = (View) finder.findRequiredView(source, R.id.magic_drinkwater_dvalue, "field 'magic_drinkwater_dvalue'"), R.id.magic_drinkwater_dvalue, "field 'magic_drinkwater_dvalue'");
    target.magic_drinkwater_taday = finder.castView(view = (View) finder.findRequiredView(source, R.id.magic_drinkwater_taday, "field 'magic_drinkwater_taday'"), R.id.magic_drinkwater_taday, "field 'magic_drinkwater_taday'");
    target.magic_drinkwater_target = finder.castView(view = (View) finder.findRequiredView(source, R.id.magic_drinkwater_target, "field 'magic_drinkwater_target'"), R.id.magic_drinkwater_target, "field 'magic_drinkwater_target'");
    target.tv_drinkwater_text_ydb = finder.castView(view = (View) finder.findRequiredView(source, R.id.tv_drinkwater_text_ydb, "field 'tv_drinkwater_text_ydb'"), R.id.tv_drinkwater_text_ydb, "field 'tv_drinkwater_text_ydb'");
    view = finder.findRequiredView(source, R.id.layout_drinkwater_alarmstate, "field 'layout_drinkwater_alarmstate'");
    target.layout_drinkwater_alarmstate = view;
    target.tv_drinkwater_alarmstate_time = finder.castView(view = (View) finder.findRequiredView(source, R.id.tv_drinkwater_alarmstate_time, "field 'tv_drinkwater_alarmstate_time'"), R.id.tv_drinkwater_alarmstate_time, "field 'tv_drinkwater_alarmstate_time'");
    target.tv_drinkwater_alarmstate_state = finder.castView(view = (View) finder.findRequiredView(source, R.id.tv_drinkwater_alarmstate_state, "field 'tv_drinkwater_alarmstate_state'"), R.id.tv_drinkwater_alarmstate_state, "field 'tv_drinkwater_alarmstate_state'");
    target.tv_drinkwater_alarmstate_intake = finder.castView(view = (View) finder.findRequiredView(source, R.id.tv_drinkwater_alarmstate_intake, "field 'tv_drinkwater_alarmstate_intake'"), R.id.tv_drinkwater_alarmstate_intake, "field 'tv_drinkwater_alarmstate_intake'");
    target.tv_drinkwater_alarmstate_target = finder.castView(view = (View) finder.findRequiredView(source, R.id.tv_drinkwater_alarmstate_target, "field 'tv_drinkwater_alarmstate_target'"), R.id.tv_drinkwater_alarmstate_target, "field 'tv_drinkwater_alarmstate_target'");
    target.mine_head_view = finder.castView(view = (View) finder.findRequiredView(source, R.id.mine_head_view, "field 'mine_head_view'"), R.id.mine_head_view, "field 'mine_head_view'");
    target.tv_drinkwater_userinfo_name = finder.castView(view = (View) finder.findRequiredView(source, R.id.tv_drinkwater_userinfo_name, "field 'tv_drinkwater_userinfo_name'"), R.id.tv_drinkwater_userinfo_name, "field 'tv_drinkwater_userinfo_name'");
    target.iv_level_head = finder.castView(view = (View) finder.findRequiredView(source, R.id.iv_level_head, "field 'iv_level_head'"), R.id.iv_level_head, "field 'iv_level_head'");
    target.layout_level_level = finder.castView(view = (View) finder.findRequiredView(source, R.id.layout_level_level, "field 'layout_level_level'"), R.id.layout_level_level, "field 'layout_level_level'");
    target.progress_horizontal_level = finder.castView(view = (View) finder.findRequiredView(source, R.id.progress_horizontal_level, "field 'progress_horizontal_level'"), R.id.progress_horizontal_level, "field 'progress_horizontal_level'");
    target.tv_drinkwater_userinfo_huoli = finder.castView(view = (View) finder.findRequiredView(source, R.id.tv_drinkwater_userinfo_huoli, "field 'tv_drinkwater_userinfo_huoli'"), R.id.tv_drinkwater_userinfo_huoli, "field 'tv_drinkwater_userinfo_huoli'");
    view = finder.findRequiredView(source, R.id.layout_drinkwater_countdown, "field 'layout_drinkwater_countdown'");
    target.layout_drinkwater_countdown = view;
    target.tv_countdown_h_drinkwater_main = finder.castView(view = (View) finder.findRequiredView(source, R.id.tv_countdown_h_drinkwater_main, "field 'tv_countdown_h_drinkwater_main'"), R.id.tv_countdown_h_drinkwater_main, "field 'tv_countdown_h_drinkwater_main'");
    target.tv_countdown_m_drinkwater_main = finder.castView(view = (View) finder.findRequiredView(source, R.id.tv_countdown_m_drinkwater_main, "field 'tv_countdown_m_drinkwater_main'"), R.id.tv_countdown_m_drinkwater_main, "field 'tv_countdown_m_drinkwater_main'");
    target.tv_countdown_s_drinkwater_main = finder.castView(view = (View) finder.findRequiredView(source, R.id.tv_countdown_s_drinkwater_main, "field 'tv_countdown_s_drinkwater_main'"), R.id.tv_countdown_s_drinkwater_main, "field 'tv_countdown_s_drinkwater_main'");
    // Method-only binding: the settings icon is looked up to attach its listener, but no field
    // keeps it.
    view = finder.findRequiredView(source, R.id.iv_drinkwater_seting, "method 'setingClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setingClick();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_drinkwater_report, "method 'reportClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.reportClick();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_drinkwater_share, "method 'shareClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shareClick();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_drinkwater_toppop, "method 'topPopClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.topPopClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_drinkwater_ranking, "method 'drinkRankClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.drinkRankClick();
        }
      });
    // These three layouts share levelLayoutClick, and each passes its own view so the handler can
    // pick a tab by id.
    view = finder.findRequiredView(source, R.id.layout_drinkwater_userinfo_watervitality, "method 'levelLayoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.levelLayoutClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_drinkwater_userinfo_level_progress, "method 'levelLayoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.levelLayoutClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_drinkwater_userinfo_info, "method 'levelLayoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.levelLayoutClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_drinkwater_bianqian, "method 'bianqianClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bianqianClick();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_drinkwater_help, "method 'helpClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.helpClick();
        }
      });
  }

  /**
   * Clears every field bind assigned, in the same order, so the activity holds no view references
   * after unbinding. Listeners stay on the views, and method-only views had no field to clear.
   * When bind gains a field, it needs a matching null here.
   */
  @Override public void unbind(T target) {
    // The superclass clears BaseActivity's fields first, mirroring the order in bind.
    super.unbind(target);

    target.layout_drinkwater_title = null;
    target.tv_drinkwater_city_name = null;
    target.iv_drinkwater_city_weather = null;
    target.tv_drinkwater_city_now_tmp = null;
    target.tv_drinkwater_city_tmp = null;
    target.tv_drinkwater_city_humidity = null;
    target.tv_drinkwater_city_aqi = null;
    target.tv_drinkwater_suggest = null;
    target.layout_drinkwater_suggest = null;
    target.alarmview_drinkwatermain = null;
    target.tv_drinkwater_waterqulity = null;
    target.tv_drinkwater_task = null;
    target.waveview_drinkwater_main = null;
    target.simple_drinkwater_event = null;
    target.viewpager_drinkwater_choicecup = null;
    target.layout_drinkwater_dink = null;
    target.iv_drinkwater_cancel = null;
    target.iv_drinkwater_drink = null;
    target.iv_drinkwater_choicecup = null;
    target.layout_drinkwater_sync = null;
    target.iv_drinkwater_sync = null;
    target.tv_drinkwater_priviousdrink_intake = null;
    target.layout_drinkwater_target = null;
    target.tv_drinkwater_dvalue_show = null;
    target.magic_drinkwater_dvalue = null;
    target.magic_drinkwater_taday = null;
    target.magic_drinkwater_target = null;
    target.tv_drinkwater_text_ydb = null;
    target.layout_drinkwater_alarmstate = null;
    target.tv_drinkwater_alarmstate_time = null;
    target.tv_drinkwater_alarmstate_state = null;
    target.tv_drinkwater_alarmstate_intake = null;
    target.tv_drinkwater_alarmstate_target = null;
    target.mine_head_view = null;
    target.tv_drinkwater_userinfo_name = null;
    target.iv_level_head = null;
    target.layout_level_level = null;
    target.progress_horizontal_level = null;
    target.tv_drinkwater_userinfo_huoli = null;
    target.layout_drinkwater_countdown = null;
    target.tv_countdown_h_drinkwater_main = null;
    target.tv_countdown_m_drinkwater_main = null;
    target.tv_countdown_s_drinkwater_main = null;
  }
}

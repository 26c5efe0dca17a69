/*
 * Attaches the views of a DrinkWaterMainFragment layout to the fragment's fields and wires their
 * taps, following ButterKnife's ViewBinder contract. bind resolves each view id through the
 * supplied Finder from the source object. Where a field's type is narrower than View, it casts the
 * view to that type, then stores it on the target. For views that react to taps, it installs a new
 * DebouncingOnClickListener that forwards to a fragment method. unbind sets the same 43 view
 * fields back to null. Code in the fragment that reads these fields depends on bind having run
 * first, and sees null again after unbind.
 */
package com.taltavex.module.drinkwater;

import android.view.View;

import com.taltavex.R;

/**
 * T is bounded to DrinkWaterMainFragment so the binder can write the fragment's package-private
 * view fields and call its click methods directly. The binder has no fields of its own, so one
 * instance can serve any fragment of that type.
 */
public class DrinkWaterMainFragment$$ViewBinder<T extends com.taltavex.module.drinkwater.DrinkWaterMainFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // layout_drinkwater_title is declared as a plain View, so the found view is stored without
        // castView.
        target.layout_drinkwater_title = finder.findRequiredView(source, R.id.layout_drinkwater_title, "field 'layout_drinkwater_title'");
        // One local is reused for every view that needs both a field and a listener, because the
        // listener has to go on the same instance that was stored in the field.
        View view;
        // The description names both the field and the click method, so an error for a missing id
        // tells which binding needed it.
        view = finder.findRequiredView(source, R.id.tv_drinkwater_city_name, "field 'tv_drinkwater_city_name' and method 'locationClick'");
        // castView checks the view against the field's declared type and reports a mismatch with
        // this description, instead of failing later at the first use of the field.
        target.tv_drinkwater_city_name = finder.castView(view, R.id.tv_drinkwater_city_name, "field 'tv_drinkwater_city_name'");
        // DebouncingOnClickListener ignores a tap that arrives before the main thread has run the
        // re-enable step posted by the previous tap, so a quick double tap calls locationClick
        // once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                // target is a final parameter so the anonymous listener can capture it; the
                // listener keeps that fragment reachable for as long as the view holds the
                // listener.
                target.locationClick();
            }
        });
        // Views without a click handler are found and cast in one expression; the id and
        // description are repeated so a cast error names the field.
        target.iv_drinkwater_city_weather = finder.castView(finder.findRequiredView(source, R.id.iv_drinkwater_city_weather, "field 'iv_drinkwater_city_weather'"), R.id.iv_drinkwater_city_weather, "field 'iv_drinkwater_city_weather'");
        target.tv_drinkwater_city_now_tmp = finder.castView(finder.findRequiredView(source, R.id.tv_drinkwater_city_now_tmp, "field 'tv_drinkwater_city_now_tmp'"), R.id.tv_drinkwater_city_now_tmp, "field 'tv_drinkwater_city_now_tmp'");
        target.tv_drinkwater_city_tmp = finder.castView(finder.findRequiredView(source, R.id.tv_drinkwater_city_tmp, "field 'tv_drinkwater_city_tmp'"), R.id.tv_drinkwater_city_tmp, "field 'tv_drinkwater_city_tmp'");
        target.tv_drinkwater_city_humidity = finder.castView(finder.findRequiredView(source, R.id.tv_drinkwater_city_humidity, "field 'tv_drinkwater_city_humidity'"), R.id.tv_drinkwater_city_humidity, "field 'tv_drinkwater_city_humidity'");
        target.tv_drinkwater_city_aqi = finder.castView(finder.findRequiredView(source, R.id.tv_drinkwater_city_aqi, "field 'tv_drinkwater_city_aqi'"), R.id.tv_drinkwater_city_aqi, "field 'tv_drinkwater_city_aqi'");
        target.tv_drinkwater_suggest = finder.castView(finder.findRequiredView(source, R.id.tv_drinkwater_suggest, "field 'tv_drinkwater_suggest'"), R.id.tv_drinkwater_suggest, "field 'tv_drinkwater_suggest'");
        // layout_drinkwater_suggest is declared as View, so it is assigned directly; tapping it
        // runs closebianqianClick, which hides the note panel again.
        view = finder.findRequiredView(source, R.id.layout_drinkwater_suggest, "field 'layout_drinkwater_suggest' and method 'closebianqianClick'");
        target.layout_drinkwater_suggest = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.closebianqianClick();
            }
        });
        target.alarmview_drinkwatermain = finder.castView(finder.findRequiredView(source, R.id.alarmview_drinkwatermain, "field 'alarmview_drinkwatermain'"), R.id.alarmview_drinkwatermain, "field 'alarmview_drinkwatermain'");
        view = finder.findRequiredView(source, R.id.tv_drinkwater_waterqulity, "field 'tv_drinkwater_waterqulity' and method 'waterQulityClick'");
        target.tv_drinkwater_waterqulity = finder.castView(view, R.id.tv_drinkwater_waterqulity, "field 'tv_drinkwater_waterqulity'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.waterQulityClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_drinkwater_task, "field 'tv_drinkwater_task' and method 'taskClick'");
        target.tv_drinkwater_task = finder.castView(view, R.id.tv_drinkwater_task, "field 'tv_drinkwater_task'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.taskClick();
            }
        });
        target.waveview_drinkwater_main = finder.castView(finder.findRequiredView(source, R.id.waveview_drinkwater_main, "field 'waveview_drinkwater_main'"), R.id.waveview_drinkwater_main, "field 'waveview_drinkwater_main'");
        view = finder.findRequiredView(source, R.id.simple_drinkwater_event, "field 'simple_drinkwater_event' and method 'eventClick'");
        target.simple_drinkwater_event = finder.castView(view, R.id.simple_drinkwater_event, "field 'simple_drinkwater_event'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.eventClick();
            }
        });
        target.viewpager_drinkwater_choicecup = finder.castView(finder.findRequiredView(source, R.id.viewpager_drinkwater_choicecup, "field 'viewpager_drinkwater_choicecup'"), R.id.viewpager_drinkwater_choicecup, "field 'viewpager_drinkwater_choicecup'");
        // The four views bound from here through iv_drinkwater_choicecup share drinkwaterViewClick
        // and pass the tapped view p0. The fragment switches on its id to choose between closing
        // the panel, undoing, repeating the last drink or choosing a drink.
        view = finder.findRequiredView(source, R.id.layout_drinkwater_dink, "field 'layout_drinkwater_dink' and method 'drinkwaterViewClick'");
        target.layout_drinkwater_dink = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.drinkwaterViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_drinkwater_cancel, "field 'iv_drinkwater_cancel' and method 'drinkwaterViewClick'");
        target.iv_drinkwater_cancel = finder.castView(view, R.id.iv_drinkwater_cancel, "field 'iv_drinkwater_cancel'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.drinkwaterViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_drinkwater_drink, "field 'iv_drinkwater_drink' and method 'drinkwaterViewClick'");
        target.iv_drinkwater_drink = finder.castView(view, R.id.iv_drinkwater_drink, "field 'iv_drinkwater_drink'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.drinkwaterViewClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_drinkwater_choicecup, "field 'iv_drinkwater_choicecup' and method 'drinkwaterViewClick'");
        target.iv_drinkwater_choicecup = finder.castView(view, R.id.iv_drinkwater_choicecup, "field 'iv_drinkwater_choicecup'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.drinkwaterViewClick(p0);
            }
        });
        // layout_drinkwater_sync is both a field and the sync button, and the fragment keeps the
        // smart cup's tags on this view. The field therefore has to be the same instance that
        // receives the listener.
        view = finder.findRequiredView(source, R.id.layout_drinkwater_sync, "field 'layout_drinkwater_sync' and method 'syncClick'");
        target.layout_drinkwater_sync = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.syncClick();
            }
        });
        // iv_drinkwater_sync stays a plain View; the fragment only starts and clears rotation
        // animations on it.
        target.iv_drinkwater_sync = finder.findRequiredView(source, R.id.iv_drinkwater_sync, "field 'iv_drinkwater_sync'");
        target.tv_drinkwater_priviousdrink_intake = finder.castView(finder.findRequiredView(source, R.id.tv_drinkwater_priviousdrink_intake, "field 'tv_drinkwater_priviousdrink_intake'"), R.id.tv_drinkwater_priviousdrink_intake, "field 'tv_drinkwater_priviousdrink_intake'");
        // layout_drinkwater_target and layout_drinkwater_alarmstate below are also plain View
        // fields, only switched between visible and gone by the fragment's alarm listener.
        target.layout_drinkwater_target = finder.findRequiredView(source, R.id.layout_drinkwater_target, "field 'layout_drinkwater_target'");
        target.tv_drinkwater_dvalue_show = finder.castView(finder.findRequiredView(source, R.id.tv_drinkwater_dvalue_show, "field 'tv_drinkwater_dvalue_show'"), R.id.tv_drinkwater_dvalue_show, "field 'tv_drinkwater_dvalue_show'");
        target.magic_drinkwater_dvalue = finder.castView(finder.findRequiredView(source, R.id.magic_drinkwater_dvalue, "field 'magic_drinkwater_dvalue'"), R.id.magic_drinkwater_dvalue, "field 'magic_drinkwater_dvalue'");
        target.magic_drinkwater_taday = finder.castView(finder.findRequiredView(source, R.id.magic_drinkwater_taday, "field 'magic_drinkwater_taday'"), R.id.magic_drinkwater_taday, "field 'magic_drinkwater_taday'");
        target.magic_drinkwater_target = finder.castView(finder.findRequiredView(source, R.id.magic_drinkwater_target, "field 'magic_drinkwater_target'"), R.id.magic_drinkwater_target, "field 'magic_drinkwater_target'");
        target.tv_drinkwater_text_ydb = finder.castView(finder.findRequiredView(source, R.id.tv_drinkwater_text_ydb, "field 'tv_drinkwater_text_ydb'"), R.id.tv_drinkwater_text_ydb, "field 'tv_drinkwater_text_ydb'");
        target.layout_drinkwater_alarmstate = finder.findRequiredView(source, R.id.layout_drinkwater_alarmstate, "field 'layout_drinkwater_alarmstate'");
        target.tv_drinkwater_alarmstate_time = finder.castView(finder.findRequiredView(source, R.id.tv_drinkwater_alarmstate_time, "field 'tv_drinkwater_alarmstate_time'"), R.id.tv_drinkwater_alarmstate_time, "field 'tv_drinkwater_alarmstate_time'");
        target.tv_drinkwater_alarmstate_state = finder.castView(finder.findRequiredView(source, R.id.tv_drinkwater_alarmstate_state, "field 'tv_drinkwater_alarmstate_state'"), R.id.tv_drinkwater_alarmstate_state, "field 'tv_drinkwater_alarmstate_state'");
        target.tv_drinkwater_alarmstate_intake = finder.castView(finder.findRequiredView(source, R.id.tv_drinkwater_alarmstate_intake, "field 'tv_drinkwater_alarmstate_intake'"), R.id.tv_drinkwater_alarmstate_intake, "field 'tv_drinkwater_alarmstate_intake'");
        target.tv_drinkwater_alarmstate_target = finder.castView(finder.findRequiredView(source, R.id.tv_drinkwater_alarmstate_target, "field 'tv_drinkwater_alarmstate_target'"), R.id.tv_drinkwater_alarmstate_target, "field 'tv_drinkwater_alarmstate_target'");
        target.mine_head_view = finder.castView(finder.findRequiredView(source, R.id.mine_head_view, "field 'mine_head_view'"), R.id.mine_head_view, "field 'mine_head_view'");
        target.tv_drinkwater_userinfo_name = finder.castView(finder.findRequiredView(source, R.id.tv_drinkwater_userinfo_name, "field 'tv_drinkwater_userinfo_name'"), R.id.tv_drinkwater_userinfo_name, "field 'tv_drinkwater_userinfo_name'");
        target.iv_level_head = finder.castView(finder.findRequiredView(source, R.id.iv_level_head, "field 'iv_level_head'"), R.id.iv_level_head, "field 'iv_level_head'");
        target.layout_level_level = finder.castView(finder.findRequiredView(source, R.id.layout_level_level, "field 'layout_level_level'"), R.id.layout_level_level, "field 'layout_level_level'");
        target.progress_horizontal_level = finder.castView(finder.findRequiredView(source, R.id.progress_horizontal_level, "field 'progress_horizontal_level'"), R.id.progress_horizontal_level, "field 'progress_horizontal_level'");
        target.tv_drinkwater_userinfo_huoli = finder.castView(finder.findRequiredView(source, R.id.tv_drinkwater_userinfo_huoli, "field 'tv_drinkwater_userinfo_huoli'"), R.id.tv_drinkwater_userinfo_huoli, "field 'tv_drinkwater_userinfo_huoli'");
        target.layout_drinkwater_countdown = finder.findRequiredView(source, R.id.layout_drinkwater_countdown, "field 'layout_drinkwater_countdown'");
        target.tv_countdown_h_drinkwater_main = finder.castView(finder.findRequiredView(source, R.id.tv_countdown_h_drinkwater_main, "field 'tv_countdown_h_drinkwater_main'"), R.id.tv_countdown_h_drinkwater_main, "field 'tv_countdown_h_drinkwater_main'");
        target.tv_countdown_m_drinkwater_main = finder.castView(finder.findRequiredView(source, R.id.tv_countdown_m_drinkwater_main, "field 'tv_countdown_m_drinkwater_main'"), R.id.tv_countdown_m_drinkwater_main, "field 'tv_countdown_m_drinkwater_main'");
        target.tv_countdown_s_drinkwater_main = finder.castView(finder.findRequiredView(source, R.id.tv_countdown_s_drinkwater_main, "field 'tv_countdown_s_drinkwater_main'"), R.id.tv_countdown_s_drinkwater_main, "field 'tv_countdown_s_drinkwater_main'");
        // From here on the views get a listener but no field, so the description mentions only the
        // method and unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.iv_drinkwater_seting, "method 'setingClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.setingClick();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_drinkwater_report, "method 'reportClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.reportClick();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_drinkwater_share, "method 'shareClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.shareClick();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_drinkwater_toppop, "method 'topPopClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.topPopClick();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_drinkwater_ranking, "method 'drinkRankClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.drinkRankClick();
            }
        });
        // Three user-info layouts share levelLayoutClick with the tapped view passed through,
        // letting the fragment map each id to its own position value.
        view = finder.findRequiredView(source, R.id.layout_drinkwater_userinfo_watervitality, "method 'levelLayoutClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.levelLayoutClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_drinkwater_userinfo_level_progress, "method 'levelLayoutClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.levelLayoutClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_drinkwater_userinfo_info, "method 'levelLayoutClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.levelLayoutClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_drinkwater_bianqian, "method 'bianqianClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.bianqianClick();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_drinkwater_help, "method 'helpClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.helpClick();
            }
        });
    }

    /**
     * Clears the view fields so the fragment no longer refers to the old views. The listeners set
     * in bind stay on those views, and views bound without a field are not touched here.
     */
    @Override
    public void unbind(T target) {
        // Fields are cleared in the same order bind assigned them; a field added to bind needs a
        // matching null assignment here.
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

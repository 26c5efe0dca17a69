/*
 * Binds ZQClearInfoActivity's view fields to views found by id in a source, and connects two of
 * those views' clicks to the activity's handler methods. unbind clears the same fields that bind
 * sets. In both methods the base binder runs first, so the base activity's fields are handled
 * before this class's own. The ids and field names here must match the @Bind and @OnClick
 * annotations in the activity, because each lookup is required and fails when the id is missing.
 */
package com.taltavex.module.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

/**
 * The type parameter lets a binder for a subclass of the activity reuse this one.
 */
public class ZQClearInfoActivity$$ViewBinder<T extends ZQClearInfoActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * The finder resolves each id against source and writes the result into target's fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // The quoted description names the field, so a missing id produces an error that identifies
    // it.
    view = finder.findRequiredView(source, R.id.layout_syinfo_bottom, "field 'layout_syinfo_bottom'");
    // castView converts the view to the field's declared type; a type that does not match also
    // fails with the field named.
    target.layout_syinfo_bottom = finder.castView(view, R.id.layout_syinfo_bottom, "field 'layout_syinfo_bottom'");
    // The description names both the field and the click method, because both depend on this one
    // id.
    view = finder.findRequiredView(source, R.id.iv_sy_clear_setting, "field 'iv_sy_clear_setting' and method 'onClickSetting'");
    target.iv_sy_clear_setting = finder.castView(view, R.id.iv_sy_clear_setting, "field 'iv_sy_clear_setting'");
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a fast double tap calls onClickSetting only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onClickSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.image_syinfo_zs, "field 'image_syinfo_zs'");
    target.image_syinfo_zs = finder.castView(view, R.id.image_syinfo_zs, "field 'image_syinfo_zs'");
    view = finder.findRequiredView(source, R.id.image_syinfo_cx, "field 'image_syinfo_cx'");
    target.image_syinfo_cx = finder.castView(view, R.id.image_syinfo_cx, "field 'image_syinfo_cx'");
    view = finder.findRequiredView(source, R.id.image_syinfo_sm, "field 'image_syinfo_sm'");
    target.image_syinfo_sm = finder.castView(view, R.id.image_syinfo_sm, "field 'image_syinfo_sm'");
    view = finder.findRequiredView(source, R.id.image_syinfo_jx, "field 'image_syinfo_jx'");
    target.image_syinfo_jx = finder.castView(view, R.id.image_syinfo_jx, "field 'image_syinfo_jx'");
    // The binding order here does not set display order; the activity puts the progress bars into
    // its own list in a different order.
    view = finder.findRequiredView(source, R.id.progress_syinfo_ppm, "field 'progress_syinfo_ppm'");
    target.progress_syinfo_ppm = finder.castView(view, R.id.progress_syinfo_ppm, "field 'progress_syinfo_ppm'");
    view = finder.findRequiredView(source, R.id.progress_syinfo_uffh, "field 'progress_syinfo_uffh'");
    target.progress_syinfo_uffh = finder.castView(view, R.id.progress_syinfo_uffh, "field 'progress_syinfo_uffh'");
    view = finder.findRequiredView(source, R.id.progress_syinfo_qzt, "field 'progress_syinfo_qzt'");
    target.progress_syinfo_qzt = finder.castView(view, R.id.progress_syinfo_qzt, "field 'progress_syinfo_qzt'");
    view = finder.findRequiredView(source, R.id.progress_syinfo_rom, "field 'progress_syinfo_rom'");
    target.progress_syinfo_rom = finder.castView(view, R.id.progress_syinfo_rom, "field 'progress_syinfo_rom'");
    view = finder.findRequiredView(source, R.id.progress_syinfo_hzt, "field 'progress_syinfo_hzt'");
    target.progress_syinfo_hzt = finder.castView(view, R.id.progress_syinfo_hzt, "field 'progress_syinfo_hzt'");
    view = finder.findRequiredView(source, R.id.num_syinfo_ppm, "field 'num_syinfo_ppm'");
    target.num_syinfo_ppm = finder.castView(view, R.id.num_syinfo_ppm, "field 'num_syinfo_ppm'");
    view = finder.findRequiredView(source, R.id.num_syinfo_uffh, "field 'num_syinfo_uffh'");
    target.num_syinfo_uffh = finder.castView(view, R.id.num_syinfo_uffh, "field 'num_syinfo_uffh'");
    view = finder.findRequiredView(source, R.id.num_syinfo_qzt, "field 'num_syinfo_qzt'");
    target.num_syinfo_qzt = finder.castView(view, R.id.num_syinfo_qzt, "field 'num_syinfo_qzt'");
    view = finder.findRequiredView(source, R.id.num_syinfo_rom, "field 'num_syinfo_rom'");
    target.num_syinfo_rom = finder.castView(view, R.id.num_syinfo_rom, "field 'num_syinfo_rom'");
    view = finder.findRequiredView(source, R.id.num_syinfo_hzt, "field 'num_syinfo_hzt'");
    target.num_syinfo_hzt = finder.castView(view, R.id.num_syinfo_hzt, "field 'num_syinfo_hzt'");
    // The two TDS text views are bound like the others; the activity later fills them with sized
    // spans.
    view = finder.findRequiredView(source, R.id.tv_syinfo_tds_out, "field 'tv_syinfo_tds_out'");
    target.tv_syinfo_tds_out = finder.castView(view, R.id.tv_syinfo_tds_out, "field 'tv_syinfo_tds_out'");
    view = finder.findRequiredView(source, R.id.tv_syinfo_tds_in, "field 'tv_syinfo_tds_in'");
    target.tv_syinfo_tds_in = finder.castView(view, R.id.tv_syinfo_tds_in, "field 'tv_syinfo_tds_in'");
    view = finder.findRequiredView(source, R.id.iv_sy_clear_temp, "field 'iv_sy_clear_temp'");
    target.iv_sy_clear_temp = finder.castView(view, R.id.iv_sy_clear_temp, "field 'iv_sy_clear_temp'");
    view = finder.findRequiredView(source, R.id.layout_refresh_view, "field 'layout_refresh_view'");
    target.layout_refresh_view = finder.castView(view, R.id.layout_refresh_view, "field 'layout_refresh_view'");
    // The buy button is bound and wired in one step, and its clicks reach onClickBuyLvxin through
    // the same debouncing listener.
    view = finder.findRequiredView(source, R.id.btn_syinfo_paylx, "field 'btn_syinfo_paylx' and method 'onClickBuyLvxin'");
    target.btn_syinfo_paylx = finder.castView(view, R.id.btn_syinfo_paylx, "field 'btn_syinfo_paylx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onClickBuyLvxin();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    // The base fields are cleared first, mirroring the order in bind.
    super.unbind(target);
    target.layout_syinfo_bottom = null;
    target.iv_sy_clear_setting = null;
    target.image_syinfo_zs = null;
    target.image_syinfo_cx = null;
    target.image_syinfo_sm = null;
    target.image_syinfo_jx = null;
    target.progress_syinfo_ppm = null;
    target.progress_syinfo_uffh = null;
    target.progress_syinfo_qzt = null;
    target.progress_syinfo_rom = null;
    target.progress_syinfo_hzt = null;
    target.num_syinfo_ppm = null;
    target.num_syinfo_uffh = null;
    target.num_syinfo_qzt = null;
    target.num_syinfo_rom = null;
    target.num_syinfo_hzt = null;
    target.tv_syinfo_tds_out = null;
    target.tv_syinfo_tds_in = null;
    target.iv_sy_clear_temp = null;
    target.layout_refresh_view = null;
    target.btn_syinfo_paylx = null;
  }
}

/*
 * Connects SettingActivity's layout to its code: bind looks up three views by id and stores them
 * in the activity's fields, then attaches click listeners to ten more views, each forwarding a tap
 * to one activity method. Every lookup goes through findRequiredView, so a layout lacking any of
 * these ids fails during binding rather than later when a field is used. unbind clears only the
 * three stored fields and leaves the listeners on their views. The base binder runs first in both
 * bind and unbind, so base-class views are handled before these.
 */
package com.taltavex.module.me.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;
import com.taltavex.module.drinkwater.view.CustomSwitchView;
import com.taltavex.view.badgeview.BGABadgeTextView;

public class SettingActivity$$ViewBinder<T extends com.taltavex.module.me.activity.SettingActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * The target is final because each anonymous listener captures it and calls back into it long
   * after bind has returned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // One local is reused for every click-only view, since those views are not kept on the target
    // once their listener is set.
    View view;
    // The description string only appears in the error when the id is missing or the view has the
    // wrong type; castView casts to the field's declared type, here a TextView.
    target.securityText = finder.castView((View) finder.findRequiredView(source, R.id.mine_info_securityText, "field 'securityText'"), R.id.mine_info_securityText, "field 'securityText'");
    target.switch_setting_sound = finder.castView((View) finder.findRequiredView(source, R.id.switch_setting_sound, "field 'switch_setting_sound'"), R.id.switch_setting_sound, "field 'switch_setting_sound'");
    target.mBadgeTextView = finder.castView((View) finder.findRequiredView(source, R.id.mine_info_feed_notice, "field 'mBadgeTextView'"), R.id.mine_info_feed_notice, "field 'mBadgeTextView'");
    view = finder.findRequiredView(source, R.id.mine_userinfo_layout, "method 'userInfoLayoutClick'");
    // DebouncingOnClickListener ignores further taps on any debounced view until the main thread
    // has handled the current one, so a fast double tap opens the next screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userInfoLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_setting_securitylayout, "method 'securityLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.securityLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_info_feedbacklayout, "method 'feedBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_info_helplayout, "method 'helpClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helpClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_info_test, "method 'testClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_setting_aboutlayout, "method 'aboutLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_setting_exitlayout, "method 'exitLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_setting_api, "method 'setServiceApiClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setServiceApiClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_setting_download, "method 'downloadNewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadNewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.h5_test, "method 'h5TestClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.h5TestClick();
      }
    });
  }

  /**
   * Nulling the fields drops the activity's view references; the activity must not use
   * securityText, switch_setting_sound or mBadgeTextView after this.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.securityText = null;
    target.switch_setting_sound = null;
    target.mBadgeTextView = null;
  }
}

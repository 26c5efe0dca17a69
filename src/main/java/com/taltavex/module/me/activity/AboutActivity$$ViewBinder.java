/*
 * Connects an AboutActivity's views to its fields and click handlers through ButterKnife. bind
 * first lets the base binder attach its own views. It then looks up each id in the source, stores
 * the two text views in the target's fields, and routes clicks on six views to the matching target
 * methods. unbind clears those two fields after the base binder's own cleanup.
 */
package com.taltavex.module.me.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class AboutActivity$$ViewBinder<T extends AboutActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the id is not in the source view, and the quoted description
    // names the field or method in that error message.
    view = finder.findRequiredView(source, R.id.tv_ver_code, "field 'tv_ver_code'");
    target.tv_ver_code = finder.castView(view, R.id.tv_ver_code, "field 'tv_ver_code'");
    view = finder.findRequiredView(source, R.id.tv_latest_ver, "field 'tv_latest_ver' and method 'updateClick'");
    target.tv_latest_ver = finder.castView(view, R.id.tv_latest_ver, "field 'tv_latest_ver'");
    // The debouncing listener suppresses rapid repeat clicks, so one tap reaches updateClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.updateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_market, "method 'goMarket'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goMarket();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_protocol, "method 'goProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goProtocol();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_shareApp, "method 'shareApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareApp();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_about_telNumber, "method 'callTelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.callTelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_about_webAddress, "method 'webAddClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.webAddClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the field references are cleared; the click listeners stay attached to the views.
    target.tv_ver_code = null;
    target.tv_latest_ver = null;
  }
}

/*
 * Wires a LoginFragment to its layout: finds the username and password fields, the login button
 * and the get-code and forgot-password controls, assigns them to the fragment's fields, and
 * attaches debounced click listeners that call loginClick, validateClick, forgetPassClick,
 * registClick and fastLoginClick. The register and fast-login views are given listeners but not
 * stored, so unbind clears only the five stored fields.
 */
package com.taltavex.module.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Any missing id makes findRequiredView throw, with the field or method named in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_login_username, "field 'edit_login_username'");
    target.edit_login_username = finder.castView(view, R.id.edit_login_username, "field 'edit_login_username'");
    view = finder.findRequiredView(source, R.id.edit_login_userpass, "field 'edit_login_userpass'");
    target.edit_login_userpass = finder.castView(view, R.id.edit_login_userpass, "field 'edit_login_userpass'");
    // One lookup supplies both the field and the listener; the debounced listener makes rapid
    // repeat taps trigger a single loginClick.
    view = finder.findRequiredView(source, R.id.btn_login_ok, "field 'btn_login_ok' and method 'loginClick'");
    target.btn_login_ok = finder.castView(view, R.id.btn_login_ok, "field 'btn_login_ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.loginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_getcode, "field 'tv_login_getcode' and method 'validateClick'");
    target.tv_login_getcode = finder.castView(view, R.id.tv_login_getcode, "field 'tv_login_getcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.validateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_forgetpass, "field 'tv_login_forgetpass' and method 'forgetPassClick'");
    target.tv_login_forgetpass = finder.castView(view, R.id.tv_login_forgetpass, "field 'tv_login_forgetpass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forgetPassClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_regist, "method 'registClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.registClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login_fastlogin, "method 'fastLoginClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fastLoginClick();
      }
    });
  }

  /**
   * Listeners stay attached to the views; only the fragment's references are dropped.
   */
  @Override public void unbind(T target) {
    target.edit_login_username = null;
    target.edit_login_userpass = null;
    target.btn_login_ok = null;
    target.tv_login_getcode = null;
    target.tv_login_forgetpass = null;
  }
}

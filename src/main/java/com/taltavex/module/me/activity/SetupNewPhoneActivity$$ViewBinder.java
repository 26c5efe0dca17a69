/*
 * Binds SetupNewPhoneActivity's two input fields and two buttons by id, failing at bind time if
 * any is absent, and routes taps on the send-code button to sendMsgCode. unbind runs the base
 * unbinding first, then clears all four stored fields.
 */
package com.taltavex.module.me.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;
import com.taltavex.widget.EditTextContent;

public class SetupNewPhoneActivity$$ViewBinder<T extends com.taltavex.module.me.activity.SetupNewPhoneActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    target.newPhone = finder.castView((View) finder.findRequiredView(source, R.id.setup_phone_newPhone, "field 'newPhone'"), R.id.setup_phone_newPhone, "field 'newPhone'");
    target.inputCode = finder.castView((View) finder.findRequiredView(source, R.id.setup_phone_inputCode, "field 'inputCode'"), R.id.setup_phone_inputCode, "field 'inputCode'");
    // The send-code view is looked up once and serves both as the sendAuthCode field and as the
    // click source, so its description names both uses for the error message.
    view = finder.findRequiredView(source, R.id.setup_phone_msgcode, "field 'sendAuthCode' and method 'sendMsgCode'");
    target.sendAuthCode = finder.castView(view, R.id.setup_phone_msgcode, "field 'sendAuthCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMsgCode();
      }
    });
    // The confirm button gets no listener here; its clicks are wired in the activity's initData.
    target.sureButton = finder.castView((View) finder.findRequiredView(source, R.id.setup_phone_sure, "field 'sureButton'"), R.id.setup_phone_sure, "field 'sureButton'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.newPhone = null;
    target.inputCode = null;
    target.sendAuthCode = null;
    target.sureButton = null;
  }
}

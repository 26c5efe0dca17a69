/*
 * Binds the forgot-password screen's four input fields and its code-request text to the activity
 * after the parent binder runs, and wires two debounced click listeners. The code-request text
 * both fills tv_forgetpass_getcode and calls validateClick. findRequiredView fails with the quoted
 * description if an id is missing from the layout, and castView gives each view its field's type.
 * unbind clears the five fields after the parent's unbind has run.
 */
package com.taltavex.module.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class ForgetPassActivity$$ViewBinder<T extends ForgetPassActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.edit_forgetpass_phone, "field 'edit_forgetpass_phone'");
    target.edit_forgetpass_phone = finder.castView(view, R.id.edit_forgetpass_phone, "field 'edit_forgetpass_phone'");
    view = finder.findRequiredView(source, R.id.edit_forgetpass_code, "field 'edit_forgetpass_code'");
    target.edit_forgetpass_code = finder.castView(view, R.id.edit_forgetpass_code, "field 'edit_forgetpass_code'");
    view = finder.findRequiredView(source, R.id.edit_forgetpass_pass, "field 'edit_forgetpass_pass'");
    target.edit_forgetpass_pass = finder.castView(view, R.id.edit_forgetpass_pass, "field 'edit_forgetpass_pass'");
    view = finder.findRequiredView(source, R.id.edit_forgetpass_pass_confirm, "field 'edit_forgetpass_pass_confirm'");
    target.edit_forgetpass_pass_confirm = finder.castView(view, R.id.edit_forgetpass_pass_confirm, "field 'edit_forgetpass_pass_confirm'");
    view = finder.findRequiredView(source, R.id.tv_forgetpass_getcode, "field 'tv_forgetpass_getcode' and method 'validateClick'");
    target.tv_forgetpass_getcode = finder.castView(view, R.id.tv_forgetpass_getcode, "field 'tv_forgetpass_getcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.validateClick();
      }
    });
    // The confirm button is looked up only to attach forgetClick. It has no field, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_forgetpass_ok, "method 'forgetClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forgetClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Setting these fields to null releases the activity's hold on the views after the parent has
    // cleared its own.
    target.edit_forgetpass_phone = null;
    target.edit_forgetpass_code = null;
    target.edit_forgetpass_pass = null;
    target.edit_forgetpass_pass_confirm = null;
    target.tv_forgetpass_getcode = null;
  }
}

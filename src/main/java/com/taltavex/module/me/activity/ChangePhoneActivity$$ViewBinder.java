/*
 * Finds ChangePhoneActivity's four views by id, casts each one to its field type, stores it on the
 * target, and clears them all on unbind. No click listeners are attached here; the activity's
 * onClick handles the buttons, which are registered in its initData. If a view is missing or has
 * the wrong widget type, ButterKnife's Finder fails during bind, and the quoted text names the
 * field.
 */
package com.taltavex.module.me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;
import com.taltavex.widget.EditTextContent;

public class ChangePhoneActivity$$ViewBinder<T extends ChangePhoneActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    target.sendAuthCode = finder.castView((View) finder.findRequiredView(source, R.id.change_phone_msgcode, "field 'sendAuthCode'"), R.id.change_phone_msgcode, "field 'sendAuthCode'");
    target.inputCode = finder.castView((View) finder.findRequiredView(source, R.id.change_phone_inputcode, "field 'inputCode'"), R.id.change_phone_inputcode, "field 'inputCode'");
    target.oldNumber = finder.castView((View) finder.findRequiredView(source, R.id.change_phone_oldnumber, "field 'oldNumber'"), R.id.change_phone_oldnumber, "field 'oldNumber'");
    target.nextButton = finder.castView((View) finder.findRequiredView(source, R.id.change_phone_next, "field 'nextButton'"), R.id.change_phone_next, "field 'nextButton'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // The base fields are released first, then these four, so the activity keeps no reference to
    // the views after unbinding.
    target.sendAuthCode = null;
    target.inputCode = null;
    target.oldNumber = null;
    target.nextButton = null;
  }
}

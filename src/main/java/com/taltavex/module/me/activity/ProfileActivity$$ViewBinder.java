/*
 * Binds the profile screen's views and click handlers onto a ProfileActivity, then clears those
 * field references on unbind. Each view is looked up by id, cast and stored in the matching field
 * of the target. Views that also have a click method get a debouncing listener that forwards the
 * click to that method. The action bar's right-hand item gets only a save handler and no field.
 * Binding runs after the base binder, so base fields are set first.
 */
package com.taltavex.module.me.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;
import com.taltavex.widget.EditTextContent;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so the fields it binds are set before the profile-specific ones.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error that quotes the description string if the layout has no
    // view with this id, so each id here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.mine_profile_realname, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.mine_profile_realname, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.mine_profile_sex, "field 'sexText' and method 'sexTextClick'");
    target.sexText = finder.castView(view, R.id.mine_profile_sex, "field 'sexText'");
    // DebouncingOnClickListener ignores a second click that arrives before the first is handled,
    // so a double tap opens the sex picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sexTextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_profile_birthday, "field 'birthdayText' and method 'birthdayTextClick'");
    target.birthdayText = finder.castView(view, R.id.mine_profile_birthday, "field 'birthdayText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.birthdayTextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_profile_phone, "field 'mobileText' and method 'phoneClick'");
    target.mobileText = finder.castView(view, R.id.mine_profile_phone, "field 'mobileText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_profile_email, "field 'emailText'");
    target.emailText = finder.castView(view, R.id.mine_profile_email, "field 'emailText'");
    view = finder.findRequiredView(source, R.id.mine_profile_weight, "field 'weightText' and method 'weightTextClick'");
    target.weightText = finder.castView(view, R.id.mine_profile_weight, "field 'weightText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weightTextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_profile_height, "field 'heightText' and method 'heightTextClick'");
    target.heightText = finder.castView(view, R.id.mine_profile_height, "field 'heightText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.heightTextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_profile_work, "field 'workText' and method 'workTextClick'");
    target.workText = finder.castView(view, R.id.mine_profile_work, "field 'workText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.workTextClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mine_profile_IDCard, "field 'IDCardText'");
    target.IDCardText = finder.castView(view, R.id.mine_profile_IDCard, "field 'IDCardText'");
    // Only a click handler is attached here; the activity keeps no field for this view, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.action_bar_tvitem_right, "method 'saveClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulls every field this binder set after the base unbind, so the target no longer holds these
    // views; the click listeners stay on the views themselves.
    target.nameText = null;
    target.sexText = null;
    target.birthdayText = null;
    target.mobileText = null;
    target.emailText = null;
    target.weightText = null;
    target.heightText = null;
    target.workText = null;
    target.IDCardText = null;
  }
}

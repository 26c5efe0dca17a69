/*
 * Binds the server-choice radio group onto a SetServiceApiActivity after the base binding, and
 * nulls that field again on unbind after the base unbind.
 */
package com.taltavex.module.me.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class SetServiceApiActivity$$ViewBinder<T extends SetServiceApiActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radio_group'");
    target.radio_group = finder.castView(view, R.id.radio_group, "field 'radio_group'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.radio_group = null;
  }
}

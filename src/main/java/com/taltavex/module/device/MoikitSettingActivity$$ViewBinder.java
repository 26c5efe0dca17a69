/*
 * Binds MoikitSettingActivity: bind runs the parent binder, stores the required nickname EditText,
 * and makes the update button call onClickUpdate.
 */
package com.taltavex.module.device;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class MoikitSettingActivity$$ViewBinder<T extends MoikitSettingActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_device_update_nick, "field 'et_device_update_nick'");
    target.et_device_update_nick = finder.castView(view, R.id.et_device_update_nick, "field 'et_device_update_nick'");
    view = finder.findRequiredView(source, R.id.btn_device_update, "method 'onClickUpdate'");
    // DebouncingOnClickListener guards against rapid repeat clicks reaching onClickUpdate.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickUpdate();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // unbind clears only the EditText field; the button listener stays on the view.
    target.et_device_update_nick = null;
  }
}

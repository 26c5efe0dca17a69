/*
 * Binds the login screen's tab strip and view pager onto a LoginActivity after the base binder has
 * bound its own views, and clears them again on unbind.
 */
package com.taltavex.module.user;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so views declared for the base activity are set before these;
    // findRequiredView throws if either id is absent from the layout.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tab_login, "field 'tab_login'");
    target.tab_login = finder.castView(view, R.id.tab_login, "field 'tab_login'");
    view = finder.findRequiredView(source, R.id.viewpager_login, "field 'viewpager_login'");
    target.viewpager_login = finder.castView(view, R.id.viewpager_login, "field 'viewpager_login'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tab_login = null;
    target.viewpager_login = null;
  }
}

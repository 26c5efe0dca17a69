/*
 * Binds NewsActivity's radio group and view pager after the base binder runs, failing during
 * binding if either view is missing or of the wrong type. unbind calls the base first and then
 * nulls both fields.
 */
package com.taltavex.module.me.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class NewsActivity$$ViewBinder<T extends NewsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // Runs first so the fields declared by BaseActivity are bound before these two.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.mine_news_radiogroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.mine_news_radiogroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.mine_news_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mine_news_viewpager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.radioGroup = null;
    target.mViewPager = null;
  }
}

/*
 * Connects DrinkWaterRankingActivity's annotated fields and its back-click handler to views found
 * through a ButterKnife Finder, and clears those fields again on unbind. Both methods run the base
 * binder first so the fields handled by BaseActivity's binder are covered too.
 */
package com.taltavex.module.drinkwater.ranking;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;
import com.taltavex.module.me.view.PullToZoomScrollView;

public class DrinkWaterRankingActivity$$ViewBinder<T extends DrinkWaterRankingActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        target.actionbar = (View) finder.findRequiredView(source, R.id.actionbar_custom, "field 'actionbar'");
        target.background = (View) finder.findRequiredView(source, R.id.actionbar_background, "field 'background'");
        // castView checks the found view against the field's type, so a layout swapping in another
        // widget type fails here with a message naming the field.
        target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_actionbar_title, "field 'title'"), R.id.tv_actionbar_title, "field 'title'");
        target.action_bar_progress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.action_bar_progress, "field 'action_bar_progress'"), R.id.action_bar_progress, "field 'action_bar_progress'");
        target.scrollView = (PullToZoomScrollView) finder.castView((View) finder.findRequiredView(source, R.id.friend_homepage_scrollview, "field 'scrollView'"), R.id.friend_homepage_scrollview, "field 'scrollView'");
        ((View) finder.findRequiredView(source, R.id.action_bar_left, "method 'backClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // DebouncingOnClickListener ignores clicks arriving in quick succession,
                        // so a double tap on the left button calls backClick once.
                        target.backClick(); }
                });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.actionbar = null;
        target.background = null;
        target.title = null;
        target.action_bar_progress = null;
        target.scrollView = null;
    }
}

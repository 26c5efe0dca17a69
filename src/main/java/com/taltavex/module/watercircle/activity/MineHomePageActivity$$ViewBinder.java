/*
 * Connects the personal home page screen to its layout. It looks up the custom action bar, its
 * right icon, the background strip, the title, the progress bar and the pull-to-zoom scroll view,
 * and stores each one on the activity. It also sets up two click handlers: the right icon opens
 * onRightClick, and the left action bar area calls backClick. Unbind clears each stored field; the
 * left area is used only for its click and is never stored, so it is not cleared.
 */
package com.taltavex.module.watercircle.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;
import com.taltavex.module.me.view.PullToZoomScrollView;
import com.taltavex.view.badgeview.BGABadgeImageView;

/**
 * The parent binder runs first, so the base activity's own views are bound before this screen's.
 */
public class MineHomePageActivity$$ViewBinder<T extends MineHomePageActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        // Only these two views are stored as plain views without a type cast, since the activity
        // declares them as View.
        target.actionbar = finder.findRequiredView(source, R.id.actionbar_custom, "field 'actionbar'");
        View view;
        // A single lookup gives both the badge icon field and its debounced click handler. The
        // debouncing drops repeat taps that come while a click is being handled, so one tap opens
        // the news screen once.
        view = finder.findRequiredView(source, R.id.action_bar_ivitem_right, "field 'action_bar_ivitem_right' and method 'onRightClick'");
        target.action_bar_ivitem_right = finder.castView(view, R.id.action_bar_ivitem_right, "field 'action_bar_ivitem_right'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRightClick();
            }
        });
        target.background = finder.findRequiredView(source, R.id.actionbar_background, "field 'background'");
        target.title = finder.castView(finder.<View>findRequiredView(source, R.id.tv_actionbar_title, "field 'title'"), R.id.tv_actionbar_title, "field 'title'");
        target.action_bar_progress = finder.castView(finder.<View>findRequiredView(source, R.id.action_bar_progress, "field 'action_bar_progress'"), R.id.action_bar_progress, "field 'action_bar_progress'");
        target.scrollView = finder.castView(finder.<View>findRequiredView(source, R.id.friend_homepage_scrollview, "field 'scrollView'"), R.id.friend_homepage_scrollview, "field 'scrollView'");
        // This id is looked up only to attach the back handler; no field keeps it.
        view = finder.findRequiredView(source, R.id.action_bar_left, "method 'backClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The parent's views are cleared first, then this screen's own fields are set to null.
        super.unbind(target);
        target.actionbar = null;
        target.action_bar_ivitem_right = null;
        target.background = null;
        target.title = null;
        target.action_bar_progress = null;
        target.scrollView = null;
    }
}

/*
 * Wires the friend home page screen to its layout. bind lets the base class bind its own views
 * first, then looks up each view id in the source, stores it in a field of the activity, and
 * attaches a debounced click handler to the back button. unbind clears the same fields after the
 * base class, so the activity stops holding the views. bind must run before any bound field is
 * read.
 */
package com.taltavex.module.watercircle.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class FriendHomePageActivity$$ViewBinder<T extends FriendHomePageActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails, reporting the quoted description, when the id is absent, so every id
    // listed here must exist in the inflated layout. actionbar and background are plain View
    // fields, so they need no castView step.
    view = finder.findRequiredView(source, R.id.actionbar_custom, "field 'actionbar'");
    target.actionbar = view;
    view = finder.findRequiredView(source, R.id.friend_actionbar_background, "field 'background'");
    target.background = view;
    view = finder.findRequiredView(source, R.id.tv_actionbar_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_actionbar_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.action_bar_progress, "field 'action_bar_progress'");
    target.action_bar_progress = finder.castView(view, R.id.action_bar_progress, "field 'action_bar_progress'");
    view = finder.findRequiredView(source, R.id.pull_zoom_recycler, "field 'mPullToZoomRecyclerView'");
    target.mPullToZoomRecyclerView = finder.castView(view, R.id.pull_zoom_recycler, "field 'mPullToZoomRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'");
    target.rl_empty = finder.castView(view, R.id.rl_empty, "field 'rl_empty'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
    target.tv_empty = finder.castView(view, R.id.tv_empty, "field 'tv_empty'");
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'iv_empty'");
    target.iv_empty = finder.castView(view, R.id.iv_empty, "field 'iv_empty'");
    view = finder.findRequiredView(source, R.id.layout_base_neterror, "field 'layout_base_neterror'");
    target.layout_base_neterror = finder.castView(view, R.id.layout_base_neterror, "field 'layout_base_neterror'");
    // No field keeps this view; only its listener is bound. DebouncingOnClickListener ignores
    // repeat taps that arrive before its re-enable is posted, so a quick double tap calls
    // backClick once.
    view = finder.findRequiredView(source, R.id.action_bar_left, "method 'backClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.backClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.actionbar = null;
    target.background = null;
    target.title = null;
    target.action_bar_progress = null;
    target.mPullToZoomRecyclerView = null;
    target.rl_empty = null;
    target.tv_empty = null;
    target.iv_empty = null;
    target.layout_base_neterror = null;
  }
}

/*
 * Binds UpdateActivity's progress number text, progress bar and status text by id after the
 * BaseActivity bindings, and clears those three fields again on unbind.
 */
package com.taltavex.main;

import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;

// Generated code from Butter Knife. Do not modify!
public class UpdateActivity$$ViewBinder<T extends com.taltavex.main.UpdateActivity> extends com.taltavex.main.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds the BaseActivity fields first; findRequiredView then fails if any of
    // these three ids is missing from the inflated layout.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_progress_number, "field 'progressNum'");
    target.progressNum = finder.castView(view, R.id.tv_progress_number, "field 'progressNum'");
    view = finder.findRequiredView(source, R.id.progress_updateprogress, "field 'updateProgress'");
    target.updateProgress = finder.castView(view, R.id.progress_updateprogress, "field 'updateProgress'");
    view = finder.findRequiredView(source, R.id.tv_progress_status, "field 'progreStatus'");
    target.progreStatus = finder.castView(view, R.id.tv_progress_status, "field 'progreStatus'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Once these fields are null, UpdateActivity.handleMessage ignores any messages that arrive
    // late.
    target.progressNum = null;
    target.updateProgress = null;
    target.progreStatus = null;
  }
}

/*
 * Connects the views of an inflated level-progress layout to the matching fields of a
 * LevelProgressFragment, and clears them again. bind looks up each view by its resource id through
 * the Finder, casts it to the field's declared type and stores it. unbind sets the same sixteen
 * fields back to null. bind has to run after the layout exists and before the fragment reads any
 * of these fields, and unbind belongs after those views are no longer used.
 */
package com.taltavex.module.drinkwater.level;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;

/**
 * The bound T extends LevelProgressFragment, and the class sits in the same package, so the binder
 * can assign the fragment's package-visible fields directly.
 */
public class LevelProgressFragment$$ViewBinder<T extends LevelProgressFragment> implements ViewBinder<T> {
  /**
   * source is the object the Finder searches, such as the inflated root view. findRequiredView
   * fails instead of returning null when an id is absent, and the quoted string names the field in
   * that failure message.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is cast and stored at once, so the pairs
    // below do not depend on one another's order.
    View view;
    view = finder.findRequiredView(source, R.id.tv_levelprogress_progress, "field 'tv_levelprogress_progress'");
    // castView fails here, naming the field, if the view the layout declares under this id is not
    // the TextView type the field expects.
    target.tv_levelprogress_progress = finder.castView(view, R.id.tv_levelprogress_progress, "field 'tv_levelprogress_progress'");
    view = finder.findRequiredView(source, R.id.progress_levelprogress, "field 'progress_levelprogress'");
    target.progress_levelprogress = finder.castView(view, R.id.progress_levelprogress, "field 'progress_levelprogress'");
    view = finder.findRequiredView(source, R.id.iv_level_current, "field 'iv_level_current'");
    target.iv_level_current = finder.castView(view, R.id.iv_level_current, "field 'iv_level_current'");
    view = finder.findRequiredView(source, R.id.layout_level_current, "field 'layout_level_current'");
    target.layout_level_current = finder.castView(view, R.id.layout_level_current, "field 'layout_level_current'");
    view = finder.findRequiredView(source, R.id.tv_level_current, "field 'tv_level_current'");
    target.tv_level_current = finder.castView(view, R.id.tv_level_current, "field 'tv_level_current'");
    view = finder.findRequiredView(source, R.id.iv_level_next, "field 'iv_level_next'");
    target.iv_level_next = finder.castView(view, R.id.iv_level_next, "field 'iv_level_next'");
    view = finder.findRequiredView(source, R.id.layout_level_next, "field 'layout_level_next'");
    target.layout_level_next = finder.castView(view, R.id.layout_level_next, "field 'layout_level_next'");
    view = finder.findRequiredView(source, R.id.tv_level_next, "field 'tv_level_next'");
    target.tv_level_next = finder.castView(view, R.id.tv_level_next, "field 'tv_level_next'");
    view = finder.findRequiredView(source, R.id.layout_title_tiaojian, "field 'layout_title_tiaojian'");
    target.layout_title_tiaojian = finder.castView(view, R.id.layout_title_tiaojian, "field 'layout_title_tiaojian'");
    // Both RecyclerView fields are bound like any other view; their layout managers and adapters
    // are set later by the fragment.
    view = finder.findRequiredView(source, R.id.recycler_levelprogress_task, "field 'recycler_levelprogress_task'");
    target.recycler_levelprogress_task = finder.castView(view, R.id.recycler_levelprogress_task, "field 'recycler_levelprogress_task'");
    view = finder.findRequiredView(source, R.id.layout_title_tequan, "field 'layout_title_tequan'");
    target.layout_title_tequan = finder.castView(view, R.id.layout_title_tequan, "field 'layout_title_tequan'");
    view = finder.findRequiredView(source, R.id.tv_levelprogress_tequan, "field 'tv_levelprogress_tequan'");
    target.tv_levelprogress_tequan = finder.castView(view, R.id.tv_levelprogress_tequan, "field 'tv_levelprogress_tequan'");
    view = finder.findRequiredView(source, R.id.layout_title_jiangli, "field 'layout_title_jiangli'");
    target.layout_title_jiangli = finder.castView(view, R.id.layout_title_jiangli, "field 'layout_title_jiangli'");
    view = finder.findRequiredView(source, R.id.tv_levelprogress_reward, "field 'tv_levelprogress_reward'");
    target.tv_levelprogress_reward = finder.castView(view, R.id.tv_levelprogress_reward, "field 'tv_levelprogress_reward'");
    view = finder.findRequiredView(source, R.id.layout_title_dengji, "field 'layout_title_dengji'");
    target.layout_title_dengji = finder.castView(view, R.id.layout_title_dengji, "field 'layout_title_dengji'");
    view = finder.findRequiredView(source, R.id.recycler_levelprogress_levelinfo, "field 'recycler_levelprogress_levelinfo'");
    target.recycler_levelprogress_levelinfo = finder.castView(view, R.id.recycler_levelprogress_levelinfo, "field 'recycler_levelprogress_levelinfo'");
  }

  /**
   * Drops every view reference that bind set, so the fragment no longer holds views of a layout
   * that is gone. The views themselves, and any adapters attached to them, are not touched.
   */
  @Override public void unbind(T target) {
    target.tv_levelprogress_progress = null;
    target.progress_levelprogress = null;
    target.iv_level_current = null;
    target.layout_level_current = null;
    target.tv_level_current = null;
    target.iv_level_next = null;
    target.layout_level_next = null;
    target.tv_level_next = null;
    target.layout_title_tiaojian = null;
    target.recycler_levelprogress_task = null;
    target.layout_title_tequan = null;
    target.tv_levelprogress_tequan = null;
    target.layout_title_jiangli = null;
    target.tv_levelprogress_reward = null;
    target.layout_title_dengji = null;
    target.recycler_levelprogress_levelinfo = null;
  }
}

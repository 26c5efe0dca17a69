/*
 * Connects the views of the my-level layout to a MineLevelFragment and wires its go-to-task
 * button. bind finds six views by id, casts each one to its field's type and stores it. It then
 * attaches a click listener to the task button that calls goTaskClick. unbind clears the six
 * fields. The button is never stored in a field, so its listener stays on the view.
 */
package com.taltavex.module.drinkwater.level;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;

public class MineLevelFragment$$ViewBinder<T extends MineLevelFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_minlevel_levelnick, "field 'tv_minlevel_levelnick'");
    target.tv_minlevel_levelnick = finder.castView(view, R.id.tv_minlevel_levelnick, "field 'tv_minlevel_levelnick'");
    view = finder.findRequiredView(source, R.id.iv_level_head, "field 'iv_level_head'");
    target.iv_level_head = finder.castView(view, R.id.iv_level_head, "field 'iv_level_head'");
    view = finder.findRequiredView(source, R.id.layout_level_level, "field 'layout_level_level'");
    target.layout_level_level = finder.castView(view, R.id.layout_level_level, "field 'layout_level_level'");
    // Field names differ from ids here: this id feeds signText, and the next one feeds
    // mRecyclerView. The quoted strings name the fields in any failure message.
    view = finder.findRequiredView(source, R.id.tv_minelevel_sign, "field 'signText'");
    target.signText = finder.castView(view, R.id.tv_minelevel_sign, "field 'signText'");
    view = finder.findRequiredView(source, R.id.recycler_minelevel_level, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_minelevel_level, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_minelevel_nomedal, "field 'tv_minelevel_nomedal'");
    target.tv_minelevel_nomedal = finder.castView(view, R.id.tv_minelevel_nomedal, "field 'tv_minelevel_nomedal'");
    // The button only has to exist; it is used just to attach the listener, and is not cast or
    // stored.
    view = finder.findRequiredView(source, R.id.tv_minlevel_gotask, "method 'goTaskClick'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls goTaskClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.goTaskClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_minlevel_levelnick = null;
    target.iv_level_head = null;
    target.layout_level_level = null;
    target.signText = null;
    target.mRecyclerView = null;
    target.tv_minelevel_nomedal = null;
  }
}

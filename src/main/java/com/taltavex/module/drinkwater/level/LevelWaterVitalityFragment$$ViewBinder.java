/*
 * Connects the three views of the water-vitality layout to a LevelWaterVitalityFragment's fields,
 * and clears them again. bind finds each view by resource id, casts it to the field's type and
 * stores it, failing if a view is missing or of the wrong type. unbind resets the same three
 * fields to null.
 */
package com.taltavex.module.drinkwater.level;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.taltavex.R;
import com.taltavex.widget.ArcProgress;

public class LevelWaterVitalityFragment$$ViewBinder<T extends LevelWaterVitalityFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_progress_levelwatervitality, "field 'tv_progress_levelwatervitality'");
    target.tv_progress_levelwatervitality = finder.castView(view, R.id.tv_progress_levelwatervitality, "field 'tv_progress_levelwatervitality'");
    view = finder.findRequiredView(source, R.id.progress_levelwatervitality, "field 'progress_levelwatervitality'");
    // The cast target is ArcProgress, so the layout must declare that widget under this id.
    target.progress_levelwatervitality = finder.castView(view, R.id.progress_levelwatervitality, "field 'progress_levelwatervitality'");
    view = finder.findRequiredView(source, R.id.recycler_levelwatervitality, "field 'recycler_levelwatervitality'");
    target.recycler_levelwatervitality = finder.castView(view, R.id.recycler_levelwatervitality, "field 'recycler_levelwatervitality'");
  }

  @Override public void unbind(T target) {
    target.tv_progress_levelwatervitality = null;
    target.progress_levelwatervitality = null;
    target.recycler_levelwatervitality = null;
  }
}

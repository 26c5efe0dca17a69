/*
 * Connects the task list fragment's annotated fields to the views in its layout by id, and
 * disconnects them again. bind looks up each of the four ids in the source and casts the view to
 * the field's type, while unbind sets each of those fields back to null.
 */
package com.taltavex.module.drinkwater.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;

public class DrinkWaterTaskFragment$$ViewBinder<T extends com.taltavex.module.drinkwater.task.DrinkWaterTaskFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mine_news_refresh_recycler, "field 'mRefreshRecyclerView'");
    target.mRefreshRecyclerView = (PullToRefreshRecyclerView) finder.castView(view, R.id.mine_news_refresh_recycler, "field 'mRefreshRecyclerView'");
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'emptyLayout'");
    target.emptyLayout = (RelativeLayout) finder.castView(view, R.id.rl_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'emptyImg'");
    target.emptyImg = (ImageView) finder.castView(view, R.id.iv_empty, "field 'emptyImg'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'emptyText'");
    target.emptyText = (TextView) finder.castView(view, R.id.tv_empty, "field 'emptyText'");
  }

  @Override
  public void unbind(T target) {
    target.mRefreshRecyclerView = null;
    target.emptyLayout = null;
    target.emptyImg = null;
    target.emptyText = null;
  }
}

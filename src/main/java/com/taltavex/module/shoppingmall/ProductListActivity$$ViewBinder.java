/*
 * Binds ProductListActivity's four annotated view fields to views found by id in the given source,
 * after the base activity's bindings, and clears them again on unbind.
 */
package com.taltavex.module.shoppingmall;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class ProductListActivity$$ViewBinder<T extends com.taltavex.module.shoppingmall.ProductListActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails with an exception naming the field when the id
   * is absent; castView then checks the view against the field's type. super.bind runs first so
   * base-class fields are set before these.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    target.recycler_shopping_mall = (PullToRefreshRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_shopping_mall, "field 'recycler_shopping_mall'"), R.id.recycler_shopping_mall, "field 'recycler_shopping_mall'");
    target.rl_empty = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_empty, "field 'rl_empty'"), R.id.rl_empty, "field 'rl_empty'");
    target.iv_empty = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_empty, "field 'iv_empty'"), R.id.iv_empty, "field 'iv_empty'");
    target.tv_empty = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'"), R.id.tv_empty, "field 'tv_empty'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the view references; ProductListActivity's delayed refresh checks
    // recycler_shopping_mall for null, so it does nothing once this has run.
    target.recycler_shopping_mall = null;
    target.rl_empty = null;
    target.iv_empty = null;
    target.tv_empty = null;
  }
}

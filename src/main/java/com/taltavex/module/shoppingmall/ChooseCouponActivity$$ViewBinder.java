/*
 * ButterKnife binder for the coupon screen. After the BaseActivity bindings, it looks up the
 * coupon list, the empty-state container, the empty icon and the empty text by id and assigns them
 * to the activity's fields. findRequiredView throws when an id is missing, and the quoted field
 * name goes into that error message. unbind clears the same four fields after the base unbind.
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

public class ChooseCouponActivity$$ViewBinder<T extends ChooseCouponActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'recycler_my_coupon'");
    // castView checks that the view it found matches the field's type before the assignment.
    target.recycler_my_coupon = (PullToRefreshRecyclerView) finder.castView(view, R.id.recycler, "field 'recycler_my_coupon'");
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'rl_coupon_empty'");
    target.rl_coupon_empty = (RelativeLayout) finder.castView(view, R.id.rl_empty, "field 'rl_coupon_empty'");
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'iv_empty'");
    target.iv_empty = (ImageView) finder.castView(view, R.id.iv_empty, "field 'iv_empty'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
    target.tv_empty = (TextView) finder.castView(view, R.id.tv_empty, "field 'tv_empty'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recycler_my_coupon = null;
    target.rl_coupon_empty = null;
    target.iv_empty = null;
    target.tv_empty = null;
  }
}

/*
 * Binds MoikitCupActivity's drink RecyclerView. bind runs the parent binder first, then finds the
 * required view by id and stores it in the target's field. unbind clears that field after the
 * parent's unbind.
 */
package com.taltavex.module.device;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

public class MoikitCupActivity$$ViewBinder<T extends MoikitCupActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recycler_moikit_drink, "field 'recycler_moikit_drink'");
    target.recycler_moikit_drink = finder.castView(view, R.id.recycler_moikit_drink, "field 'recycler_moikit_drink'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recycler_moikit_drink = null;
  }
}

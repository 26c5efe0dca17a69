package com.taltavex.module.me.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;
import com.taltavex.main.BaseActivity$$ViewBinder;

/**
 * Binds AddressActivity's list, its empty-state views and the title-bar add button; each id must
 * be present in the layout.
 */
public class AddressActivity$$ViewBinder<T extends AddressActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.mine_address_recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.mine_address_recycler, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.rl_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'emptyImg'");
    target.emptyImg = finder.castView(view, R.id.iv_empty, "field 'emptyImg'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'emptyText'");
    target.emptyText = finder.castView(view, R.id.tv_empty, "field 'emptyText'");
    // The add button's id belongs to the title bar, which it is assumed the base layout provides.
    view = finder.findRequiredView(source, R.id.action_bar_ivitem_right, "method 'addAddressClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.addAddressClick();
      }
    });
  }

  /**
   * Nulls the bound views; the listener on the add button stays attached to the view.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
    target.emptyLayout = null;
    target.emptyImg = null;
    target.emptyText = null;
  }
}

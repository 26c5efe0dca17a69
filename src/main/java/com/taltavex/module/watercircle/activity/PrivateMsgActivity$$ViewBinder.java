/*
 * Binds the private message screen's views after the base binder has bound its own. It looks up
 * the send button, the message input and the message list by id in the source and stores them in
 * the target's fields. Clicks on the send button go to clickSendPrivateMsg. Unbind clears the same
 * three fields after the base unbind.
 */
package com.taltavex.module.watercircle.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltavex.R;

public class PrivateMsgActivity$$ViewBinder<T extends com.taltavex.module.watercircle.activity.PrivateMsgActivity> extends com.taltavex.main.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // ButterKnife's findRequiredView fails with the given description when the id is absent from
    // the layout, so a layout without these views stops binding here.
    view = finder.findRequiredView(source, R.id.btn_send_private_msg, "field 'btn_send_private_msg' and method 'clickSendPrivateMsg'");
    target.btn_send_private_msg = finder.castView(view, R.id.btn_send_private_msg, "field 'btn_send_private_msg'");
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap does not start two send requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickSendPrivateMsg();
        }
      });
    target.et_private_msg = finder.castView(finder.findRequiredView(source, R.id.et_private_msg, "field 'et_private_msg'"), R.id.et_private_msg, "field 'et_private_msg'");
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_private_msg, "field 'recyclerView'"), R.id.recycler_private_msg, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.btn_send_private_msg = null;
    target.et_private_msg = null;
    target.recyclerView = null;
  }
}

/*
 * Adapts MineInfoActivity's QR permission callback to an RxJava Action1, so a permission result
 * emitted by an observable is handed to the activity.
 */
package com.taltavex.module.me.activity;

import rx.functions.Action1;

final class MineInfoToggleAction implements Action1 {
  private final MineInfoActivity activity;

  private MineInfoToggleAction(MineInfoActivity activity) {
    this.activity = activity;
  }

  public static  Action1 create(MineInfoActivity activity) {
    return new MineInfoToggleAction(activity);
  }

  private static   Action1 wrap(MineInfoActivity activity) {
    return new MineInfoToggleAction(activity);
  }

  @Override
  public void call(Object value) {
    // The emitted value must be a Boolean; any other type throws ClassCastException here.
    activity.onQrPermissionResult((Boolean) value);
  }
}

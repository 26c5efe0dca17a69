/*
 * Adapts an RxJava Action1 callback to the activity's location-permission handler by casting each
 * emitted value to Boolean; instances are created only through of().
 */
package com.taltavex.module.device;

import rx.functions.Action1;

final class BooleanStateAction implements Action1 {
  private final BlutoothDeviceBaseAcitivity activity;

  private BooleanStateAction(BlutoothDeviceBaseAcitivity activity) {
    this.activity = activity;
  }

  public static Action1 of(BlutoothDeviceBaseAcitivity activity) {
    return new BooleanStateAction(activity);
  }

  @Override public void call(Object object) {
    activity.handleLocationPermission(((java.lang.Boolean) object));
  }
}

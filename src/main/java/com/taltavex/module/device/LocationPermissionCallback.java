/*
 * RxJava Action1 that casts each emitted permission result to Boolean and passes it to the owner's
 * onLocationPermissionResult, which starts scanning or shows an error.
 */
package com.taltavex.module.device;

import rx.functions.Action1;

final class LocationPermissionCallback implements Action1 {
  private final BaseCupDeviceActivity owner;

  private LocationPermissionCallback(BaseCupDeviceActivity owner) {
    this.owner = owner;
  }

  public static Action1 create(BaseCupDeviceActivity owner) {
    return new LocationPermissionCallback(owner);
  }

  @Override
  public void call(Object object) {
    owner.onLocationPermissionResult((Boolean) object);
  }
}

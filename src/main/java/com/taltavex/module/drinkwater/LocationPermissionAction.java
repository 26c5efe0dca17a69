/*
 * Adapts a DrinkWaterMainFragment to an RxJava Action1, so each emitted permission result is cast
 * to Boolean and passed to onLocationPermissionResult. A non-Boolean emission throws
 * ClassCastException. Instances come from create.
 */
package com.taltavex.module.drinkwater;

/**
 * Forwards a permission result to the drink water fragment.
 */
final class LocationPermissionAction implements rx.functions.Action1 {
  private final DrinkWaterMainFragment fragment;

  private LocationPermissionAction(DrinkWaterMainFragment fragment) {
    this.fragment = fragment;
  }

  private static rx.functions.Action1 newInstance(DrinkWaterMainFragment fragment) {
    return new LocationPermissionAction(fragment);
  }

  @java.lang.Override
  public void call(java.lang.Object granted) {
    fragment.onLocationPermissionResult((Boolean) granted);
  }

  public static rx.functions.Action1 create(DrinkWaterMainFragment fragment) {
    return newInstance(fragment);
  }
}

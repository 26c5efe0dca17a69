/*
 * Adapts DrinkWaterMainActivity to an RxJava Action1: each emitted value is cast to Boolean and
 * passed to handleLocationPermission. The constructor and newInstance are private, so callers get
 * instances through create.
 */
package com.taltavex.module.drinkwater;

/**
 * Forwards a permission result to the drink water activity.
 */
final class PermissionAction implements rx.functions.Action1 {
  private final DrinkWaterMainActivity activity;

  private PermissionAction(DrinkWaterMainActivity activity) {
    this.activity = activity;
  }

  private static rx.functions.Action1 newInstance(DrinkWaterMainActivity activity) {
    return new PermissionAction(activity);
  }

  @java.lang.Override
  public void call(java.lang.Object granted) {
    activity.handleLocationPermission((Boolean) granted);
  }

  public static rx.functions.Action1 create(DrinkWaterMainActivity activity) {
    return newInstance(activity);
  }
}

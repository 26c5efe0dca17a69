package com.taltavex.module.me.activity;

import java.lang.invoke.LambdaForm$Hidden;

/**
 * Adapter that forwards an rx single-argument callback to the activity; the value must be a
 * Boolean or the cast throws ClassCastException.
 */
final class MineInfoToggleAction implements rx.d.c {
  private final MineInfoActivity activity;

  private MineInfoToggleAction(MineInfoActivity activity) {
    this.activity = activity;
  }

  public static  rx.d.c create(MineInfoActivity activity) {
    return new MineInfoToggleAction(activity);
  }

  private static   rx.d.c wrap(MineInfoActivity activity) {
    return new MineInfoToggleAction(activity);
  }

  @Override
  @LambdaForm$Hidden
  public void call(Object value) {
    activity.onQrPermissionResult((Boolean) value);
  }
}

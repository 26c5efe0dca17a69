/*
 * Adapts a DrinkWaterNewFragment to DialogInterface.OnClickListener, so that a press on a dialog
 * button calls the fragment's onRetryClick with the same dialog and button index. The constructor
 * is private, so instances come only from create.
 */
package com.taltavex.module.drinkwater;

/**
 * Forwards dialog button clicks to the fragment.
 */
final class DrinkWaterNewFragmentDialogClick implements android.content.DialogInterface.OnClickListener {
  private final DrinkWaterNewFragment fragment;

  private DrinkWaterNewFragmentDialogClick(DrinkWaterNewFragment fragment) {
    this.fragment = fragment;
  }

  private static android.content.DialogInterface.OnClickListener newInstance(DrinkWaterNewFragment fragment) {
    return new DrinkWaterNewFragmentDialogClick(fragment);
  }

  @java.lang.Override
  public void onClick(android.content.DialogInterface dialog, int which) {
    fragment.onRetryClick(dialog, which);
  }

  public static android.content.DialogInterface.OnClickListener create(DrinkWaterNewFragment fragment) {
    return newInstance(fragment);
  }
}

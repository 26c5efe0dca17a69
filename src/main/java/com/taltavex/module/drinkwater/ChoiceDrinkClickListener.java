/*
 * Forwards every click it receives to the activity's handleTitleBarClick. It holds the activity
 * given to create, and the private constructor makes create the only way to build one.
 */
package com.taltavex.module.drinkwater;

import android.view.View;

final class ChoiceDrinkClickListener implements View.OnClickListener {
  private final DrinkwaterMainChoiceDrinkActivity activity;

  private ChoiceDrinkClickListener(DrinkwaterMainChoiceDrinkActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.handleTitleBarClick(view);
  }

  public static View.OnClickListener create(DrinkwaterMainChoiceDrinkActivity activity) {
    return new ChoiceDrinkClickListener(activity);
  }
}

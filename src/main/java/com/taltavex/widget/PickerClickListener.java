/*
 * Forwards a click to the popup's onPickerClick, which closes the popup and opens the city picker
 * screen.
 */
package com.taltavex.widget;

import android.view.View;

final class PickerClickListener implements View.OnClickListener {
  private final CityChoicePopup popup;

  private PickerClickListener(CityChoicePopup popup) {
    this.popup = popup;
  }

  public static View.OnClickListener create(CityChoicePopup popup) {
    return new PickerClickListener(popup);
  }

  @Override public void onClick(View view) {
    popup.onPickerClick(view);
  }
}

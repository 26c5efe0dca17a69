/*
 * Forwards grid item clicks, with all four arguments unchanged, to the popup's package-private
 * onCityItemClick; create is the only way to build one.
 */
package com.taltavex.widget;

import android.view.View;
import android.widget.AdapterView;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
  private final CityChoicePopup popup;

  private CityItemClickListener(CityChoicePopup popup) {
    this.popup = popup;
  }

  public static AdapterView.OnItemClickListener create(CityChoicePopup popup) {
    return new CityItemClickListener(popup);
  }

  @Override public void onItemClick(AdapterView parent, View view, int position,
      long id) {
    popup.onCityItemClick(parent,view,position,id);
  }
}

/*
 * Map-tap listener that sends the tapped coordinate to the activity so it can move to that
 * location. It is built only through create and holds the activity while the map keeps it.
 */
package com.taltavex.module.waterquality;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;

final class WaterQualityMapClickListener implements AMap.OnMapClickListener {
  private final WaterQualityActivity activity;

  private WaterQualityMapClickListener(WaterQualityActivity activity) {
    this.activity = activity;
  }

  public static AMap.OnMapClickListener create(WaterQualityActivity activity) {
    return new WaterQualityMapClickListener(activity);
  }

  @Override
  public void onMapClick(LatLng latLng) {
    activity.moveToLocation(latLng);
  }
}

/*
 * Stateless marker-click listener shared as a single instance. Each click goes to the activity's
 * static logMarkerTitle, and its boolean result is returned to the map as the click outcome.
 */
package com.taltavex.module.waterquality;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;

final class WaterQualityMarkerClickListener implements AMap.OnMarkerClickListener {
  private static final WaterQualityMarkerClickListener INSTANCE = new WaterQualityMarkerClickListener();

  private WaterQualityMarkerClickListener() {
  }

  public static AMap.OnMarkerClickListener getInstance() {
    return INSTANCE;
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    return WaterQualityActivity.logMarkerTitle(marker);
  }
}

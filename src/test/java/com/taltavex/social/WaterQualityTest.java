/*
 * Checks the water-quality screen reached from the drink-water tab. The test seeds the server with
 * three indexes and one station whose readings cover two of them, and fixes the phone's location
 * near that station. It then checks the readings list and summary, the history chart, the index
 * mode with its map markers, and a change of city made through the app's recent-city list. Each
 * asynchronous load is awaited with waitUntil.
 */
package com.taltavex.social;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.github.mikephil.charting.charts.LineChart;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.entity.CityEntity;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.drinkwater.DrinkWaterMainFragment;
import com.taltavex.module.waterquality.WaterQualityActivity;

import org.junit.Test;

import stubs.server.WaterQuality;

/**
 * H14: the drink-water tab's water-quality entry opens the map at the phone's location with the
 * nearest station's readings; the history shows the readings by date, the index mode lists
 * the indexes of the area in view, and a picked city shows its own readings.
 */
public class WaterQualityTest extends SocialTestBase {

    @Test
    public void readingsHistoryAndIndexModeAtThePhonesLocation() throws Exception {
        WaterQuality quality = WaterQuality.of(server);
        quality.addIndex("1", "浊度", "NTU", 1, 3);
        quality.addIndex("2", "余氯", "mg/L", 0.5, 1);
        quality.addIndex("3", "硬度", "mg/L", 250, 450); // no station reads it
        // The station lies about 0.01° from the fix set below, so it is the nearest station.
        String station = quality.addStation("九江市", 29.70, 116.00);
        quality.addReading(station, "1", "2016-01", 0.8);
        quality.addReading(station, "1", "2016-02", 1.6);
        quality.addReading(station, "2", "2016-02", 0.3);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(29.71);
        fix.setLongitude(116.01);
        fix.setProvince("江西省");
        fix.setCity("九江市");
        fix.setDistrict("浔阳区");
        // The fix is set before logging in, so the screen opens at this location.
        AppContext.getInstance().setmLocation(fix);

        PhiMainActivity main = logIn(user("13800000101", "小明"));
        DrinkWaterMainFragment drink = showTab(main, DrinkWaterMainFragment.class);
        // performClick is used instead of tap, so the looper is not idled here; waitForNextScreen
        // supplies the intent.
        drink.getView().findViewById(R.id.tv_drinkwater_waterqulity).performClick();
        WaterQualityActivity map = open(WaterQualityActivity.class, waitForNextScreen(main));

        RecyclerView readings = map.findViewById(R.id.recyclerview_waterquality_data);
        // Two rows, although three readings were added.
        waitUntil("the readings", () -> readings.getAdapter() != null && readings.getAdapter().getItemCount() == 2);
        assertEquals("九江市  水质一般", ((TextView) map.findViewById(R.id.tv_fragment_waterqulity_index_info)).getText().toString());

        map.findViewById(R.id.tv_fragment_waterqulity_history).performClick();
        LineChart chart = map.findViewById(R.id.line_chart_fragment_waterqulity_history);
        waitUntil("the history", () -> chart.getData() != null);
        assertEquals(2, chart.getData().getXValCount()); // 浊度 in 2016-01 and 2016-02
        // Dataset 0 peaks at the later month's value of 1.6.
        assertEquals(1.6f, chart.getData().getDataSetByIndex(0).getYMax(), 0.001f);

        map.findViewById(R.id.image_fragment_waterquality_index).performClick();
        RecyclerView indexes = map.findViewById(R.id.recyclerview_waterquality_index_key);
        // Index mode lists all three indexes, including the one with no readings, and hides the
        // history.
        assertEquals(View.VISIBLE, indexes.getVisibility());
        assertEquals(3, indexes.getAdapter().getItemCount());
        assertEquals(View.GONE, map.findViewById(R.id.layout_waterqulity_history).getVisibility());
        AMap amap = ((MapView) map.findViewById(R.id.mapview_waterquality)).getMap();
        // More than one marker means at least one station is shown besides the phone's own
        // location.
        waitUntil("the first index's markers", () -> amap.getMapScreenMarkers().size() > 1);
        // An index no station reads leaves only the phone's location on the map.
        indexes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        // Manual layout at 1080×200 creates the view holders, so position 2, the index with no
        // readings, can be clicked.
        indexes.layout(0, 0, 1080, 200);
        indexes.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(1, amap.getMapScreenMarkers().size());

        // Another city picked: its readings, not those at the phone's location.
        quality.addReading(quality.addStation("南昌市", 28.68, 115.86), "1", "2016-02", 0.5);
        // The new city reaches the screen only through AppContext's recent-city list; no tap
        // follows.
        CityEntity city = new CityEntity("南昌市");
        city.setLatitude(28.68);
        city.setLongitude(115.86);
        AppContext.getInstance().addRecentCity(city);
        TextView info = map.findViewById(R.id.tv_fragment_waterqulity_index_info);
        // The summary switching to the new city's name shows that the screen reloaded for that
        // city.
        waitUntil("the other city's readings", () -> info.getText().toString().startsWith("南昌市"));
    }
}

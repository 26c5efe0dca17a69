/*
 * Shows a water company's service points on an AMap 2D map and fills an info panel when a marker
 * is tapped. The activity's onCreate, onResume, onPause and onDestroy each forward to the MapView.
 * `initData` picks a camera position and a fixed set of points from the stored company id.
 * `addMarker` attaches each point to its marker, so the click listener can read it back with
 * `getObject`.
 */
package com.taltavex.module.service;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.taltavex.R;
import com.taltavex.dao.AppFunctionDao;
import com.taltavex.entity.AppFunctionEntity;
import com.taltavex.entity.WaterPointEntity;
import com.taltavex.main.BaseActivity;

public class WaterNavigationActivity extends BaseActivity {

    @Bind(R.id.mapview_waternavigation)
    MapView mapview_waternavigation;
    @Bind(R.id.layout_waternavigation_info)
    View layout_waternavigation_info;
    @Bind(R.id.tv_name_waternavigation)
    TextView tv_name_waternavigation;
    @Bind(R.id.tv_address_waternavigation)
    TextView tv_address_waternavigation;
    @Bind(R.id.tv_tel_waternavigation)
    TextView tv_tel_waternavigation;

    /**
     * Set from the MapView in `initData`; `addMarker` needs it set first.
     */
    private AMap map;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_waternavigation);
        // Called after `setContentView`, because the field refers to a view in that layout. The
        // saved state is handed to the map view here.
        mapview_waternavigation.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapview_waternavigation.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapview_waternavigation.onPause();
    }

    @Override
    protected void onDestroy() {
        // Before super.onDestroy, which unbinds the views and clears this field.
        mapview_waternavigation.onDestroy();
        super.onDestroy();
    }

    @Override
    public void initData() {
        setTitle("网点导航");

        map = mapview_waternavigation.getMap();

        AppFunctionEntity appFunctionEntity = AppFunctionDao.query(getDBHelper());
        // Company 1 gets two points at zoom 12. Id 2 and any other id fall through to the single
        // point at zoom 13.
        switch (appFunctionEntity.getWaterCorpId()) {
            case 1:
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.243662, 117.035544), 12));
                addMarker(new WaterPointEntity(28.243662, 117.035544, "甲城客服中心", "0000-0000001", "甲城示例路1号"));
                addMarker(new WaterPointEntity(28.274636, 117.060223, "甲城水务集团", "0000-0000002", "甲城示例路2号"));
                break;
            case 2:
            default:
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.214562, 116.827574), 13));
                addMarker(new WaterPointEntity(28.214562, 116.827574, "乙镇客服中心", "0000-0000003", "乙镇示例街3号"));
                break;
        }

        //标记点击事件
        map.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // `getObject` returns the WaterPointEntity attached in `addMarker`; a marker with
                // none leaves the panel unchanged.
                WaterPointEntity entity = (WaterPointEntity) marker.getObject();
                if (entity != null) {
                    layout_waternavigation_info.setVisibility(View.VISIBLE);
                    tv_name_waternavigation.setText(entity.getName());
                    tv_address_waternavigation.setText(getString(R.string.text_waternavigation_address, entity.getAddress()));
                    tv_tel_waternavigation.setText(getString(R.string.text_waternavigation_tel, entity.getTel()));
                }
                // False lets the map also apply its default marker-click handling.
                return false;
            }
        });
    }

    @Override
    public void initNetData() {

    }

    @OnClick(R.id.layout_waternavigation_info)
    public void pointClick() {
    }


    public void addMarker(WaterPointEntity waterPointEntity) {
        // A null point adds no marker.
        if (waterPointEntity != null) {
            // Anchor (0.5, 0.5) puts the icon's centre, not its bottom edge, on the point's
            // coordinate.
            MarkerOptions markerOptions = new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(Double.valueOf(waterPointEntity.getLatitude()), Double.valueOf(waterPointEntity.getLongitude())));
            markerOptions.title(waterPointEntity.getName());

            Marker marker = map.addMarker(markerOptions);
            // Attaches the point to its marker so `onMarkerClick` can fill the info panel from it.
            marker.setObject(waterPointEntity);
        }
    }
}

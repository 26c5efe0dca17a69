/*
 * Shows water-quality readings for a place on an AMap map. A place arrives as a CityEntity event,
 * through forward geocoding of its address when its latitude is not positive, or through
 * moveToLocation outside index mode. Each path sets currentLatLng, redraws the location marker and
 * requests that place's data, which fills the data list and both key rows. Index mode shows the
 * key row and draws markers for the selected index in the camera's area, reloading them when the
 * camera settles. The history panel charts one index's series and closes when a new place loads.
 * initData must run before any map call, since it creates aMap and geocodeSearch.
 */
package com.taltavex.module.waterquality;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.entity.CityEntity;
import com.taltavex.entity.WaterQualityIndexEntity;
import com.taltavex.entity.WaterQualityIndexItemEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.ChartHelper;
import com.taltavex.utils.LocationUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.widget.CityChoicePopup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

public class WaterQualityActivity extends BaseActivity
        implements GeocodeSearch.OnGeocodeSearchListener {


    /**
     * Created in initData; onChoiceCity and onRegeocodeSearched skip it while it is null.
     */
    private CityChoicePopup cityPopup;

    @Bind(R.id.mapview_waterquality)
    MapView mapview_waterquality;

    @Bind(R.id.action_bar_custom)
    View action_bar_custom;

    @Bind(R.id.layout_fragment_waterquality_index)
    View layout_fragment_waterquality_index;

    @Bind(R.id.image_fragment_waterquality_index)
    ImageView image_fragment_waterquality_index;

    @Bind(R.id.recyclerview_waterquality_index_key)
    RecyclerView recyclerview_waterquality_index_key;

    @Bind(R.id.layout_fragment_waterqulity_data)
    View layout_fragment_waterqulity_data;

    @Bind(R.id.recyclerview_waterquality_data)
    RecyclerView recyclerview_waterquality_data;

    @Bind(R.id.tv_fragment_waterqulity_index_info)
    TextView tv_fragment_waterqulity_index_info;

    @Bind(R.id.layout_waterqulity_history)
    View layout_waterqulity_history;

    @Bind(R.id.recyclerview_waterquality_history)
    RecyclerView recyclerview_waterquality_history;


    @Bind(R.id.line_chart_fragment_waterqulity_history)
    LineChart line_chart_fragment_waterqulity_history;


    /**
     * This is the key row shown in index mode, and its selected id picks which entries of
     * indexItemData become markers. It is created by the first setupIndexKeys call, and indexClick
     * does nothing while it is null or empty.
     */
    private WaterQualityCompactIndexAdapter indexKeyAdapter;

    /**
     * Created on the first data result that has readings; indexClick reopens the data panel only
     * if it reports data.
     */
    private WaterQualityDataAdapter dataAdapter;

    /**
     * This is the key row inside the history panel, and its selected id picks the series that
     * drawHistoryChart plots from historyData.
     */
    private WaterQualityIndexAdapter historyKeyAdapter;


    private AMap aMap;
    /**
     * Holds the marker-query responses merged by key, so later area queries add to earlier entries
     * or overwrite them. It stays null until the first response, and that null state is what makes
     * loadMapItems choose the all-item query.
     */
    private Map indexItemData;
    /**
     * Holds the last history response, keyed by index id, and is replaced on each load.
     */
    private Map historyData;

    private GeocodeSearch geocodeSearch;//搜索

    /**
     * While null, addLocationMarker draws no marker and only clears the map.
     */
    private LatLng currentLatLng;//当前选择的位置
    // 当前地图缩放级别

    private float zoomLevel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_waterquality);
        // mapview_waterquality is used right after setContentView, so its binding must already be
        // in place by then. The MapView must receive onCreate with the saved state before setupMap
        // calls getMap.
        mapview_waterquality.onCreate(savedInstanceState);
    }

    final void resetTitleArrow() {
        setTitleDrawableRight(ContextCompat.getDrawable(this, R.mipmap.icon_arrow_down));
    }

    @Override
    public void initData() {
        cityPopup = new CityChoicePopup(this, WaterQualityDismissListener.create(this));
        // An alpha of 76 out of 255 leaves the index panel's background about 30% opaque.
        layout_fragment_waterquality_index.getBackground().setAlpha(76);
        // The aMap check limits setupMap and the geocoder creation to one run even if initData is
        // called again; locateCity still runs every time.
        if (aMap == null) {
            //初始化地图
            setupMap();
            //初始化搜索对象
            geocodeSearch = new GeocodeSearch(this);
            // The activity itself receives both geocode callbacks, onGeocodeSearched and
            // onRegeocodeSearched.
            geocodeSearch.setOnGeocodeSearchListener(this);
        }
        //定位当前城市
        locateCity();
    }

    /**
     * 切换城市刷新数据
     *
     * @param cityEntity
     */
    @Subscriber
    public void onChoiceCity(CityEntity cityEntity) {
        if (cityPopup != null) {
            cityPopup.refreshCities();
        }
        setTitle(cityEntity.getLevelName());
        // A positive latitude is taken to mean the entity carries coordinates. Otherwise its
        // address is geocoded, and onGeocodeSearched finishes the same steps later.
        if (cityEntity.getLatitude() > 0) {
            currentLatLng = new LatLng(cityEntity.getLatitude(), cityEntity.getLongitude());

            // Camera moves keep the current zoomLevel instead of resetting the user's zoom.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, zoomLevel));
            addLocationMarker();
            loadWaterQualityData(String.valueOf(cityEntity.getLatitude()), String.valueOf(cityEntity.getLongitude()));
        } else {
            getLatlon(cityEntity.getAddress());
        }
    }

    @Override
    public void initNetData() {

    }

    /**
     * 根据已有定位设置城市，没有定位时发起定位
     */
    private void locateCity() {
        setTitleDrawableRight(ContextCompat.getDrawable(this, R.mipmap.icon_arrow_down));
        // A cached location is recorded as a recent city. With none, the title shows a placeholder
        // and a location request starts, whose outcome arrives as the two tagged events below.
        final AMapLocation location = AppContext.getInstance().getLocation();
        if (location != null) {
            //设置城市
            AppContext.getInstance().addRecentCity(LocationUtils.buildCityEntity(location.getProvince(), location.getCity(), location.getDistrict(), location.getLatitude(), location.getLongitude()));
        } else {
            setTitle(getString(R.string.text_location));
            LocationUtils.requestLocation(this);
        }
    }

    @Subscriber(tag = "action_location_success")
    public void onLocationSuccess(AMapLocation location) {
        // Records the new location as a recent city, the same step locateCity takes when a
        // location is already cached.
        AppContext.getInstance().addRecentCity(LocationUtils.buildCityEntity(location.getProvince(), location.getCity(), location.getDistrict(), location.getLatitude(), location.getLongitude()));
    }

    @Subscriber(tag = "action_location_fail")
    public void onLocationFail(String message) {
        setTitle(getString(R.string.text_location_error));
    }

    /**
     * 初始化地图及其监听
     */
    private void setupMap() {
        aMap = mapview_waterquality.getMap();
        // zoomLevel starts from the map's initial camera, so the first animateCamera keeps that
        // zoom.
        zoomLevel = aMap.getCameraPosition().zoom;
        aMap.setOnMapClickListener(WaterQualityMapClickListener.create(this));
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                                           @Override
                                           public void onCameraChange(CameraPosition cameraPosition) {

                                           }

                                           @Override
                                           public void onCameraChangeFinish(CameraPosition cameraPosition) {
                                               LogUtils.logMessage("cameraPosition.zoom" + cameraPosition.zoom);
                                               // zoomLevel tracks the last settled zoom. Markers
                                               // are reloaded only in index mode, so panning
                                               // outside it sends no request.
                                               zoomLevel = cameraPosition.zoom;
                                               if (recyclerview_waterquality_index_key.getVisibility() == View.VISIBLE) {
                                                   //重新加载覆盖物
                                                   loadMapItems();
                                               }
                                           }
                                       }

        );
        aMap.setOnMarkerClickListener(WaterQualityMarkerClickListener.getInstance());
        aMap.getUiSettings().setZoomPosition(1);
    }

    /**
     * 移动到指定的经纬度
     *
     * @param latLng
     */
    void moveToLocation(LatLng latLng) {
        LogUtils.logMessage("latitude:" + latLng.latitude + "longitude:" + latLng.longitude);
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
        // In index mode this only pans the camera, and the settled camera then reloads the
        // markers. Outside it, the point becomes the current place, which triggers a marker, a
        // data request and reverse geocoding for the title.
        if (recyclerview_waterquality_index_key.getVisibility() != View.VISIBLE) {
            this.currentLatLng = latLng;
            addLocationMarker();
            loadWaterQualityData(String.valueOf(latLng.latitude), String.valueOf(latLng.longitude));
            getAddress(new LatLonPoint(latLng.latitude, latLng.longitude));
        }
    }

    static boolean logMarkerTitle(Marker marker) {
        LogUtils.logMessage(marker.getTitle());
        return false;
    }

    /**
     * 加载地图当前区域的各指标水质数据
     */
    private void loadMapItems() {
        ProgressSubscriber<Map> subscriber = new ProgressSubscriber<Map>(this) {
            @Override
            public void onSuccess(Map map) {
                handleMapData(map);
            }

            public void handleMapData(Map map) {
                // The key row is built from the response's indexIdAndName only if no data result
                // has built it yet. The value goes through Gson and back to turn the generic map
                // into a WaterQualityIndexEntity.
                if (WaterQualityActivity.this.indexKeyAdapter == null) {
                    setupIndexKeys(AppContext.getInstance().getGson().fromJson(AppContext.getInstance().getGson().toJson(map.get("indexIdAndName")), WaterQualityIndexEntity.class));

                }
                if (indexItemData == null) {
                    indexItemData = new HashMap();
                }
                // putAll merges this area's lists into the earlier ones, and a key present in both
                // takes the newer list.
                indexItemData.putAll(map);
                // Markers follow the selected key; for example, selected id "3" draws the lists
                // stored under "3" and "P3".
                String key = indexKeyAdapter.getSelectedIndexId();
                addMarkers(buildItemList(key));
            }
        };
        subscriber.setNeddProgress(false);

        Map params = new HashMap();
        // The query covers the camera's current centre and zoom, sent as strings under latitude,
        // longitude and proportion.
        params.put("latitude", "" + aMap.getCameraPosition().target.latitude);
        params.put("longitude", "" + aMap.getCameraPosition().target.longitude);
        params.put("proportion", "" + aMap.getCameraPosition().zoom);
        addRequest(subscriber);
        // The first request, sent while nothing has been merged yet, uses the all-item query;
        // later requests use the item query.
        if (indexItemData == null) {
            HttpMethods.getInstance().queryWaterQulityAllItem(subscriber, params);
        } else {
            HttpMethods.getInstance().queryWaterQulityItem(subscriber, params);
        }

    }

    /**
     * Joins the items under key and under "P" + key into one list. It returns null when nothing is
     * loaded yet or parsing fails, for example when either key is missing and its list is null.
     * addMarkers then shows only the location marker.
     */
    private List<WaterQualityIndexItemEntity> buildItemList(String key) {
        if (indexItemData == null) {
            return null;
        }
        List<WaterQualityIndexItemEntity> result = new ArrayList<WaterQualityIndexItemEntity>();
        try {
            String dataString = AppContext.getInstance().getGson().toJson(indexItemData.get(key));
            String pString = AppContext.getInstance().getGson().toJson(indexItemData.get("P" + key));
            LogUtils.logMessage("pString:" + pString);
            List<Object> datas = AppContext.getInstance().getGson().fromJson(dataString, ArrayList.class);
            List<Object> p_datas = AppContext.getInstance().getGson().fromJson(pString, ArrayList.class);

            // Entries under key come first, followed by those under "P" + key. Each entry goes
            // through toJson and back, so Gson's generic maps become WaterQualityIndexItemEntity
            // objects.
            for (Object object : datas) {
                String item = AppContext.getInstance().getGson().toJson(object);
                result.add(AppContext.getInstance().getGson().fromJson(item, WaterQualityIndexItemEntity.class));
            }

            for (Object object : p_datas) {
                String item = AppContext.getInstance().getGson().toJson(object);
                result.add(AppContext.getInstance().getGson().fromJson(item, WaterQualityIndexItemEntity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;

    }

    /**
     * 加载某一个城市的水质信息
     *
     * @param latitude
     * @param longitude
     */
    private void loadWaterQualityData(String latitude, String longitude) {
        // An open history panel is toggled closed before the new place's data is requested.
        if (layout_waterqulity_history.getVisibility() == View.VISIBLE) {
            historyClick();
        }
        ProgressSubscriber<WaterQualityIndexEntity> subscriber = new ProgressSubscriber<WaterQualityIndexEntity>(this) {
            @Override
            public void onSuccess(WaterQualityIndexEntity waterQualityIndexEntity) {
                handleIndexEntity(waterQualityIndexEntity);
            }

            public void handleIndexEntity(WaterQualityIndexEntity waterQualityIndexEntity) {
                // Both key rows are refreshed from every data response, even one without readings.
                setupIndexKeys(waterQualityIndexEntity);
                setupHistoryKeys(waterQualityIndexEntity);
                // With no readings, the data and history panels are hidden and the data adapter is
                // emptied, so indexClick will not reopen the old list.
                if (waterQualityIndexEntity.getWaterQualityList() == null || waterQualityIndexEntity.getWaterQualityList().isEmpty()) {
                    layout_fragment_waterqulity_data.setVisibility(View.GONE);
                    layout_waterqulity_history.setVisibility(View.GONE);
                    ToastUtils.showToast(WaterQualityActivity.this, "很抱歉，该城市暂无水质数据！");
                    if (dataAdapter != null) {
                        dataAdapter.setData(null);
                    }
                } else {
                    showDataList(waterQualityIndexEntity);
                }
            }
        };
        subscriber.setNeddProgress(false);

        Map params = new HashMap();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        HttpMethods.getInstance().queryWaterQulityData(subscriber, params);
    }

    @OnClick(R.id.tv_actionbar_title)
    public void titleClick() {
        // Toggles the city popup; only the opening branch switches the title to the up arrow, and
        // resetTitleArrow or locateCity sets the down arrow again.
        if (cityPopup.getPopupWindow().isShowing()) {
            cityPopup.getPopupWindow().dismiss();
        } else {
            cityPopup.getPopupWindow().showAsDropDown(action_bar_custom);
            setTitleDrawableRight(ContextCompat.getDrawable(this, R.mipmap.icon_arrow_up));
        }
        // Opening or closing the popup also leaves index mode and closes the history panel, each
        // through its own toggle.
        if (recyclerview_waterquality_index_key.getVisibility() == View.VISIBLE) {
            indexClick();
        }
        if (layout_waterqulity_history.getVisibility() == View.VISIBLE) {
            historyClick();
        }
    }

    @OnClick(R.id.btn_fragment_waterqulity_location)
    public void locationClick() {
        // Index mode is left before locating again.
        if (recyclerview_waterquality_index_key.getVisibility() == View.VISIBLE) {
            indexClick();
        }
        locateCity();
    }

    @OnClick(R.id.image_fragment_waterquality_index)
    public void indexClick() {
        // Does nothing until a data or marker response has filled the key row.
        if (indexKeyAdapter == null || indexKeyAdapter.getData() == null || indexKeyAdapter.getData().isEmpty()) {
            return;
        }
        if (recyclerview_waterquality_index_key.getVisibility() == View.GONE) {
            recyclerview_waterquality_index_key.setVisibility(View.VISIBLE);
            image_fragment_waterquality_index.setImageResource(R.mipmap.icon_map_waterqulity_index_cancel);
            layout_fragment_waterqulity_data.setVisibility(View.GONE);
            layout_waterqulity_history.setVisibility(View.GONE);
            // Index mode always starts from the first key.
            if (indexKeyAdapter != null) indexKeyAdapter.setSelectedIndex(0);
            loadMapItems();
        } else {
            recyclerview_waterquality_index_key.setVisibility(View.GONE);
            image_fragment_waterquality_index.setImageResource(R.mipmap.icon_map_waterqulity_index);
            if (dataAdapter != null) {
                // The data panel returns only if the last data response had readings, and
                // addLocationMarker then clears every index marker.
                if (dataAdapter.hasData()) {
                    layout_fragment_waterqulity_data.setVisibility(View.VISIBLE);
                }
            }
            addLocationMarker();
        }

    }

    @OnClick({R.id.tv_fragment_waterqulity_history, R.id.image_waterqulity_history_cancel})
    public void historyClick() {
        // A hidden panel is shown only after the history request succeeds, so a failed request
        // leaves it hidden.
        if (layout_waterqulity_history.getVisibility() == View.GONE) {
            loadHistory("2016");
        } else {
            layout_waterqulity_history.setVisibility(View.GONE);
        }
    }

    private void loadHistory(String cityId) {
        ProgressSubscriber<Map> subscriber = new ProgressSubscriber<Map>(this) {
            @Override
            public void onSuccess(Map map) {
                handleHistoryData(map);
            }

            public void handleHistoryData(Map map) {
                historyData = map;
                // The panel becomes visible before drawing, and the chart follows the history key
                // row's current selection.
                layout_waterqulity_history.setVisibility(View.VISIBLE);
                drawHistoryChart(historyKeyAdapter.getSelectedIndexId());
            }
        };
        Map params = new HashMap();
        // The history is requested for the camera's current centre.
        params.put("latitude", "" + aMap.getCameraPosition().target.latitude);
        params.put("longitude", "" + aMap.getCameraPosition().target.longitude);
        addRequest(subscriber);
        HttpMethods.getInstance().queryWaterQulityHistory(subscriber, params);

    }

    /**
     * 设置数据指数key
     *
     * @param indexEntity
     */
    private void setupIndexKeys(WaterQualityIndexEntity indexEntity) {
        // The first call creates the adapter and its horizontal row, and later calls replace its
        // data and notify.
        if (indexKeyAdapter == null) {
            indexKeyAdapter = new WaterQualityCompactIndexAdapter(WaterQualityActivity.this, indexEntity.getIndexIdAndName());
            LinearLayoutManager indexKeyLayoutManager = new LinearLayoutManager(WaterQualityActivity.this);
            indexKeyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerview_waterquality_index_key.setLayoutManager(indexKeyLayoutManager);
            recyclerview_waterquality_index_key.setAdapter(indexKeyAdapter);
            indexKeyAdapter.setRecyclerItemClickListener(WaterQualityItemClickListener.create(this));
        } else {
            indexKeyAdapter.setData(indexEntity.getIndexIdAndName());
            indexKeyAdapter.notifyDataSetChanged();
        }
    }

    final void onIndexKeySelected(RecyclerView.ViewHolder viewHolder, int position) {
        // Markers are redrawn only when the selection changes, so tapping the key that is already
        // selected does nothing.
        if (indexKeyAdapter.getSelectedIndex() != position) {
            indexKeyAdapter.setSelectedIndex(position);
            addMarkers(buildItemList(indexKeyAdapter.getSelectedIndexId()));
        }

    }

    /**
     * 设置历史Key
     *
     * @param indexEntity
     */
    private void setupHistoryKeys(WaterQualityIndexEntity indexEntity) {
        if (historyKeyAdapter == null) {
            historyKeyAdapter = new WaterQualityIndexAdapter(WaterQualityActivity.this, indexEntity.getIndexIdAndName());
            LinearLayoutManager historyKeyLayoutManager = new LinearLayoutManager(WaterQualityActivity.this);
            historyKeyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerview_waterquality_history.setLayoutManager(historyKeyLayoutManager);
            recyclerview_waterquality_history.setAdapter(historyKeyAdapter);
            recyclerview_waterquality_history.setOverScrollMode(View.OVER_SCROLL_NEVER);
            historyKeyAdapter.setRecyclerItemClickListener(WaterQualityItemClickDelegate.create(this));
        } else {
            historyKeyAdapter.setData(indexEntity.getIndexIdAndName());
            historyKeyAdapter.notifyDataSetChanged();
        }
    }

    void onHistoryKeySelected(RecyclerView.ViewHolder viewHolder, int position) {
        // Like onIndexKeySelected, this redraws the chart only when a different history key is
        // picked.
        if (historyKeyAdapter.getSelectedIndex() != position) {

            historyKeyAdapter.setSelectedIndex(position);
            drawHistoryChart(historyKeyAdapter.getSelectedIndexId());
        }
    }

    /**
     * 绘制历史Chart
     */
    private void drawHistoryChart(String selectedIndexId) {
        if (historyData != null) {
            try {
                // historyData maps an index id to a list of points. Each point's publishDate
                // becomes an x label and its numberValue a float; for example, a numberValue that
                // Gson read as the double 7.5 becomes "7.5" and then 7.5f.
                String dataString = AppContext.getInstance().getGson().toJson(historyData.get(selectedIndexId));
                LogUtils.logMessage("dataString:" + dataString);
                List<Object> datas = AppContext.getInstance().getGson().fromJson(dataString, ArrayList.class);

                List<String> xLabels = new ArrayList<>();
                List<Float> values = new ArrayList<>();

                for (Object object : datas) {
                    String item = AppContext.getInstance().getGson().toJson(object);
                    Map map = AppContext.getInstance().getGson().fromJson(item, Map.class);
                    xLabels.add(map.get("publishDate").toString());
                    values.add(Float.valueOf(map.get("numberValue").toString()));
                }

                // A missing id, a null field or a non-numeric value throws before drawLineChart is
                // called, and the catch leaves the chart as it was.
                ChartHelper.drawLineChart(line_chart_fragment_waterqulity_history, xLabels, values, 0, -1, -1, -1, false, Color.parseColor("#93d0c3"),new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float v) {
                        // Labels round half up to two places; for example, 7.126f gives "7.13" and
                        // 3f gives "3.0".
                        return "" + new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    }
                }
                , null);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * 展示水质数据
     *
     * @param waterQualityIndexEntity
     */
    private void showDataList(WaterQualityIndexEntity waterQualityIndexEntity) {
        layout_fragment_waterqulity_data.setVisibility(View.VISIBLE);
        // The info line is the city name, two spaces, then the quality info.
        tv_fragment_waterqulity_index_info.setText(waterQualityIndexEntity.getCityName() + "  " + waterQualityIndexEntity.getQualityInfo());
        if (dataAdapter == null) {
            dataAdapter = new WaterQualityDataAdapter(WaterQualityActivity.this, waterQualityIndexEntity.getWaterQualityList());
            LinearLayoutManager dataLayoutManager = new LinearLayoutManager(WaterQualityActivity.this);
            dataLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerview_waterquality_data.setLayoutManager(dataLayoutManager);
            recyclerview_waterquality_data.setAdapter(dataAdapter);
        } else {
            dataAdapter.setData(waterQualityIndexEntity.getWaterQualityList());
            dataAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 根据地址获取经纬度
     *
     * @param address
     */
    public void getLatlon(String address) {
        GeocodeQuery mquery = new GeocodeQuery(address, "");
        // The result arrives asynchronously in onGeocodeSearched.
        geocodeSearch.getFromLocationNameAsyn(mquery);
    }

    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // 1000 is the code treated as success. Only the first match is used, and a failure is only
        // logged, which leaves the map and title unchanged.
        if (rCode == 1000 && result != null && result.getGeocodeAddressList() != null
                && result.getGeocodeAddressList().size() > 0) {
            LogUtils.logMessage("onGeocodeSearched:SUCCESS");
            GeocodeAddress address = result.getGeocodeAddressList().get(0);

            // These are the same steps as onChoiceCity's coordinate branch, using the point
            // returned by the geocoder.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(LocationUtils.toLatLng(address.getLatLonPoint()), zoomLevel));
            currentLatLng = LocationUtils.toLatLng(address.getLatLonPoint());
            addLocationMarker();
            loadWaterQualityData(String.valueOf(address.getLatLonPoint().getLatitude()), String.valueOf(address.getLatLonPoint().getLongitude()));
        } else {
            LogUtils.logMessage("onGeocodeSearched:ERROR");
        }
    }

    /**
     * 根据经纬度获取地址
     *
     * @param latLonPoint
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // The query uses a radius of 200 with coordinates in the AMAP system, and the answer
        // arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 逆地理编码查询回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null
                && result.getRegeocodeAddress().getFormatAddress() != null) {
            LogUtils.logMessage("onRegeocodeSearched:SUCCESS");
            RegeocodeAddress addressObject = result.getRegeocodeAddress();

            // The district becomes the title. The recent city is saved with the queried point's
            // coordinates rather than any from the result, and then the popup list is refreshed.
            setTitle(addressObject.getDistrict());
            AppContext.getInstance().saveRecentCity(LocationUtils.buildCityEntity(addressObject.getProvince(), addressObject.getCity(), addressObject.getDistrict(), result.getRegeocodeQuery().getPoint().getLatitude(), result.getRegeocodeQuery().getPoint().getLongitude()), false);
            if (cityPopup != null) cityPopup.refreshCities();
        } else {
            LogUtils.logMessage("onRegeocodeSearched:ERROR");
        }
    }


    /**
     * 增加某个地理位置的覆盖物
     *
     * @param entity
     */
    public void addMarker(WaterQualityIndexItemEntity entity, boolean isLocation) {
        if (entity != null) {
            // The 0.5, 0.5 anchor centres the icon on the point. Latitude and longitude are
            // strings parsed with Double.valueOf, so a non-numeric value throws
            // NumberFormatException.
            MarkerOptions options = new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(Double.valueOf(entity.getLatitude()), Double.valueOf(entity.getLongitude())));
            if (isLocation) {
                options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_mylocation));
            } else {
                View markerView = View.inflate(this, R.layout.view_map_marker, null);
                ImageView imageView = (ImageView) markerView.findViewById(R.id.image_waterqulity_marker);
                // Colours "1", "2" and "3" pick green, yellow and red, and any other value keeps
                // the layout's own image. A null colour throws NullPointerException from the
                // string switch.
                switch (entity.getColour()) {
                    case "1":
                        imageView.setImageResource(R.mipmap.icon_map_waterqulity_index_green);
                        break;
                    case "2":
                        imageView.setImageResource(R.mipmap.icon_map_waterqulity_index_yellow);
                        break;
                    case "3":
                        imageView.setImageResource(R.mipmap.icon_map_waterqulity_index_red);
                        break;
                }
                options.icon(BitmapDescriptorFactory.fromView(markerView));
                // The title reads name:value, for example "pH:7.2".
                options.title(entity.getValueName() + ":" + entity.getNumberValue());
            }
            aMap.addMarker(options);
        }
    }

    /**
     * 增加多个指标的地理位置覆盖物
     *
     * @param results
     */
    public void addMarkers(List<WaterQualityIndexItemEntity> results) {
        // Each redraw starts from a cleared map plus the location marker, so markers from the old
        // index or area never stack up, also when the new selection has no items.
        addLocationMarker();
        if (results == null || results.isEmpty()) {
            return;
        }
        for (WaterQualityIndexItemEntity entity : results) {
            addMarker(entity, false);
        }
    }

    /**
     * 增加当前位置的地图覆盖物
     */
    public void addLocationMarker() {
        // clear removes every marker from the map, so each call leaves at most the single location
        // marker.
        aMap.clear();
        if (currentLatLng != null) {
            addMarker(new WaterQualityIndexItemEntity(currentLatLng.latitude + "", currentLatLng.longitude + ""), true);
        }
    }

    /**
     * 地图随页面生命周期同步
     */
    @Override
    public void onResume() {
        super.onResume();
        mapview_waterquality.onResume();

    }

    /**
     * 地图随页面生命周期同步
     */
    @Override
    public void onPause() {
        super.onPause();
        mapview_waterquality.onPause();
    }

    /**
     * 地图随页面生命周期同步
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map writes its own state into the same bundle, which onCreate passes back to it.
        mapview_waterquality.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The map is destroyed before super.onDestroy, the reverse of onCreate's order.
        mapview_waterquality.onDestroy();
        super.onDestroy();
    }

}

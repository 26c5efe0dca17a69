/*
 * Wraps the location client for one-shot position requests and formats durations and distances for
 * display. requestLocation lazily builds one shared option set and one static client. The client's
 * listener stops location on its first callback, stores a good fix in AppContext, and posts the
 * outcome through EventBus tagged action_location_success or action_location_fail. The assistant
 * client is handled separately by its start and stop pair.
 */
package com.taltavex.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.taltavex.application.AppContext;
import com.taltavex.entity.CityEntity;

import java.text.DecimalFormat;

import org.simple.eventbus.EventBus;

/**
 * Description：封装定位相关的方法
 */
public class LocationUtils {

    /**
     * 米单位
     */
    public static final String UNIT_M = "米";
    /**
     * 公里单位
     */
    public static final String UNIT_KM = "公里";
    /**
     * Created on first start and set to null on stop, so the next start builds a fresh client.
     */
    private static AMapLocationClient assistantClient;
    /**
     * 定位参数
     */
    private static AMapLocationClientOption locationOption;
    /**
     * 定位客户端
     */
    private static AMapLocationClient locationClient;

    /**
     * 开启辅助定位
     */
    public static void startAssistantLocation(Context context) {
        if (assistantClient == null) { //设置辅助定位
            assistantClient = new AMapLocationClient(context.getApplicationContext());
        }
        assistantClient.startAssistantLocation();
    }

    /**
     * 停止并销毁辅助定位
     */
    public static void stopAssistantLocation() {
        if (assistantClient != null) {
            assistantClient.stopAssistantLocation();
            assistantClient.onDestroy();
            assistantClient = null;
        }
    }

    public static void requestLocation(Context context) {
        // Without fine-location permission the request fails at once and any existing client is
        // destroyed, so a later granted request builds a new one.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            EventBus.getDefault().post("", "action_location_fail");
            if (null != locationClient) {
                locationClient.onDestroy();
                locationClient = null;
            }
        } else {
            // 设置定位参数
            if (null == locationOption) {
                locationOption = new AMapLocationClientOption();
                // 定位模式---高精度
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                // 设置定位间隔
                locationOption.setInterval(2000);
            }
            if (null == locationClient) {
                // Uses the application-wide context from AppContext, not the context passed in.
                locationClient = new AMapLocationClient(AppContext.getInstance().getContext());
                locationClient.setLocationOption(locationOption);
                //定位监听
                locationClient.setLocationListener(new AMapLocationListener() {

                    /**
                     * 定位接口
                     */
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        // 停止定位
                        locationClient.stopLocation();
                        // Location was already stopped above, so one callback ends the request. A
                        // fix counts only when it is non-null, has a non-empty province and error
                        // code 0.
                        if (location != null
                                && !TextUtils.isEmpty(location.getProvince())
                                && location.getErrorCode() == 0) {

                            AppContext.getInstance().setmLocation(location);
                            EventBus.getDefault().post(location, "action_location_success");
                            LogUtils.logMessage("定位成功" + location.toString());
                        } else {
                            if (location != null) {
                                LogUtils.logMessage("location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                            }
                            EventBus.getDefault().post("", "action_location_fail");
                        }
                    }
                });
            }
            // Starting only when idle lets repeated calls share a request already running.
            if (!locationClient.isStarted()) {
                locationClient.startLocation();
            }

        }
    }

    /**
     * 将高德Lat转化成高德API的LatLng
     */
    public static LatLng toLatLng(LatLonPoint point) {
        double latitude = point.getLatitude();
        double longitude = point.getLongitude();
        return new LatLng(latitude, longitude);
    }

    /**
     * 将秒转成时间文字：不足1分钟显示 X秒；在1小时内显示 XX分钟；大于1小时，显示 X小时X分钟
     */
    public static String formatDuration(int startTime) {
        // Above 3600 seconds the result is hours and minutes, so 3725 gives "1小时2分钟". From 60 to
        // 3600 inclusive it is whole minutes, so 3600 shows "60分钟". Below 60, including negatives,
        // the raw seconds are shown.
        String timeStr = "";
        if (startTime > 3600) {
            timeStr = startTime / 3600 + "小时" + startTime % 3600 / 60 + "分钟";
        } else if (startTime >= 60) {
            timeStr = startTime / 60 + "分钟";
        } else {
            timeStr = startTime + "秒";
        }
        return timeStr;
    }

    /**
     * 将距离转换成字符串显示
     */
    public static String formatDistance(int input) {
        // Above 10000 m gives truncated kilometres (12345 gives 12公里), and 1001 to 10000 gives one
        // decimal (2345 gives 2.3公里, 10000 gives 10.0公里). 101 to 1000 rounds down to 50 m (237
        // gives 200米), and 100 or less rounds down to 10 m with 0 raised to 10.
        String distance = "";
        // 大于10公里
        if (input > (100 * 100)) {
            distance = (input / 1000) + UNIT_KM;
        } else if (input > 1000) { // 大于1000米(不到10公里)
            DecimalFormat myformat = new DecimalFormat();
            myformat.applyPattern("##0.0");
            float onemore1km = ((float) input) / 1000;
            distance = (myformat.format(onemore1km)) + UNIT_KM;
        } else if (input > 100) { // 大于100米(不到1公里)
            distance = (input / 50) * 50 + UNIT_M;
        } else {
            // 不足10米时显示为10米
            int val = (input / 10) * 10;
            if (val == 0) {
                val = 10;
            }
            distance = val + UNIT_M;
        }

        return distance;
    }

    public static CityEntity buildCityEntity(String province, String city, String countryCode, double mapLat, double mapLon) {
        // Blank values and the text "null" in any case become empty strings, and the entity always
        // gets level "3".
        if (TextUtils.isEmpty(province) || "null".equalsIgnoreCase(province))
            province = "";
        if (TextUtils.isEmpty(city) || "null".equalsIgnoreCase(city))
            city = "";
        if (TextUtils.isEmpty(countryCode) || "null".equalsIgnoreCase(countryCode))
            countryCode = "";

        CityEntity cityEntity = new CityEntity(countryCode);
        cityEntity.setFirstName(province);
        cityEntity.setSecondName(city);

        cityEntity.setLatitude(mapLat);
        cityEntity.setLongitude(mapLon);
        cityEntity.setLevel("3");
        return cityEntity;
    }
}

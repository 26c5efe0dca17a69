/*
 * ORMLite-mapped record of the water company, the place, and the tab and function JSON for a
 * location. The eight-argument constructor fills everything except longitude and latitude, which
 * come only through setters. Several getters add fallbacks. An empty agency name becomes "", and a
 * missing or very short tab JSON becomes a built-in five-tab list. getCurrentArea picks the
 * district, city or province for display.
 */
package com.taltavex.entity;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;

/**
 * app模块tab信息
 */
public class AppFunctionEntity {
    /**
     * waterId is stored as waterCorpId, area as district, and agencyName as agenctName.
     */
    public AppFunctionEntity(int waterId, String province,
                             String city, String area, String agencyName, String tabJson, String tabUpdate,
                             String functionJson) {
        this.waterCorpId = waterId;
        this.province = province;
        this.city = city;
        this.district = area;
        this.agenctName = agencyName;
        this.tabJson = tabJson;
        this.tabUpdate = tabUpdate;
        this.funcitionJson = functionJson;
    }

    public AppFunctionEntity() {
    }

    @DatabaseField
    private int waterCorpId;
    @DatabaseField
    private String province;
    @DatabaseField
    private String city;
    @DatabaseField
    private String district;
    @DatabaseField
    private String longitude;
    @DatabaseField
    private String latitude;
    @DatabaseField
    private String agenctName;
    @DatabaseField
    private String tabJson;
    @DatabaseField
    private String tabUpdate;
    /**
     * Width 9000 sets this column's size well above ORMLite's default width for strings.
     */
    @DatabaseField(width = 9000)
    private String funcitionJson;

    public int getWaterCorpId() {
        return waterCorpId;
    }

    public void setWaterCorpId(int waterCorpId) {
        this.waterCorpId = waterCorpId;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAgenctName() {
        // Null is replaced by "" and written back to the field, so toString shows '' after the
        // first call.
        if (TextUtils.isEmpty(agenctName)) {
            agenctName = "";
        }
        return agenctName;
    }

    public String getFuncitionJson() {
        return funcitionJson;
    }

    public String getTabJson() {
        // Any value of ten characters or fewer counts as missing, for example "[]" or "null". In
        // that case the built-in list is returned, with moduleCodes 1, 5, 2, 3, 4 in that order.
        if(TextUtils.isEmpty(tabJson) || tabJson.length() <= 10)
        {
            return "[{\"name\": \"首页\", \"moduleCode\": 1},{\"name\": \"净水\", \"moduleCode\": 5},{\"name\": \"喝水\", \"moduleCode\": 2}, {\"name\": \"水圈\", \"moduleCode\": 3},{\"name\": \"我的\", \"moduleCode\": 4}]";
        }

        return tabJson;
    }

    public String getTabUpdate() {
        return tabUpdate;
    }

    /**
     * 获取当前地址对应的地区名称
     * @return
     */
    public String getCurrentArea(){
        String currentArea;
        // A district ending in 区 is skipped in favour of the city. For example, district "X区" with
        // city "Y" gives "Y", while district "Z" gives "Z". An empty district with an empty city
        // gives the province, even if the province is null.
        if(TextUtils.isEmpty(district) || district.endsWith("区")){
            currentArea = TextUtils.isEmpty(city)? province: city;
        }else{
            currentArea = district;
        }

        return currentArea;
    }

    @Override
    public String toString() {
        // funcitionJson is left out of the printed text.
        return "AppFunctionEntity{" +
                "waterCorpId=" + waterCorpId +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", agenctName='" + agenctName + '\'' +
                ", tabJson='" + tabJson + '\'' +
                ", tabUpdate='" + tabUpdate + '\'' +
                '}';
    }
}

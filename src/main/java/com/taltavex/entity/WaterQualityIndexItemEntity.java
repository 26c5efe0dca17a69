/*
 * Holds the reading of one water quality index: city, index id, level, colour, value, description,
 * name, unit and a latitude and longitude. All of these are strings, with no parsing. The only
 * constructor sets the two coordinates and leaves every other field null, and there are no
 * setters.
 */
package com.taltavex.entity;

public class WaterQualityIndexItemEntity {

    private String cityName; //城市名称

    private String indexId; //指标ID

    private String level; //等级

    private String colour; //颜色

    private String numberValue; //指标数值

    private String qualityInfo; //指标简介

    private String valueName; //指标名称

    private String valueUnit; //指标单位

    private String latitude;//纬度
    private String longitude;//经度

    public String getLevel() {
        return level;
    }

    public String getColour() {
        return colour;
    }

    public String getIndexId() {
        return indexId;
    }

    public String getNumberValue() {
        return numberValue;
    }

    public String getQualityInfo() {
        return qualityInfo;
    }

    public String getValueName() {
        return valueName;
    }

    public String getValueUnit() {
        return valueUnit;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Both coordinates are stored as given without parsing, so an out-of-range or non-numeric
     * string is accepted.
     */
    public WaterQualityIndexItemEntity(String latitude, String longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}

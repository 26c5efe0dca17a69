package com.taltavex.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 水司信息
 * Also stored as JSON in AppFunctionEntity's function column and read back with Gson, so the
 * field names are the JSON keys. Serializable because it is returned as an Intent extra, and
 * every nested type must stay Serializable too.
 */
public class WaterCorpInfoEntity implements Serializable, Comparable<WaterCorpInfoEntity> {

    /**
     * An int here, but a String in WaterDeviceInfoEntity, so convert one of them before comparing
     * the two.
     */
    private int waterCorpId;
    private String agenctName;// 水司名称
    private int areaId;
    private String cityName;
    private String pinyin;// 水司名称拼音，本地排序用
    private List<FunctionListEntity> function;// 各tab的菜单
    private List<AdvertisementEntity> adManageList;// 广告管理列表

    public int getWaterCorpId() {
        return waterCorpId;
    }

    public void setWaterCorpId(int waterCorpId) {
        this.waterCorpId = waterCorpId;
    }

    public String getAgenctName() {
        return agenctName;
    }

    public void setAgenctName(String agenctName) {
        this.agenctName = agenctName;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public List<FunctionListEntity> getFunction() {
        return function;
    }

    public void setFunction(List<FunctionListEntity> function) {
        this.function = function;
    }

    public List<AdvertisementEntity> getAdManageList() {
        return adManageList;
    }

    public void setAdManageList(List<AdvertisementEntity> adManageList) {
        this.adManageList = adManageList;
    }

    /**
     * Orders by pinyin, then by area id; the pinyin must be set first (ChangeAddressActivity sets
     * it from the name before sorting).
     */
    @Override
    public int compareTo(WaterCorpInfoEntity another) {
        // String.compareTo orders by UTF-16 code unit, so uppercase letters sort before lowercase
        // ones.
        int result = this.pinyin.compareTo(another.getPinyin());
        if (result == 0) {
            // Equal pinyin, such as two companies with the same name, falls back to the area id.
            // For example, area 3 sorts before area 7.
            result = this.areaId - another.getAreaId();
        }
        return result;
    }
}

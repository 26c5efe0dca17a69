/*
 * Holds one province from the account-opening region list: its name and a nested bean that wraps
 * the list of its city names. The JSON shape is therefore a province object holding an object,
 * which in turn holds a cityName array.
 */
package com.taltavex.entity;

import java.util.List;

/**
 * 水宝开户省市
 * One province with the names of its cities.
 */
public class WaterBaoCityEntity {

    private String provsName;// 省名
    /**
     * cityList is an object, not a list; the names themselves sit one level down, in
     * CityListBean.cityName.
     */
    private CityListBean cityList;

    public String getProvsName() {
        return provsName;
    }

    public void setProvsName(String provsName) {
        this.provsName = provsName;
    }

    public CityListBean getCityList() {
        return cityList;
    }

    public void setCityList(CityListBean cityList) {
        this.cityList = cityList;
    }

    public static class CityListBean {
        private List<String> cityName;// 市名

        public List<String> getCityName() {
            return cityName;
        }

        public void setCityName(List<String> cityName) {
            this.cityName = cityName;
        }
    }
}

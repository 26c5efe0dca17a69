/*
 * Bundles one city's water quality result: a name, a summary text, a list of index id and name
 * pairs, and a list of per-index values. The two lists are separate. Pairing an index name with
 * its value goes through the id that entries in both lists expose via getIndexId.
 */
package com.taltavex.entity;

import java.util.List;

public class WaterQualityIndexEntity {

    private String cityName; //城市名称

    private String qualityInfo; //所有指标

    private List<WaterQualityIndexKeyEntity> indexIdAndName; //指标id和指标名

    private List<WaterQualityIndexItemEntity> waterQualityList; //每个指标的值

    public String getCityName() {
        return cityName;
    }

    public String getQualityInfo() {
        return qualityInfo;
    }

    public void setQualityInfo(String qualityInfo) {
        this.qualityInfo = qualityInfo;
    }

    public void setIndexIdAndName(List<WaterQualityIndexKeyEntity> indexIdAndName) {
        this.indexIdAndName = indexIdAndName;
    }

    public void setWaterQualityList(List<WaterQualityIndexItemEntity> waterQualityList) {
        this.waterQualityList = waterQualityList;
    }

    public List<WaterQualityIndexKeyEntity> getIndexIdAndName() {
        return indexIdAndName;
    }

    public List<WaterQualityIndexItemEntity> getWaterQualityList() {
        return waterQualityList;
    }

}

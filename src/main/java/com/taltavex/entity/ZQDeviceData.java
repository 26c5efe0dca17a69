/*
 * Holds one reading of a water device's state as plain fields with getters and setters:
 * temperature, inlet and outlet TDS, status codes, cumulative purified volume and a list of
 * per-filter life entries. FilterLifePercents is the element type of that list, and FilterStatus
 * pairs a count with a list of integers. No value is validated or derived, so each getter returns
 * exactly what was last set.
 */
package com.taltavex.entity;

import java.util.List;

public class ZQDeviceData {

    private int coldWaterTemp;//冷水温度
    /**
     * TDS readings are kept as strings, so their format is whatever the filler supplied; nothing
     * here parses them.
     */
    private String outletTDS;//出水
    private String inletTDS;//进水
    /**
     * Both status fields are raw integer codes; this class maps none of them to meanings.
     */
    private int workingStatus;
    private int failureStatus;
    private String waterPurified;//累计制水量M3
    /**
     * Null until set; the getter hands back the same list object, so changes made through it show
     * in this instance.
     */
    private List<FilterLifePercents> filterLifePercents;

    public int getColdWaterTemp() {
        return coldWaterTemp;
    }

    public void setColdWaterTemp(int coldWaterTemp) {
        this.coldWaterTemp = coldWaterTemp;
    }

    public String getOutletTDS() {
        return outletTDS;
    }

    public void setOutletTDS(String outletTDS) {
        this.outletTDS = outletTDS;
    }

    public String getInletTDS() {
        return inletTDS;
    }

    public void setInletTDS(String inletTDS) {
        this.inletTDS = inletTDS;
    }

    public int getWorkingStatus() {
        return workingStatus;
    }

    public void setWorkingStatus(int workingStatus) {
        this.workingStatus = workingStatus;
    }

    public int getFailureStatus() {
        return failureStatus;
    }

    public void setFailureStatus(int failureStatus) {
        this.failureStatus = failureStatus;
    }

    public String getWaterPurified() {
        return waterPurified;
    }

    public void setWaterPurified(String waterPurified) {
        this.waterPurified = waterPurified;
    }


    public List<FilterLifePercents> getFilterLifePercents() {
        return filterLifePercents;
    }

    public void setFilterLifePercents(List<FilterLifePercents> filterLifePercents) {
        this.filterLifePercents = filterLifePercents;
    }


    /**
     * A non-static inner class, so each instance can only be created through an enclosing
     * ZQDeviceData.
     */
    public class FilterLifePercents {

        private String filterName;
        private int lifePercent;

        public String getFilterName() {
            return filterName;
        }

        public void setFilterName(String filterName) {
            this.filterName = filterName;
        }

        public int getLifePercent() {
            return lifePercent;
        }

        public void setLifePercent(int lifePercent) {
            this.lifePercent = lifePercent;
        }
    }

    public class FilterStatus {

        /**
         * Nothing here ties filterCount to the size of filterList; each is set on its own.
         */
        private int filterCount;
        private List<Integer> filterList;

        public int getFilterCount() {
            return filterCount;
        }

        public void setFilterCount(int filterCount) {
            this.filterCount = filterCount;
        }

        public List<Integer> getFilterList() {
            return filterList;
        }

        public void setFilterList(List<Integer> filterList) {
            this.filterList = filterList;
        }
    }
}

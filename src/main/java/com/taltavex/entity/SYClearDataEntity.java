/*
 * Holds one status report from a water purifier: tank level, inlet and outlet TDS, working and
 * cleaning states, a failure code, and per-filter life data. Every scalar is a String holding the
 * raw reported value, including the TDS numbers, and the nested FilterStatus and Status classes
 * carry the filter details. No field is checked or converted, so null, as in the sample above for
 * cleaningStatus and failure, passes straight through.
 */
package com.taltavex.entity;

import java.util.List;

public class SYClearDataEntity {
    /*
    "tankStatus": "Low",//水箱水位  "Full", "Low", "VeryLow"
    "inletTDS": "50",//水箱TDS,单位ppm
    "outletTDS": "89",//过滤后TDS,单位ppm
    "workingStatus": "Off",//工作状态 "On", "Off", "Prompt",
    "cleaningStatus": null,//清洗状态 "Off", "On", "Prompt", "Pause", "Purge"
    "failure": null,//故障信息  1：丢包  2:服务器挂
    "filterStatus"//滤芯使用情况
     */
    private String tankStatus;
    /**
     * TDS values stay strings, so they must be parsed before any numeric comparison.
     */
    private String inletTDS;
    private String outletTDS;
    private String workingStatus;
    private String cleaningStatus;
    private String failure;
    private FilterStatus filterStatus;

    public void setCleaningStatus(String cleaningStatus) {
        this.cleaningStatus = cleaningStatus;
    }

    public void setFailure(String failure) {
        this.failure = failure;
    }

    public void setFilterStatus(FilterStatus filterStatus) {
        this.filterStatus = filterStatus;
    }

    public void setInletTDS(String inletTDS) {
        this.inletTDS = inletTDS;
    }

    public void setOutletTDS(String outletTDS) {
        this.outletTDS = outletTDS;
    }

    public void setTankStatus(String tankStatus) {
        this.tankStatus = tankStatus;
    }

    public void setWorkingStatus(String workingStatus) {
        this.workingStatus = workingStatus;
    }

    public String getCleaningStatus() {
        return cleaningStatus;
    }

    public String getFailure() {
        return failure;
    }

    public FilterStatus getFilterStatus() {
        return filterStatus;
    }

    public String getInletTDS() {
        return inletTDS;
    }

    public String getOutletTDS() {
        return outletTDS;
    }

    public String getTankStatus() {
        return tankStatus;
    }

    public String getWorkingStatus() {
        return workingStatus;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing SYClearDataEntity. It has
     * getters only, and count is held separately from status, so count need not equal
     * status.size().
     */
    public class FilterStatus {
        private String count;//滤芯数量
        private List<Status> status;

        public String getCount() {
            return count;
        }

        public List<Status> getStatus() {
            return status;
        }
    }

    /**
     * Also a non-static inner class. life_percent is stored as given and is not computed from life
     * and base_life here.
     */
    public class Status {
        private int base_life;//最大寿命时间
        private int life;
        private int life_percent;//使用百分比

        public int getBase_life() {
            return base_life;
        }

        public void setBase_life(int base_life) {
            this.base_life = base_life;
        }

        public int getLife() {
            return life;
        }

        public void setLife(int life) {
            this.life = life;
        }

        public int getLife_percent() {
            return life_percent;
        }

        public void setLife_percent(int life_percent) {
            this.life_percent = life_percent;
        }
    }
}

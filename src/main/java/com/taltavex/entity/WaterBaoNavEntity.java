/*
 * Holds one dated net-value point as three strings: the date, a growth rate and the value itself.
 * None of them is parsed, so callers must convert them to numbers before calculating.
 */
package com.taltavex.entity;

public class WaterBaoNavEntity {

    private String calcDate; //日期
    private String growthRate;
    private String nav;

    public String getCalcDate() {
        return calcDate;
    }

    public void setCalcDate(String calcDate) {
        this.calcDate = calcDate;
    }

    public String getGrowthRate() {
        return growthRate;
    }

    public void setGrowthRate(String growthRate) {
        this.growthRate = growthRate;
    }

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }
}

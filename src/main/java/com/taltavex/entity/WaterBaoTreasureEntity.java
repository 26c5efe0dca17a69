/*
 * Holds four summary figures as unparsed strings: growth rate, income, total volume and total
 * profit. Formatting and arithmetic are left to the caller, and each field is null until its
 * setter runs.
 */
package com.taltavex.entity;

public class WaterBaoTreasureEntity {

    private String growthRate;
    private String income;
    private String totaVol;
    private String totalProfit;

    public String getGrowthRate() {
        return growthRate;
    }

    public void setGrowthRate(String growthRate) {
        this.growthRate = growthRate;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getTotaVol() {
        return totaVol;
    }

    public void setTotaVol(String totaVol) {
        this.totaVol = totaVol;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }
}

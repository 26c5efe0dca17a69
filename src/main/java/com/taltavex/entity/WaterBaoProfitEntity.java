/*
 * Carries an earnings record: one running total, plus one ProfitListBean for each dated entry with
 * its date and income. Every value stays a string, so callers show them as sent without parsing.
 */
package com.taltavex.entity;

import java.util.List;

/**
 * 水宝收益明细
 * Amounts and dates arrive as display text.
 */
public class WaterBaoProfitEntity {

    /**
     * The total arrives on its own and is not summed from profitList here, so the two can differ.
     */
    private String totalProfit;// 累计收益
    private List<ProfitListBean> profitList;

    public String getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public List<ProfitListBean> getProfitList() {
        return profitList;
    }

    public void setProfitList(List<ProfitListBean> profitList) {
        this.profitList = profitList;
    }

    /**
     * One dated earnings entry; both of its fields are kept as text.
     */
    public static class ProfitListBean {
        private String transDate;// 日期
        private String income;// 收益

        public String getTransDate() {
            return transDate;
        }

        public void setTransDate(String transDate) {
            this.transDate = transDate;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }
    }
}

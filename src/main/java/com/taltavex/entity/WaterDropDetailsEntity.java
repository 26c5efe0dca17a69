/*
 * Holds the drops-and-wallet record: the two current balances and a list of DetailsListBean
 * entries, each with a signed amount, a remark and a timestamp.
 */
package com.taltavex.entity;

import java.util.List;

/**
 * 水滴/钱包明细
 * balance is the whole-number drop balance, doubleBalance the wallet balance in yuan.
 */
public class WaterDropDetailsEntity {

    private int balance;// 水滴余额
    /**
     * A boxed Double, so it is null when the reply leaves it out, and unboxing it to a double
     * would then throw NullPointerException.
     */
    private Double doubleBalance;// 钱包余额
    private List<DetailsListBean> detailsList;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public Double getDoubleBalance() {
        return doubleBalance;
    }

    public void setDoubleBalance(Double doubleBalance) {
        this.doubleBalance = doubleBalance;
    }

    public List<DetailsListBean> getDetailsList() {
        return detailsList;
    }

    public void setDetailsList(List<DetailsListBean> detailsList) {
        this.detailsList = detailsList;
    }

    /**
     * One entry; money is negative for spending. time is in epoch milliseconds.
     */
    public static class DetailsListBean {
        /**
         * Also a boxed Double that may be null. Spending of 5 arrives as -5.0, so the sign alone
         * tells spending from income.
         */
        private Double money;
        private String remarks;
        /**
         * A primitive long, so a missing time reads as 0 rather than null.
         */
        private long time;

        public Double getMoney() {
            return money;
        }

        public void setMoney(Double money) {
            this.money = money;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}

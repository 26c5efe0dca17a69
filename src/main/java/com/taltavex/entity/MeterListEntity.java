/*
 * Holds one meter's account view: area, balance and amounts, corporation ids, names, address,
 * arrearage period, alert and auto-payment settings, display flags, a hint message and that
 * meter's list of billing periods. Only areaId, balance, meterNick, meterAlert, meterAutPayment,
 * hasData and hintMsg have setters. Every other field can be written only by code inside the class
 * or by reflection.
 */
package com.taltavex.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable only works as a whole if the list held in payMentList is a serializable List
 * implementation. Its PaymentListEntity elements also implement Serializable.
 */
public class MeterListEntity implements Serializable{
    private String areaId;
    private String areaname;
    /**
     * balance, fullAmount, arrearage and billAmount are all text, so any arithmetic on them needs
     * parsing first. The two display flags are also text, while hasData, meterAlert and
     * meterAutPayment are ints.
     */
    private String balance;
    private String fullAmount;
    private String waterCorpId;
    private String meterName;
    private String meterNick;
    private String dashboardIsShow;
    private String waterCorprestore;
    //	表ID
    private int meterId;
    //	表号
    private String meterNumber;
    // 绑定手机号
    private String meterMobile;
    //	表地址
    private String meterAddress;
    //	最近缴费时间
    private String latelyPay;
    //	表欠款
    private String arrearage;
    //	用户欠费开始时间
    private String arrearageStartDate;
    //	用户欠费截至时间
    private String arrearageEndDate;
    //用户参数设置
    private int meterAlert;
    //自动缴费设置
    private int meterAutPayment;
    //账单金额
    private String billAmount;
    //是否显示账单
    private String isBillShow;
    //是否有计费数据
    private int hasData;
    //提示信息
    private String hintMsg;
    //账单
    private List<PaymentListEntity> payMentList;

    public String getHintMsg() {
        return hintMsg;
    }

    public void setHintMsg(String hintMsg) {
        this.hintMsg = hintMsg;
    }

    public int getHasData() {
        return hasData;
    }

    public void setHasData(int hasData) {
        this.hasData = hasData;
    }

    public int getMeterAutPayment() {
        return meterAutPayment;
    }

    public void setMeterAutPayment(int meterAutPayment) {
        this.meterAutPayment = meterAutPayment;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaname() {
        return areaname;
    }

    public String getMeterName() {
        return meterName;
    }

    public void setMeterNick(String meterNick) {
        this.meterNick = meterNick;
    }

    public String getMeterNick() {
        return meterNick;
    }

    public String getMeterMobile() {
        return meterMobile;
    }

    public int getMeterAlert() {
        return meterAlert;
    }

    public void setMeterAlert(int meterAlert) {
        this.meterAlert = meterAlert;
    }

    public String getMeterNumber() {
        return meterNumber;
    }

    public String getMeterAddress() {
        return meterAddress;
    }

    public int getMeterId() {
        return meterId;
    }

    public String getLatelyPay() {
        return latelyPay;
    }

    public String getArrearage() {
        return arrearage;
    }

    public String getArrearageEndDate() {
        return arrearageEndDate;
    }

    public String getArrearageStartDate() {
        return arrearageStartDate;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance){
        this.balance = balance;
    }

    public String getFullAmount() {
        return fullAmount;
    }

    public String getWaterCorpId() {
        return waterCorpId;
    }

    public String getIsBillShow() {
        return isBillShow;
    }

    public String getDashboardIsShow() {
        return dashboardIsShow;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public String getWaterCorprestore() {
        return waterCorprestore;
    }

    /**
     * Returns the stored list reference itself, not a copy. Changes made through it show up in
     * this entity, and it is null when never filled.
     */
    public List<PaymentListEntity> getPayMentList() {
        return payMentList;
    }
}

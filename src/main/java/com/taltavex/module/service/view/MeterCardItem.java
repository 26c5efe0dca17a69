/*
 * Holds the display values for one meter card: owner name, alias, address, amounts, dates, a
 * numeric id, and a hint message with an error code. It is a plain mutable bean in which each
 * getter returns its field and each setter stores its argument without checks, so any field stays
 * null or zero until it is set.
 */
package com.taltavex.module.service.view;

public class MeterCardItem {
    private String username;//用户姓名
    private String meterNick;//水表别名
    private String meterAddress;//水表地址
    /**
     * Amounts are kept as text, so callers must parse them, and nothing here checks their format.
     */
    private String arrearage;//欠费金额
    private String balance;//余额
    /**
     * Dates are plain strings too, with no format enforced by this class.
     */
    private String arrearageStartDate;//欠费开始日期
    private String arrearageEndDate;//欠费结束日期
    private String latelyPay;//最近一次缴费时间
    private String fullAmount;//加满金额
    /**
     * Unlike the other fields this is an int, so it reads 0 rather than null before setMeterId is
     * called.
     */
    private int meterId;//水表编号
    /**
     * hintMsg and errorCode are independent fields, and nothing here requires one when the other
     * is set.
     */
    private String hintMsg;//提示语
    private int errorCode;//错误码

    public String getArrearage() {
        return arrearage;
    }

    public void setArrearage(String arrearage) {
        this.arrearage = arrearage;
    }

    public String getMeterNick() {
        return meterNick;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setMeterNick(String meterNick) {
        this.meterNick = meterNick;
    }

    public String getMeterAddress() {
        return meterAddress;
    }

    public void setMeterAddress(String meterAddress) {
        this.meterAddress = meterAddress;
    }

    public String getArrearageEndDate() {
        return arrearageEndDate;
    }

    public void setArrearageEndDate(String arrearageEndDate) {
        this.arrearageEndDate = arrearageEndDate;
    }

    public String getArrearageStartDate() {
        return arrearageStartDate;
    }

    public void setArrearageStartDate(String arrearageStartDate) {
        this.arrearageStartDate = arrearageStartDate;
    }

    public String getLatelyPay() {
        return latelyPay;
    }

    public void setLatelyPay(String latelyPay) {
        this.latelyPay = latelyPay;
    }

    public int getMeterId() {
        return meterId;
    }

    public void setMeterId(int meterId) {
        this.meterId = meterId;
    }

    public String getHintMsg() {
        return hintMsg;
    }

    public void setHintMsg(String hintMsg) {
        this.hintMsg = hintMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getFullAmount() {
        return fullAmount;
    }

    public void setFullAmount(String fullAmount) {
        this.fullAmount = fullAmount;
    }
}

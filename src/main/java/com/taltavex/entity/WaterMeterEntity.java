/*
 * Carries one water account's details and arrears: the holder's identity, address and status, the
 * company name, and the arrears period. It also holds the owed, due and balance figures. Every
 * field is a string, so values are shown exactly as the server sends them.
 */
package com.taltavex.entity;

import java.io.Serializable;

/**
 * 水表户信息及欠费
 * Serializable because it is passed as the Intent extra meter_info. Amounts arrive as text;
 * arrearage is parsed with Float.parseFloat by the payment screen.
 */
public class WaterMeterEntity implements Serializable {

    private String name;// 户名
    private String userID;// 户号
    private String mobile;
    private String address;
    /**
     * The status is free text; this class defines no set of values for it.
     */
    private String userStatus;// 用户状态
    private String waterCorpName;
    /**
     * When the payment screen reads this field, it must hold a plain number: "12.50" parses to
     * 12.5f. Float.parseFloat throws NullPointerException on null and NumberFormatException on
     * text such as an empty string.
     */
    private String arrearage;// 欠费金额
    /**
     * Start and end of the arrears period are held as text; nothing here checks their format or
     * that the start comes before the end.
     */
    private String arrearageStartDate;
    private String arrearageEndDate;
    /**
     * fullAmount, arrearage and balance are three separate figures from the server. This class
     * does no arithmetic between them, so any relation among them is the server's.
     */
    private String fullAmount;// 应缴金额
    private String balance;// 账户余额

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getWaterCorpName() {
        return waterCorpName;
    }

    public void setWaterCorpName(String waterCorpName) {
        this.waterCorpName = waterCorpName;
    }

    public String getArrearage() {
        return arrearage;
    }

    public void setArrearage(String arrearage) {
        this.arrearage = arrearage;
    }

    public String getArrearageStartDate() {
        return arrearageStartDate;
    }

    public void setArrearageStartDate(String arrearageStartDate) {
        this.arrearageStartDate = arrearageStartDate;
    }

    public String getArrearageEndDate() {
        return arrearageEndDate;
    }

    public void setArrearageEndDate(String arrearageEndDate) {
        this.arrearageEndDate = arrearageEndDate;
    }

    public String getFullAmount() {
        return fullAmount;
    }

    public void setFullAmount(String fullAmount) {
        this.fullAmount = fullAmount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}

/*
 * Holds one bound bank card record and the account and balance figures kept with it. The class is
 * plain mutable state, with one getter and one setter per field and no checks of its own. Each
 * field starts at Java's default (null for strings, 0 for numbers) until its setter runs, and
 * every setter accepts any value, including null or negative numbers. The card number, holder
 * name, mobile and identity number sit in the same object as the balance data, so anything given
 * an instance sees all of it. toString is the only method with logic.
 */
package com.taltavex.entity;

public class WaterBaoBindbankEntity {

    /**
     * A 64-bit value with no unit or range enforced here; it reads 0 until setTreasuretime is
     * called.
     */
    private long treasuretime;
    private String moneyAccount;  //资金帐号
    private String openID;

    /**
     * Kept as a String, so identifiers with leading zeros or letters survive unchanged; no format
     * is checked.
     */
    private String transactionaccountid;
    private String applicationNo ;
    private String bankDescription; //银行卡描述

    /**
     * Both balance figures are doubles, so they are binary floating-point values and sums such as
     * 0.1 + 0.2 do not come out decimal-exact.
     */
    private double redeemableVol;  //可赎回余额
    private int bankId;   //银行ID
    private String cardNumber;

    private String cardUserName;   //身份证姓名
    private String cardUserMobile;  //身份证手机号
    /**
     * An int flag whose values are not defined in this class; any int is accepted and the default
     * is 0.
     */
    private int treasureIsDel;

    private String cardUserNumber;  //身份证号
    private int areaId;
    private String bankName;

    private double treasureBalance; // 货币总资产
    /**
     * An int, unlike the double balance fields, so setTreasureProfit takes whole numbers only and
     * a fractional amount must be converted by the caller first.
     */
    private int treasureProfit; //活期收益
    /**
     * This class makes no uniqueness check, so two instances may carry the same id.
     */
    private int treasureId;  //唯一标识
    private String treasureNick; //昵称

    private int treasureStatus;
    private String bankCode;
    private String bankInfo;   //银行信息
    private String cityName;  //所在城市
    private int userId;   //用户ID

    /**
     * Declared last and also appended last in toString.
     */
    private String bankIcon;

    public String getBankIcon() {
        return bankIcon;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }

    public long getTreasuretime() {
        return treasuretime;
    }

    public void setTreasuretime(long treasuretime) {
        this.treasuretime = treasuretime;
    }

    public String getMoneyAccount() {
        return moneyAccount;
    }

    public void setMoneyAccount(String moneyAccount) {
        this.moneyAccount = moneyAccount;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getTransactionaccountid() {
        return transactionaccountid;
    }

    public void setTransactionaccountid(String transactionaccountid) {
        this.transactionaccountid = transactionaccountid;
    }

    public String getApplicationNo() {
        return applicationNo;
    }

    public void setApplicationNo(String applicationNo) {
        this.applicationNo = applicationNo;
    }

    public String getBankDescription() {
        return bankDescription;
    }

    public void setBankDescription(String bankDescription) {
        this.bankDescription = bankDescription;
    }

    public double getRedeemableVol() {
        return redeemableVol;
    }

    /**
     * Accepts any double, including negative values, NaN or infinity, without validation.
     */
    public void setRedeemableVol(double redeemableVol) {
        this.redeemableVol = redeemableVol;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * Stores the string exactly as given, with no masking, trimming or length check, and toString
     * later prints it in full.
     */
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardUserName() {
        return cardUserName;
    }

    public void setCardUserName(String cardUserName) {
        this.cardUserName = cardUserName;
    }

    public String getCardUserMobile() {
        return cardUserMobile;
    }

    public void setCardUserMobile(String cardUserMobile) {
        this.cardUserMobile = cardUserMobile;
    }

    public int getTreasureIsDel() {
        return treasureIsDel;
    }

    public void setTreasureIsDel(int treasureIsDel) {
        this.treasureIsDel = treasureIsDel;
    }

    public String getCardUserNumber() {
        return cardUserNumber;
    }

    public void setCardUserNumber(String cardUserNumber) {
        this.cardUserNumber = cardUserNumber;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public double getTreasureBalance() {
        return treasureBalance;
    }

    public void setTreasureBalance(double treasureBalance) {
        this.treasureBalance = treasureBalance;
    }

    public int getTreasureProfit() {
        return treasureProfit;
    }

    public void setTreasureProfit(int treasureProfit) {
        this.treasureProfit = treasureProfit;
    }

    public int getTreasureId() {
        return treasureId;
    }

    public void setTreasureId(int treasureId) {
        this.treasureId = treasureId;
    }

    public String getTreasureNick() {
        return treasureNick;
    }

    public void setTreasureNick(String treasureNick) {
        this.treasureNick = treasureNick;
    }

    public int getTreasureStatus() {
        return treasureStatus;
    }

    public void setTreasureStatus(int treasureStatus) {
        this.treasureStatus = treasureStatus;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(String bankInfo) {
        this.bankInfo = bankInfo;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Builds one line in declaration order, with String fields in single quotes and numbers
        // bare. A null String prints as the word null inside the quotes, e.g. bankName='null'.
        // Every field is included, the card, identity-number and mobile fields among them.
        return "WaterBaoBindbankEntity{" +
                "treasuretime=" + treasuretime +
                ", moneyAccount='" + moneyAccount + '\'' +
                ", openID='" + openID + '\'' +
                ", transactionaccountid='" + transactionaccountid + '\'' +
                ", applicationNo='" + applicationNo + '\'' +
                ", bankDescription='" + bankDescription + '\'' +
                ", redeemableVol=" + redeemableVol +
                ", bankId=" + bankId +
                ", cardNumber='" + cardNumber + '\'' +
                ", cardUserName='" + cardUserName + '\'' +
                ", cardUserMobile='" + cardUserMobile + '\'' +
                ", treasureIsDel=" + treasureIsDel +
                ", cardUserNumber='" + cardUserNumber + '\'' +
                ", areaId=" + areaId +
                ", bankName='" + bankName + '\'' +
                ", treasureBalance=" + treasureBalance +
                ", treasureProfit=" + treasureProfit +
                ", treasureId=" + treasureId +
                ", treasureNick='" + treasureNick + '\'' +
                ", treasureStatus=" + treasureStatus +
                ", bankCode='" + bankCode + '\'' +
                ", bankInfo='" + bankInfo + '\'' +
                ", cityName='" + cityName + '\'' +
                ", userId=" + userId +
                ", bankIcon='" + bankIcon + '\'' +
                '}';
    }
}

/*
 * Holds a water-utility account snapshot: identity, arrears, balances, meter readings, bill
 * display flags, and two lists of chart and payment records. Six fields carry ORMLite
 * @DatabaseField annotations, with userID as the row id, so only those columns survive a database
 * round trip. The rest exist only in memory or in Java serialization. Most fields have getters but
 * no setters, so they are assigned only by reflection-based filling such as deserialization. name,
 * currentTime, address, mobile and loginUserId can also be set directly.
 */
package com.taltavex.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also serializes both lists, so their element types must be
 * Serializable too, or writing fails with NotSerializableException.
 */
public class QuickPaymentEntity implements Serializable {
    @DatabaseField
    private String name; // 用户名称
    private String address; // 所在地
    private String arrearage; // 拖欠费用
    private String arrearageEndDate; // 欠费结束时间
    private String arrearageStartDate; // 欠费开始时间
    private String balance; // 账户余额
    @DatabaseField
    private String currentTime;//查询时间
    private String fullAmount; // 账户总额
    private String mobile; // 手机号码
    private String noticeHalfOne; // 还款提示1
    private String noticeHalfTwo; // 还款提示2
    private List<PayInfoEntity> lineChartData;//缴费统计

    /**
     * Primary key column named userID, so ORMLite treats objects with the same userID as the same
     * row. It has a getter but no setter.
     */
    @DatabaseField(id = true, columnName = "userID")
    private String userID;

    public String getUserID() {
        return userID;
    }

    @DatabaseField
    private String loginUserId;
    private int hasCoupon;//是否有优惠券  0无 1 有

    @DatabaseField
    private String waterCorpName;
    @DatabaseField
    private String waterCorpId;

    /**
     * Readings and volume are stored as given. No relation between currentRead, lastRead and
     * waterVolume is enforced here.
     */
    private String currentRead;//当前读数
    private String lastRead;//上次读数
    private String waterVolume;//本次水量
    private String billSection;//账单区间
    /**
     * These display flags and amounts are strings, not booleans or numbers, and this class never
     * parses them.
     */
    private String isBillShow;//是否显示空净账单
    private String dashboardIsShow;//是否显示表盘
    private String billAmount;//账单金额
    private String waterCorprestore;//供水公司余额
    private String walletBalance;//钱包充值余额信息
    private String meterAutPayment;//余额是否足够支付水费
    private List<PaymentListEntity> payMentList;//缴费记录

    public String getWaterCorpName() {
        return waterCorpName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getFullAmount() {
        return fullAmount;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNoticeHalfOne() {
        return noticeHalfOne;
    }

    public String getNoticeHalfTwo() {
        return noticeHalfTwo;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getWaterCorpId() {
        return waterCorpId;
    }

    public int getHasCoupon() {
        return hasCoupon;
    }

    public String getCurrentRead() {
        return currentRead;
    }

    public String getLastRead() {
        return lastRead;
    }

    public String getWaterVolume() {
        return waterVolume;
    }

    public String getBillSection() {
        return billSection;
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

    public String getWalletBalance() {
        return walletBalance;
    }

    public String getMeterAutPayment() {
        return meterAutPayment;
    }

    public List<PayInfoEntity> getLineChartData() {
        return lineChartData;
    }

    public List<PaymentListEntity> getPayMentList() {
        return payMentList;
    }
}

/*
 * Holds one water meter payment record, with the amount and status kept as text.
 */
package com.taltavex.entity;

/**
 * 缴费记录
 * payTime is in epoch milliseconds.
 */
public class PaymentRecordsEntity {

    private String meterNum;// 水表号
    /**
     * Kept as a String, so no arithmetic happens here; parse it before adding amounts.
     */
    private String payPrice;// 缴费金额
    private String status;// 缴费状态，如"缴费成功"
    /**
     * A long, because millisecond timestamps exceed the int range.
     */
    private long payTime;// 缴费时间

    public String getMeterNum() {
        return meterNum;
    }

    public void setMeterNum(String meterNum) {
        this.meterNum = meterNum;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }
}

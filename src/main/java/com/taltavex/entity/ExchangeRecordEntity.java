/*
 * Holds one exchange record as mutable fields with a getter and setter each; nothing is validated
 * or derived.
 */
package com.taltavex.entity;

/**
 * 兑换记录
 */
public class ExchangeRecordEntity {




    /**
     * exchangeDro : 0
     * exchangeRemark : 交易说明.
     * exchangeTime : 1462242736000
     * exchangeType : 交易类型(1：积分兑换 2：返现).
     * recordDesc : 兑换记录描述.
     * recordPic : pic链接.
     */

    private int exchangeDro;
    private String exchangeRemark;
    /**
     * Kept as long because sample values such as 1462242736000 exceed the int maximum of
     * 2147483647 and would overflow an int.
     */
    private long   exchangeTime;
    private int exchangeType ;
    private String recordDesc;
    private String recordPic;

    public int getExchangeDro() {
        return exchangeDro;
    }

    public void setExchangeDro(int exchangeDro) {
        this.exchangeDro = exchangeDro;
    }

    public String getExchangeRemark() {
        return exchangeRemark;
    }

    public void setExchangeRemark(String exchangeRemark) {
        this.exchangeRemark = exchangeRemark;
    }

    public long getExchangeTime() {
        return exchangeTime;
    }

    public void setExchangeTime(long exchangeTime) {
        this.exchangeTime = exchangeTime;
    }

    public int getExchangeType() {
        return exchangeType;
    }

    /**
     * Stores any int, so codes other than the two listed for exchangeType are not rejected here,
     * and callers that branch on the type must handle them.
     */
    public void setExchangeType(int exchangeType) {
        this.exchangeType = exchangeType;
    }

    public String getRecordDesc() {
        return recordDesc;
    }

    public void setRecordDesc(String recordDesc) {
        this.recordDesc = recordDesc;
    }

    public String getRecordPic() {
        return recordPic;
    }

    public void setRecordPic(String recordPic) {
        this.recordPic = recordPic;
    }
}

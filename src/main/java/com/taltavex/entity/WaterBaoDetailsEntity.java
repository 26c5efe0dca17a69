/*
 * Holds one entry of a money change record: amount, year, month and time of the change, a type
 * code, a deletion flag, two reference strings, remarks and the owning user id. All fields change
 * only through setters, which do no validation, and toString renders them in declaration order.
 * The amount is kept as text while year, month and type are ints, so any arithmetic on the amount
 * needs it parsed first.
 */
package com.taltavex.entity;

public class WaterBaoDetailsEntity {

    /**
     * A String, so parsing and sign handling are left to the caller; a null or non-numeric value
     * is stored as is.
     */
    private String changemoney; // 交易金额
    /**
     * No range is enforced; any int, including 0 or negative values, is accepted.
     */
    private int changemonth;   // 哪个月的
    /**
     * A 64-bit value. The year and month fields are separate and not derived from it, so the three
     * can disagree if they are set independently.
     */
    private long changetime;   // 交易时间
    /**
     * An int code whose values are not defined in this class.
     */
    private int changetype;
    private int changeyear; // 年份
    private int detailedisdel;
    private String ishuino;
    private String remarks;
    private String toutouno;
    private int treasuredetailsid;
    private int userid;

    public String getChangemoney() {
        return changemoney;
    }

    public void setChangemoney(String changemoney) {
        this.changemoney = changemoney;
    }

    public int getChangemonth() {
        return changemonth;
    }

    public void setChangemonth(int changemonth) {
        this.changemonth = changemonth;
    }

    public long getChangetime() {
        return changetime;
    }

    public void setChangetime(long changetime) {
        this.changetime = changetime;
    }

    public int getChangetype() {
        return changetype;
    }

    public void setChangetype(int changetype) {
        this.changetype = changetype;
    }

    public int getChangeyear() {
        return changeyear;
    }

    public void setChangeyear(int changeyear) {
        this.changeyear = changeyear;
    }

    public int getDetailedisdel() {
        return detailedisdel;
    }

    public void setDetailedisdel(int detailedisdel) {
        this.detailedisdel = detailedisdel;
    }

    public String getIshuino() {
        return ishuino;
    }

    public void setIshuino(String ishuino) {
        this.ishuino = ishuino;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getToutouno() {
        return toutouno;
    }

    public void setToutouno(String toutouno) {
        this.toutouno = toutouno;
    }

    public int getTreasuredetailsid() {
        return treasuredetailsid;
    }

    public void setTreasuredetailsid(int treasuredetailsid) {
        this.treasuredetailsid = treasuredetailsid;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // String fields are quoted and numbers are bare; a null String prints as null inside the
        // quotes, e.g. remarks='null'.
        return "WaterBaoDetailsEntity{" +
                "changemoney='" + changemoney + '\'' +
                ", changemonth=" + changemonth +
                ", changetime=" + changetime +
                ", changetype=" + changetype +
                ", changeyear=" + changeyear +
                ", detailedisdel=" + detailedisdel +
                ", ishuino='" + ishuino + '\'' +
                ", remarks='" + remarks + '\'' +
                ", toutouno='" + toutouno + '\'' +
                ", treasuredetailsid=" + treasuredetailsid +
                ", userid=" + userid +
                '}';
    }
}

/*
 * Serializable coupon data: ids and counts, name, money values, discount rules, start and end
 * times as strings, status, description and a day count. The empty constructor leaves everything
 * for setters to fill. The eight-argument constructor sets only the times, the types, the reduce
 * and full amounts, the discount and its maximum. Several accessors widen types: the int fields
 * fullMoney and discountMax are returned as float.
 */
package com.taltavex.entity;

import java.io.Serializable;

public class CouponEntity implements Serializable {
    private long couponId;
    private String couponName;
    private long couponNum;
    private long shopCouponUseId;
    private float couponMoney;
    private int discountMax;
    private String couponStartTime;
    private String couponEndTime;
    private String couponSecondType;
    private String couponType;
    private float reduceMoney;
    private int fullMoney;
    /**
     * Held as a double, although the eight-argument constructor passes in a float.
     */
    private double discount;
    private int couponStatus;
    private String couponDesc;
    private int deadday;

    /**
     * Ids, couponName, couponMoney, couponStatus, couponDesc and deadday are not set here and stay
     * 0 or null.
     */
    public CouponEntity(String couponStartTime,String couponEndTime,
                        String couponSecondType,String couponType,
                        int reduceMoney,int fullMoney,float discount,int discountMax){
        this.couponStartTime=couponStartTime;
        this.couponEndTime=couponEndTime;
        this.couponSecondType=couponSecondType;
        this.couponType=couponType;
        // The int argument is widened to float. setReduceMoney takes a float directly, so
        // fractional amounts only come in through that setter.
        this.reduceMoney=reduceMoney;
        this.fullMoney=fullMoney;
        // The float argument widens to a double exactly as the float stored it, so 0.85f becomes
        // 0.8500000238418579; setDiscount keeps a double value unchanged.
        this.discount=discount;
        this.discountMax=discountMax;
    }
    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public int getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(int couponStatus) {
        this.couponStatus = couponStatus;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public int getDeadday() {
        return deadday;
    }

    public void setDeadday(int deadday) {
        this.deadday = deadday;
    }

    public void setCouponMoney(float couponMoney) {
        this.couponMoney = couponMoney;
    }

    public void setCouponNum(long couponNum) {
        this.couponNum = couponNum;
    }

    public void setShopCouponUseId(long shopCouponUseId) {
        this.shopCouponUseId = shopCouponUseId;
    }

    public void setCouponId(long couponId) {
        this.couponId = couponId;
    }

    public float getCouponMoney() {
        return couponMoney;
    }

    public long getCouponId() {
        return couponId;
    }

    public long getShopCouponUseId() {
        return shopCouponUseId;
    }

    public long getCouponNum() {
        return couponNum;
    }

    public CouponEntity(){
    }

    public void setCouponStartTime(String couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public void setCouponEndTime(String couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public void setCouponSecondType(String couponSecondType) {
        this.couponSecondType = couponSecondType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setReduceMoney(float reduceMoney) {
        this.reduceMoney = reduceMoney;
    }

    public void setFullMoney(int fullMoney) {
        this.fullMoney = fullMoney;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setDiscountMax(int discountMax) {
        this.discountMax = discountMax;
    }

    public String getCouponStartTime() {
        return couponStartTime;
    }

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public String getCouponSecondType() {
        return couponSecondType;
    }

    public String getCouponType() {
        return couponType;
    }

    public float getReduceMoney() {
        return reduceMoney;
    }

    /**
     * Returns the int field widened to float, so 100 gives 100.0; setFullMoney still accepts only
     * an int.
     */
    public float getFullMoney() {
        return fullMoney;
    }

    public double getDiscount() {
        return discount;
    }

    /**
     * Same widening as getFullMoney: the value is stored as an int and returned as a float.
     */
    public float getDiscountMax() {
        return discountMax;
    }
}

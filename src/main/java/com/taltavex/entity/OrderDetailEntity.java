/*
 * Holds the full detail of one order: buyer name, mobile and address, order id, number, status,
 * pay type and source, time, prices, coupon, postage, install fee, preorder text and wallet
 * balance. It also carries the available payment options and the products in the order. Every
 * field has a plain getter and setter. Amounts are floats, waterPrice is an int and walletBalance
 * is text, so combining them needs explicit conversions. No value here is derived from another;
 * orderPrice is stored as given rather than summed from postage, coupon or fees.
 */
package com.taltavex.entity;

import java.util.List;

public class OrderDetailEntity {

    private String orderPayType;
    private String userName;
    private float postage;
    private String detailedAddress;
    private long orderTime;
    private String orderId;
    private String orderNum;
    private String orderStatus;
    private String userMobile;
    private float orderPrice;
    private float couponMoney;
    /**
     * waterPrice is an int while the other prices are floats. Assigning a float to it needs a cast
     * that drops the fraction, for example 2.9f becomes 2.
     */
    private int waterPrice;
    /**
     * The wallet balance is text, so it must be parsed before any comparison against orderPrice.
     */
    private String walletBalance;
    private String orderFromType;
    private float installFee;
    private String preorderInfo;

    public float getInstallFee() {
        return installFee;
    }

    public void setInstallFee(float installFee) {
        this.installFee = installFee;
    }

    public String getPreorderInfo() {
        return preorderInfo;
    }

    public void setPreorderInfo(String preorderInfo) {
        this.preorderInfo = preorderInfo;
    }

    public String getOrderFromType() {
        return orderFromType;
    }

    public void setOrderFromType(String orderFromType) {
        this.orderFromType = orderFromType;
    }

    public String getWalletBalance() {
        return walletBalance;
    }

    public void setWalletBalance(String walletBalance) {
        this.walletBalance = walletBalance;
    }

    public List<PayOptionsEntity> getPayWayList() {
        return payWayList;
    }

    public void setPayWayList(List<PayOptionsEntity> payWayList) {
        this.payWayList = payWayList;
    }

    /**
     * These lists are declared below the accessors that use them, which Java allows for fields.
     * Both stay null until set.
     */
    private List<PayOptionsEntity> payWayList;
    private List<CartShopEntity> productList;

    public void setProductList(List<CartShopEntity> productList) {
        this.productList = productList;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderPayType(String orderPayType) {
        this.orderPayType = orderPayType;
    }

    public void setOrderPrice(float orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPostage(float postage) {
        this.postage = postage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWaterPrice(int waterPrice) {
        this.waterPrice = waterPrice;
    }

    public void setCouponMoney(float couponMoney) {
        this.couponMoney = couponMoney;
    }

    /**
     * orderTime is held as a long and stored unchanged. Nothing in this class fixes its unit or
     * format.
     */
    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public float getCouponMoney() {
        return couponMoney;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public String getUserMobile() {
        return userMobile;
    }

    /**
     * Returns the stored product list reference, not a copy. Edits made through it change this
     * order's list.
     */
    public List<CartShopEntity> getProductList() {
        return productList;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOrderPayType() {
        return orderPayType;
    }

    public float getOrderPrice() {
        return orderPrice;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public float getPostage() {
        return postage;
    }

    public String getUserName() {
        return userName;
    }

    public int getWaterPrice() {
        return waterPrice;
    }
}

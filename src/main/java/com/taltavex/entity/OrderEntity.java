/*
 * Holds one order as a summary row: category and its name, order id, number, status, pay type,
 * price and total, time, buyer name, mobile and address, a product head picture, a water price, a
 * wallet balance and the payment options. Every field has a plain getter and setter. walletBalance
 * and productHeadPic are declared between methods, which Java allows anywhere in a class body.
 */
package com.taltavex.entity;

import java.util.List;

public class OrderEntity {
	private String category;
	private String categoryName;
	private String detailedAddress;
	private String orderId;
	private String orderNum;
	private String orderPayType;
	private float orderPrice;
	private String userName;
	private String orderStatus;
	/**
	 * orderTotal is text while orderPrice is a float. They are set separately and nothing here
	 * keeps them in agreement.
	 */
	private String orderTotal;
    /**
     * An int, unlike the float orderPrice, so any fractional water price must be rounded or cut
     * before it is stored.
     */
    private int waterPrice;
	private long orderTime;
	private String userMobile;
    private List<PayOptionsEntity> payWayList;

	public String getWalletBalance() {
		return walletBalance;
	}

	public void setWalletBalance(String walletBalance) {
		this.walletBalance = walletBalance;
	}

    /**
     * Returns the stored list reference itself. It is null until setPayWayList runs.
     */
    public List<PayOptionsEntity> getPayWayList() {
        return payWayList;
    }

    public void setPayWayList(List<PayOptionsEntity> payWayList) {
        this.payWayList = payWayList;
    }

	/**
	 * Declared after the wallet balance accessors above that already use it. Java resolves fields
	 * anywhere in the class, so the order has no effect.
	 */
	private String walletBalance;



	public void setDetailedAddress(String detailedAddress) {
		this.detailedAddress = detailedAddress;
	}



	public void setUserName(String userName) {
		this.userName = userName;
	}


	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getDetailedAddress() {
		return detailedAddress;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserMobile() {
		return userMobile;
	}
    
	private String productHeadPic;
	public void setCategory(String category) {
		this.category = category;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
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
	public void setOrderTotal(String orderTotal) {
		this.orderTotal = orderTotal;
	}
    public void setProductHeadPic(String productHeadPic) {
        this.productHeadPic = productHeadPic;
    }
    
	public void setWaterPrice(int waterPrice) {
		this.waterPrice = waterPrice;
	}

	public void setOrderTime(long orderTime) {
		this.orderTime = orderTime;
	}

	public String getCategory() {
		return category;
	}
	public String getCategoryName() {
		return categoryName;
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
	public String getOrderTotal() {
		return orderTotal;
	}
    public String getProductHeadPic() {
        return productHeadPic;
    }
    

	public int getWaterPrice() {
		return waterPrice;
	}

	/**
	 * Returns orderTime as stored. Nothing in this class fixes the unit of the long.
	 */
	public long getOrderTime() {
		return orderTime;
	}

}

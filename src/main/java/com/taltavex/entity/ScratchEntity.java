/*
 * Holds the result of one scratch-card draw: a prizeType, up to three message lines for display,
 * two order identifiers and a couponType state. All are plain fields with unchecked getters and
 * setters, and the class is Serializable so it can be passed whole.
 */
package com.taltavex.entity;

import java.io.Serializable;

public class ScratchEntity implements Serializable {
	private int prizeType;// 1:优惠金额 2：实体物品 3：元气石
	private String firstMessage;// 信息第一行
	private String secondMessage;// 信息第二行
	private String prizesDistributionId;// 第三方订单号
	private String orderId;// 自己订单号
	private int couponType;//优惠券的状态   0：领取优惠券   1：未领取，且用完 2：跳转到订单详细  3：领取完

	public int getCouponType() {
		return couponType;
	}

	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}

	public String getThirdMessage() {
		return thirdMessage;
	}

	public void setThirdMessage(String thirdMessage) {
		this.thirdMessage = thirdMessage;
	}

	/**
	 * Declared after its accessors but otherwise handled like the other message lines; it stays
	 * null until setThirdMessage is called.
	 */
	private String thirdMessage;

	public String getPrizesDistributionId() {
		return prizesDistributionId;
	}

	public void setPrizesDistributionId(String prizesDistributionId) {
		this.prizesDistributionId = prizesDistributionId;
	}

	public String getFirstMessage() {
		return firstMessage;
	}

	public void setFirstMessage(String firstMessage) {
		this.firstMessage = firstMessage;
	}

	public int getPrizeType() {
		return prizeType;
	}

	public void setPrizeType(int prizeType) {
		this.prizeType = prizeType;
	}

	public String getSecondMessage() {
		return secondMessage;
	}

	public void setSecondMessage(String secondMessage) {
		this.secondMessage = secondMessage;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}

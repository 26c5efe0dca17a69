package com.taltavex.entity;

/**
 * 预订单费用
 * Parsed from the JSON string OrderDetailEntity.getPreorderInfo(). discount is a factor, 1.0
 * meaning no discount.
 */
public class Preorder {

    private float plainFee;// 原价安装费
    private float useFee;// 使用费
    /**
     * Multiplied into the fee: plainFee 200 with discount 0.8 gives 160. An unset value is 0.0f,
     * not 1.0.
     */
    private float discount;// 折扣系数

    public float getPlainFee() {
        return plainFee;
    }

    public void setPlainFee(float plainFee) {
        this.plainFee = plainFee;
    }

    public float getUseFee() {
        return useFee;
    }

    public void setUseFee(float useFee) {
        this.useFee = useFee;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }
}

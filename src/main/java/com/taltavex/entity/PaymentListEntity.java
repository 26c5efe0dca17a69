/*
 * Holds one billing period of a meter: cost date, basic, sewage and water-resource fees, three
 * tier prices, paid, penalty and payable amounts and a tier description, all as text, plus usage
 * and tier figures as ints. Only step has a setter; every other field is read-only here. No amount
 * is computed from the others, so payablePrincipal is stored as given rather than summed from the
 * fee parts.
 */
package com.taltavex.entity;

import java.io.Serializable;

/**
 * This is the element type of the billing-period list held by MeterListEntity. It implements
 * Serializable so that list can be serialized along with its meter.
 */
public class PaymentListEntity implements Serializable {
    /**
     * costDate
     账期对应用水日期
     * */
    private String costDate;
     /**
      * basicFee
     基本费金额
     * */
     private String basicFee;
     /**
      * sewageTreatmentFee
     污水处理费金额
     */
    private String sewageTreatmentFee;
     /**
      * oneladderPrice
     一阶梯价格
     * */
    private String oneladderPrice;
     /**
      * twoladderPrice
     二阶梯价格
     */
     private String twoladderPrice;
     /**
      * threeladderPrice
     三阶梯价格
     */
     private String threeladderPrice;
     /**
      * waterResourcesFee
     水资源费
     * */
     private String waterResourcesFee;
     /**
      * paidAmount
     用户已付金额
     * */
     private String paidAmount;
     /**
      * penalty
     滞纳金
     * */
     private String penalty;
     /**
      * payablePrincipal
     应付金额
     * */
     private String payablePrincipal;
     /**
      * ladderDesc
     阶梯相关信息描述
     * */
     private String ladderDesc;
     /**
      * 消耗量
      */
     private int consumedVolume;
     /**
      * 剩余量
      */
    private int residueVolume;

     /**
      * thisStepLarger, thisStepless and step are plain ints with no range checks and no link to
      * consumedVolume or residueVolume.
      */
     private int thisStepLarger;
     private int step;

    public String getBasicFee() {
        return basicFee;
    }

    public int getConsumedVolume() {
        return consumedVolume;
    }

    public String getLadderDesc() {
        return ladderDesc;
    }

    public String getOneladderPrice() {
        return oneladderPrice;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getPayablePrincipal() {
        return payablePrincipal;
    }

    public String getPenalty() {
        return penalty;
    }

    public int getResidueVolume() {
        return residueVolume;
    }

    public String getSewageTreatmentFee() {
        return sewageTreatmentFee;
    }

    public int getStep() {
        return step;
    }

    /**
     * setStep is the only setter, so step is the one field callers can change after an instance
     * exists.
     */
    public void setStep(int step) {
        this.step = step;
    }

    public int getThisStepLarger() {
        return thisStepLarger;
    }

    /**
     * Reads thisStepless, which is declared further down. Java lets a method use a field declared
     * anywhere in the class.
     */
    public int getThisStepless() {
        return thisStepless;
    }

    public String getThreeladderPrice() {
        return threeladderPrice;
    }

    public String getTwoladderPrice() {
        return twoladderPrice;
    }

    public String getWaterResourcesFee() {
        return waterResourcesFee;
    }

    /**
     * Starts at 0 and has no setter, so it changes only through reflection.
     */
    private int thisStepless;

    public String getCostDate() {
        return costDate;
    }
}

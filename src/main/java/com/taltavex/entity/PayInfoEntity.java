/*
 * Holds one billing record of a meter as text: cost date, payable principal, last and current
 * readings, consumed volume, penalty, discount and paid amounts, concession volume and pay status.
 * Every field has a plain getter and setter. No value is derived from another, so consumedVolume
 * is stored as given rather than computed from currentRead minus lastRead, and paidAmount is not
 * checked against payablePrincipal and penalty.
 */
package com.taltavex.entity;

import java.io.Serializable;

public class PayInfoEntity implements Serializable{

    /**
     * costDate is free text with no format enforced here.
     */
    private String costDate;
    // 缴费金额payablePrincipal
    private String payablePrincipal;
    //	上期表底
    private String lastRead;
    //	当前表底
    private String currentRead;
    //	本期用量
    private String consumedVolume;
    //	违约金
    private String penalty;
    //	优惠金额
    private String defaultAmount;
    //	实缴费用
    private String paidAmount;
    //	优惠用量
    private String concessionsVolume;
    //	缴费状态
    private String payStatus;


    /**
     * Java drops the implicit constructor once any other constructor is declared. This explicit
     * one keeps the class creatable with no arguments in that case.
     */
    public PayInfoEntity(){
    }

    public String getDefaultAmount() {
        return defaultAmount;
    }

    public void setDefaultAmount(String defaultAmount) {
        this.defaultAmount = defaultAmount;
    }

    public String getConsumedVolume() {
        return consumedVolume;
    }

    public void setConsumedVolume(String consumedVolume) {
        this.consumedVolume = consumedVolume;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getConcessionsVolume() {
        return concessionsVolume;
    }

    public void setConcessionsVolume(String concessionsVolume) {
        this.concessionsVolume = concessionsVolume;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getCostDate() {
        return costDate;
    }

    public void setCostDate(String costDate) {
        this.costDate = costDate;
    }

    public String getPenalty() {
        return penalty;
    }

    public void setPenalty(String penalty) {
        this.penalty = penalty;
    }

    public String getLastRead() {
        return lastRead;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }

    public String getPayablePrincipal() {
        return payablePrincipal;
    }

    public void setPayablePrincipal(String payablePrincipal) {
        this.payablePrincipal = payablePrincipal;
    }

    public String getCurrentRead() {
        return currentRead;
    }

    public void setCurrentRead(String currentRead) {
        this.currentRead = currentRead;
    }
}

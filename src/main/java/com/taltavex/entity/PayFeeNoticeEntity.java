package com.taltavex.entity;

/**
 * 缴费页捐赠提示
 * The notice is shown in two halves: the text, then the amount.
 */
public class PayFeeNoticeEntity {

    private String noticeHalfOne;
    private String noticeHalfTwo;

    /**
     * Kept apart from the amount in noticeHalfTwo, so each half can be set and shown on its own.
     */
    public String getNoticeHalfOne() {
        return noticeHalfOne;
    }

    public void setNoticeHalfOne(String noticeHalfOne) {
        this.noticeHalfOne = noticeHalfOne;
    }

    public String getNoticeHalfTwo() {
        return noticeHalfTwo;
    }

    public void setNoticeHalfTwo(String noticeHalfTwo) {
        this.noticeHalfTwo = noticeHalfTwo;
    }
}

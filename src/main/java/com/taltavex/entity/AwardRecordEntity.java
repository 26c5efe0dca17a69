/*
 * Read-only record of one exchanged award: id, description, exchange time as a long, instructions
 * and image URL, all exposed through getters only.
 */
package com.taltavex.entity;

public class AwardRecordEntity {
    private int awardId;
    private String awardDesc;
    private long exchangeTime;
    private String instructions;
    private String awardImageUrl;

    public int getAwardId() {
        return awardId;
    }

    public String getAwardDesc() {
        return awardDesc;
    }

    public long getExchangeTime() {
        return exchangeTime;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getAwardImageUrl() {
        return awardImageUrl;
    }
}

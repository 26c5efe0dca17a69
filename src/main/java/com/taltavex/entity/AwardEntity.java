/*
 * Read-only award data: an int receivable indicator, the award name and its chip list, exposed
 * through getters only.
 */
package com.taltavex.entity;

import java.util.List;

public class AwardEntity {
    private int canReceive;
    private String awardName;
    private List<ChipEntity> chipList;

    public int getCanReceive() {
        return canReceive;
    }

    public String getAwardName() {
        return awardName;
    }

    public List<ChipEntity> getChipList() {
        return chipList;
    }
}

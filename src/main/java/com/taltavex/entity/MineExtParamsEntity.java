/*
 * Read-only pair of a MedalEntity list and a level image URL. Neither field has a setter, so both
 * stay null unless filled by reflection.
 */
package com.taltavex.entity;

import java.io.Serializable;
import java.util.List;

public class MineExtParamsEntity implements Serializable {
    private List<MedalEntity> medals;
    private String levelImageUrl;

    public List<MedalEntity> getMedals() {
        return medals;
    }

    public String getLevelImageUrl() {
        return levelImageUrl;
    }
}

package com.taltavex.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 职业
 * Stored in the table userworkentity, filled from AppConfigEntity's occuptionList.
 * UserWorkUtils looks rows up by the name column. Serializable because AppConfigEntity, which
 * holds a list of them, is passed as an Intent extra.
 */
public class UserWorkEntity implements Serializable {
    /**
     * Only these two columns are stored and neither is an id, so rows are told apart by name.
     */
    @DatabaseField
    private String name;// 职业名称
    @DatabaseField
    private int type;// 职业类型

    /**
     * No-argument constructor kept for ORMLite and Gson, which build rows by reflection.
     */
    public UserWorkEntity() {
    }

    public UserWorkEntity(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}

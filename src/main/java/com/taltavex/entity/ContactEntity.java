package com.taltavex.entity;

import com.j256.ormlite.field.DatabaseField;

/**
 * 通讯录联系人
 * Stored in the table contactentity. id is the primary key, so ContactDao.saveAll's
 * createOrUpdate replaces a row with the same id instead of adding one.
 */
public class ContactEntity {
    /**
     * The id is not generated. The value set before saving becomes the row key, so two contacts
     * given the same id share one row.
     */
    @DatabaseField(id = true, columnName = "id")
    private int id;
    /**
     * With no columnName given, these columns take the field names name and mobile.
     */
    @DatabaseField
    private String name;
    @DatabaseField
    private String mobile;

    /**
     * No-argument constructor kept for ORMLite, which builds rows by reflection.
     */
    public ContactEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

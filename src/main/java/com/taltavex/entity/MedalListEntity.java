package com.taltavex.entity;

import java.util.List;

/**
 * 勋章墙分组
 * One category of the medal wall with its medals.
 */
public class MedalListEntity {

    private String categoryName;//分类名称
    /**
     * The getter and setter share this list object; no copy is made.
     */
    private List<MedalEntity> list;//该分类下的勋章

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<MedalEntity> getList() {
        return list;
    }

    public void setList(List<MedalEntity> list) {
        this.list = list;
    }
}

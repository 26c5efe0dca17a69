package com.taltavex.entity;

import java.util.List;

/**
 * 商城首页
 * The banner ads and the category list of the mall front page.
 */
public class MallMainEntity {

    private List<AdEntity> adList;//轮播广告
    private List<MallCategoryEntity> categoryList;//商品分类

    /**
     * The setters store the list passed in, so later changes to that list show through the
     * getters.
     */
    public List<AdEntity> getAdList() {
        return adList;
    }

    public void setAdList(List<AdEntity> adList) {
        this.adList = adList;
    }

    public List<MallCategoryEntity> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<MallCategoryEntity> categoryList) {
        this.categoryList = categoryList;
    }
}

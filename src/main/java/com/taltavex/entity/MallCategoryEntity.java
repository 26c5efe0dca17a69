/*
 * Holds one shop category's id, name, description, picture reference and lowest price, each behind
 * a plain getter and setter. Setters store values without checks, so unset strings stay null and
 * minPrice stays 0.
 */
package com.taltavex.entity;

public class MallCategoryEntity {

    private String categoryDescription;
    private String categoryId;
    private String categoryName;
    private String categoryPic;
    private float minPrice;

    public float getMinPrice() {
        return minPrice;
    }

    /**
     * Reads categoryId. The getter is named getId while the setter is setCategoryId, so both names
     * refer to the same field.
     */
    public String getId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public String getCategoryPic() {
        return categoryPic;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public void setCategoryPic(String categoryPic) {
        this.categoryPic = categoryPic;
    }
}

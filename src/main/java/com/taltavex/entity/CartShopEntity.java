/*
 * Parcelable group of cart items, holding a ProductEntity list under one category id and name. It
 * also holds two UI-state booleans, group checked and group editing, both false by default. The id
 * accessors read and write categoryId. writeToParcel and the Parcel constructor share one field
 * order (list, id, name, then the two flags) and must stay in step.
 */
package com.taltavex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CartShopEntity implements Parcelable {
    private List<ProductEntity> cartList;
    private String categoryId;
    private String name;
    private boolean isGroupCheck = false;
    private boolean isGroupEdit = false;

    public void setCartList(List<ProductEntity> list) {
        this.cartList = list;
    }

    /**
     * setId and getId both work on categoryId.
     */
    public void setId(String id) {
        this.categoryId = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsGroupCheck(boolean isGroupCheck) {
        this.isGroupCheck = isGroupCheck;
    }

    public void setIsGroupEdit(boolean isGroupEdit) {
        this.isGroupEdit = isGroupEdit;
    }

    public List<ProductEntity> getCartList() {
        return this.cartList;
    }

    public String getId() {
        return this.categoryId;
    }

    public String getName() {
        return this.name;
    }

    public boolean isGroupCheck() {
        return this.isGroupCheck;
    }

    public boolean isGroupEdit() {
        return this.isGroupEdit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.cartList);
        dest.writeString(this.categoryId);
        dest.writeString(this.name);
        // Each flag goes into the Parcel as byte 1 or 0.
        dest.writeByte(this.isGroupCheck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGroupEdit ? (byte) 1 : (byte) 0);
    }

    public CartShopEntity() {
    }

    protected CartShopEntity(Parcel in) {
        // ProductEntity.CREATOR rebuilds each item, so ProductEntity has to read its fields in the
        // same order it writes them.
        this.cartList = in.createTypedArrayList(ProductEntity.CREATOR);
        this.categoryId = in.readString();
        this.name = in.readString();
        // Any non-zero byte reads back as true.
        this.isGroupCheck = in.readByte() != 0;
        this.isGroupEdit = in.readByte() != 0;
    }

    public static final Creator<CartShopEntity> CREATOR = new Creator<CartShopEntity>() {
        @Override
        public CartShopEntity createFromParcel(Parcel source) {
            return new CartShopEntity(source);
        }

        @Override
        public CartShopEntity[] newArray(int size) {
            return new CartShopEntity[size];
        }
    };
}

/*
 * Parcelable cart: a list of CartShopEntity groups plus the postage and postageAstrict strings. A
 * Parcel is read back by position. So writeToParcel and the Parcel constructor must handle the
 * fields in the same order: list, postage, then postageAstrict. CREATOR is what Android calls to
 * rebuild the object.
 */
package com.taltavex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CartEntity implements Parcelable {

    private List<CartShopEntity> dataList;
    private String postage;
    private String postageAstrict;

    public String getPostageAstrict() {
        return postageAstrict;
    }

    public void setPostageAstrict(String postageAstrict) {
        this.postageAstrict = postageAstrict;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public List<CartShopEntity> getDataList() {
        return this.dataList;
    }

    public void setDataList(List<CartShopEntity> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested group is written through its own writeToParcel. Reordering these three
        // writes without also changing the constructor would swap the values read back.
        dest.writeTypedList(this.dataList);
        dest.writeString(this.postage);
        dest.writeString(this.postageAstrict);
    }

    public CartEntity() {
    }

    protected CartEntity(Parcel in) {
        // CartShopEntity.CREATOR rebuilds each group; a list written as null comes back as null.
        this.dataList = in.createTypedArrayList(CartShopEntity.CREATOR);
        this.postage = in.readString();
        this.postageAstrict = in.readString();
    }

    public static final Creator<CartEntity> CREATOR = new Creator<CartEntity>() {
        @Override
        public CartEntity createFromParcel(Parcel source) {
            return new CartEntity(source);
        }

        @Override
        public CartEntity[] newArray(int size) {
            return new CartEntity[size];
        }
    };
}

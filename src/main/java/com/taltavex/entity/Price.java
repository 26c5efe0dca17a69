/*
 * Price of a product in cash, water drops or both, as chosen by priceType. It is parcelled as an
 * int, a float and an int.
 */
package com.taltavex.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品价格
 * priceType: 1 纯现金, 2 现金+水滴, 3 纯水滴, 4 原价. Parcelable because it travels inside the
 * Parcelable ProductEntity.
 */
public class Price implements Parcelable {

    /**
     * Tells which of price and waterPrice apply, e.g. type 3 charges only waterPrice and type 2
     * charges both.
     */
    private int priceType;// 支付方式
    /**
     * A float, so a cash amount such as 9.9 may not be exact in binary.
     */
    private float price;// 现金价格
    private int waterPrice;// 水滴价格

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getWaterPrice() {
        return waterPrice;
    }

    public void setWaterPrice(int waterPrice) {
        this.waterPrice = waterPrice;
    }

    public Price() {
    }

    /**
     * Reads int, float, int in the order writeToParcel writes them; changing one side without the
     * other misreads the parcel.
     */
    protected Price(Parcel in) {
        priceType = in.readInt();
        price = in.readFloat();
        waterPrice = in.readInt();
    }

    /**
     * Android finds this field by the exact name CREATOR when it unparcels the object.
     */
    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel in) {
            return new Price(in);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(priceType);
        dest.writeFloat(price);
        dest.writeInt(waterPrice);
    }
}

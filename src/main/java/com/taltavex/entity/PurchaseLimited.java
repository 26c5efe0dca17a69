/*
 * Purchase limit for a product: how many units may be bought under which payment type, parcelled
 * as two ints.
 */
package com.taltavex.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 限购信息
 * purchaseType 0 applies to every price type; otherwise it matches one Price.priceType.
 * Parcelable because it travels inside the Parcelable ProductEntity.
 */
public class PurchaseLimited implements Parcelable {

    private int purchaseType;// 限购的支付方式
    /**
     * E.g. purchaseType 3 with purchaseNum 2 allows two units when paying only in water drops,
     * using Price's type codes.
     */
    private int purchaseNum;// 限购数量

    public int getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public int getPurchaseNum() {
        return purchaseNum;
    }

    public void setPurchaseNum(int purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    public PurchaseLimited() {
    }

    /**
     * Reads purchaseType and then purchaseNum, the order writeToParcel writes them; both are ints,
     * so a swap would go unnoticed and mix up the two values.
     */
    protected PurchaseLimited(Parcel in) {
        purchaseType = in.readInt();
        purchaseNum = in.readInt();
    }

    /**
     * Android finds this field by the exact name CREATOR when it unparcels the object.
     */
    public static final Creator<PurchaseLimited> CREATOR = new Creator<PurchaseLimited>() {
        @Override
        public PurchaseLimited createFromParcel(Parcel in) {
            return new PurchaseLimited(in);
        }

        @Override
        public PurchaseLimited[] newArray(int size) {
            return new PurchaseLimited[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(purchaseType);
        dest.writeInt(purchaseNum);
    }
}

/*
 * Carries one product's catalogue, cart and pricing data between Android components by
 * implementing Parcelable. writeToParcel flattens every field into a Parcel in a fixed sequence.
 * The protected Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence, so the two must stay in step or values land in the wrong fields. Nested Price and
 * PurchaseLimited lists travel through their own CREATOR objects. Apart from parceling, the class
 * is plain getters and setters with no checks, so any value, including null, is stored as given.
 */
package com.taltavex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProductEntity implements Parcelable {
    private String categoryName;//类目名
    private String productDesc;//商品描述
    private String postage;//运费
    private String postageAstrict;//补充说明
    private String productGet;//所得商铺助农基金
    private String productHeadPic;//商品主图
    private String productId;//商品id
    private String productName;//商品名
    private String productSmallDesc;//商品副标题
    private int productTotal;//人民币/元气石可购买数
    private int dropTotal;//购买所需水滴数
    private int cartNum;//已加入购物车的该商品的数目
    private List<String> picList;//商品详情图
    private List<Price> priceList;//价格
    private List<PurchaseLimited> purchaseList;//购买限制
    private String cartId;//已加入购物车的该商品的id
    private String payType;//支付类型
    private float price;//人民币购买该商品所需的价格
    private int waterPrice;//元气石购买该商品所需的价格
    private int productNum;//商品库存
    /**
     * Selection flag. setChildCheck and setIsChildCheck both assign it, and it crosses a Parcel as
     * one byte.
     */
    private boolean isChildCheck=false;//商品选中状态

    /**
     * These three amounts are kept as raw strings; nothing in this class parses or compares them.
     */
    private String freePostagePrice;//满足邮费的金额
    private String freePostageWaterPrice;//满足邮费的元气石
    private String newPostage;//满足条件后运费如果为空，则表示满足条件后包邮

    private int productType;
    /**
     * Leaves every field at its Java default (null, 0, 0.0f), with isChildCheck starting false;
     * callers fill the object through the setters.
     */
    public ProductEntity(){}
    public int getProductType() {
        return productType;
    }
    //元气星球1水滴，集市商品默认 0
    public void setProductType(int productType) {
        this.productType = productType;
    }
    public String getNewPostage() {
        return newPostage;
    }

    public void setNewPostage(String newPostage) {
        this.newPostage = newPostage;
    }

    public String getFreePostageWaterPrice() {
        return freePostageWaterPrice;
    }

    public void setFreePostageWaterPrice(String freePostageWaterPrice) {
        this.freePostageWaterPrice = freePostageWaterPrice;
    }

    public String getFreePostagePrice() {
        return freePostagePrice;
    }

    public void setFreePostagePrice(String freePostagePrice) {
        this.freePostagePrice = freePostagePrice;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, since a Parcel carries no field
     * names. For example, productTotal, dropTotal and cartNum are three consecutive ints, so
     * swapping two of these reads would still succeed but silently exchange their values.
     */
    protected ProductEntity(Parcel in) {
        categoryName = in.readString();
        productDesc = in.readString();
        postage = in.readString();
        postageAstrict = in.readString();
        productGet = in.readString();
        productHeadPic = in.readString();
        productId = in.readString();
        productName = in.readString();
        productSmallDesc = in.readString();
        productTotal = in.readInt();
        dropTotal = in.readInt();
        cartNum = in.readInt();
        // A list written as null comes back as null rather than empty, so callers of getPicList
        // must handle both.
        picList = in.createStringArrayList();
        // Typed lists are rebuilt element by element through Price.CREATOR and
        // PurchaseLimited.CREATOR, matching writeTypedList on the writing side.
        priceList = in.createTypedArrayList(Price.CREATOR);
        purchaseList = in.createTypedArrayList(PurchaseLimited.CREATOR);
        cartId = in.readString();
        payType = in.readString();
        price = in.readFloat();
        waterPrice = in.readInt();
        productNum = in.readInt();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isChildCheck = in.readByte() != 0;
        // These four reads mirror the last four writes in writeToParcel, and both ends must change
        // together.
        freePostagePrice=in.readString();
        freePostageWaterPrice=in.readString();
        newPostage=in.readString();
        productType=in.readInt();
    }

    /**
     * Android looks up this public static final field named CREATOR to unparcel a ProductEntity,
     * for example through readParcelable or createTypedArrayList.
     */
    public static final Creator<ProductEntity> CREATOR = new Creator<ProductEntity>() {
        @Override
        public ProductEntity createFromParcel(Parcel in) {
            return new ProductEntity(in);
        }

        // Returns an array of the requested size filled with nulls, used when unparceling arrays
        // of this type.
        @Override
        public ProductEntity[] newArray(int size) {
            return new ProductEntity[size];
        }
    };

    /**
     * Assigns the same isChildCheck flag as setIsChildCheck; either setter has the same effect.
     */
    public void setChildCheck(boolean childCheck) {
        isChildCheck = childCheck;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getPostageAstrict() {
        return postageAstrict;
    }

    public void setPostageAstrict(String postageAstrict) {
        this.postageAstrict = postageAstrict;
    }

    public String getProductGet() {
        return productGet;
    }

    public void setProductGet(String productGet) {
        this.productGet = productGet;
    }

    public String getProductHeadPic() {
        return productHeadPic;
    }

    public void setProductHeadPic(String productHeadPic) {
        this.productHeadPic = productHeadPic;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSmallDesc() {
        return productSmallDesc;
    }

    public void setProductSmallDesc(String productSmallDesc) {
        this.productSmallDesc = productSmallDesc;
    }

    public int getProductTotal() {
        return productTotal;
    }

    public void setProductTotal(int productTotal) {
        this.productTotal = productTotal;
    }

    public int getDropTotal() {
        return dropTotal;
    }

    public void setDropTotal(int dropTotal) {
        this.dropTotal = dropTotal;
    }

    public int getCartNum() {
        return cartNum;
    }

    public void setCartNum(int cartNum) {
        this.cartNum = cartNum;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object.
     */
    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public List<Price> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<Price> priceList) {
        this.priceList = priceList;
    }

    public List<PurchaseLimited> getPurchaseList() {
        return purchaseList;
    }

    public void setPurchaseList(List<PurchaseLimited> purchaseList) {
        this.purchaseList = purchaseList;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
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

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public boolean isChildCheck() {
        return isChildCheck;
    }

    public void setIsChildCheck(boolean isChildCheck) {
        this.isChildCheck = isChildCheck;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryName);
        dest.writeString(productDesc);
        dest.writeString(postage);
        dest.writeString(postageAstrict);
        dest.writeString(productGet);
        dest.writeString(productHeadPic);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productSmallDesc);
        dest.writeInt(productTotal);
        dest.writeInt(dropTotal);
        dest.writeInt(cartNum);
        dest.writeStringList(picList);
        dest.writeTypedList(priceList);
        dest.writeTypedList(purchaseList);
        dest.writeString(cartId);
        dest.writeString(payType);
        dest.writeFloat(price);
        dest.writeInt(waterPrice);
        dest.writeInt(productNum);
        // The boolean goes as a single byte: 1 for true and 0 for false.
        dest.writeByte((byte) (isChildCheck ? 1 : 0));
        dest.writeString(freePostagePrice);
        dest.writeString(freePostageWaterPrice);
        dest.writeString(newPostage);
        dest.writeInt(productType);
    }
}

/*
 * Image entry of an essay: one image address, written to a Parcel and rebuilt from it through
 * CREATOR.
 */
package com.taltavex.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 水圈文章图片
 * Parcelable because it travels inside the Parcelable WaterCircleCardEntity.
 */
public class EssayPic implements Parcelable {

    private String bigpic;//大图地址

    public String getBigpic() {
        return bigpic;
    }

    public void setBigpic(String bigpic) {
        this.bigpic = bigpic;
    }

    public EssayPic() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; a field added later must go into both
     * methods in the same order.
     */
    protected EssayPic(Parcel in) {
        bigpic = in.readString();
    }

    /**
     * Android looks up this field by the exact name CREATOR when it unparcels the object.
     */
    public static final Creator<EssayPic> CREATOR = new Creator<EssayPic>() {
        @Override
        public EssayPic createFromParcel(Parcel in) {
            return new EssayPic(in);
        }

        @Override
        public EssayPic[] newArray(int size) {
            return new EssayPic[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bigpic);
    }
}

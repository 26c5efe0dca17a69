/*
 * Demo list row with a title and an image address that are packed into a Parcel and rebuilt by
 * CREATOR.
 */
package com.taltavex.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 演示列表项
 * Parcelable so the demo list can be kept in the saved instance state.
 */
public class MovieEntity implements Parcelable {

    private String title;
    private String image;//图片地址

    public MovieEntity() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Reads title and then image, the order writeToParcel writes them; swapping one side would put
     * the image address into the title.
     */
    protected MovieEntity(Parcel in) {
        title = in.readString();
        image = in.readString();
    }

    /**
     * Android finds this field by the exact name CREATOR when it unparcels the object.
     */
    public static final Creator<MovieEntity> CREATOR = new Creator<MovieEntity>() {
        @Override
        public MovieEntity createFromParcel(Parcel in) {
            return new MovieEntity(in);
        }

        @Override
        public MovieEntity[] newArray(int size) {
            return new MovieEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor.
        dest.writeString(title);
        dest.writeString(image);
    }
}

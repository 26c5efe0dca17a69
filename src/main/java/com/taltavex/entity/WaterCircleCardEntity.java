/*
 * Carries one circle post card: its text, picture list, author fields, the like, collect, comment,
 * share and attention values, and two in-progress flags for like and collect taps. The class
 * implements Parcelable so a card can pass between Android components. writeToParcel writes the
 * fields in a fixed sequence, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same sequence. The getters and setters only read and replace fields, and getEssayPic
 * returns the stored list reference, so changes to that list change the card.
 */
package com.taltavex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WaterCircleCardEntity implements Parcelable {

    private boolean isShow; //是否显示
    private String essayContent;
    /**
     * Written with writeTypedList and read with createTypedArrayList(EssayPic.CREATOR), so
     * EssayPic must itself be Parcelable and expose a CREATOR.
     */
    private List<EssayPic> essayPic;
    private long essayCreateTime;
    private String essayAuthorId;
    private String essayAuthName;
    private String resourceId;
    private String type;
    private String essayAuthPic;
    private String activityLink;
    /**
     * like and collect are held apart from their counters likeNum and collectNum. Each setter
     * changes only its own field, so a caller updating a state and its count must set both.
     */
    private int like;
    private int likeNum;
    private int collectNum;
    private int collect;
    private int commentNum;
    private int shareNum;
    private int attention;
    /**
     * Parceled as the int after shareNum and before the two flag bytes.
     */
    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    /**日志点赞加载状态*/
    private boolean isClickingLike = false;
    /**日志收藏加载状态*/
    private boolean isClickingCollect = false;

    /**
     * Used to build a card field by field through the setters; every field keeps its default until
     * set.
     */
    public WaterCircleCardEntity(){
    }

    /**
     * Reads in exactly the order writeToParcel writes: content, pictures, create time, six
     * strings, seven ints, then two bytes. Reordering, adding or removing a field on one side
     * without the other shifts every later read, so values land in the wrong fields.
     */
    protected WaterCircleCardEntity(Parcel in) {
        essayContent = in.readString();
        essayPic = in.createTypedArrayList(EssayPic.CREATOR);
        essayCreateTime = in.readLong();
        essayAuthorId = in.readString();
        essayAuthName = in.readString();
        resourceId = in.readString();
        type = in.readString();
        essayAuthPic = in.readString();
        activityLink = in.readString();
        like = in.readInt();
        likeNum = in.readInt();
        collectNum = in.readInt();
        collect = in.readInt();
        commentNum = in.readInt();
        shareNum = in.readInt();
        attention = in.readInt();
        // Booleans travel as bytes, and any nonzero byte reads as true. writeToParcel writes only
        // 1 or 0.
        isClickingLike = in.readByte() != 0;
        isClickingCollect = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild cards from a Parcel; newArray only allocates an array of nulls
     * of the given size.
     */
    public static final Creator<WaterCircleCardEntity> CREATOR = new Creator<WaterCircleCardEntity>() {
        @Override
        public WaterCircleCardEntity createFromParcel(Parcel in) {
            return new WaterCircleCardEntity(in);
        }

        @Override
        public WaterCircleCardEntity[] newArray(int size) {
            return new WaterCircleCardEntity[size];
        }
    };

    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public String getEssayContent() {
        return essayContent;
    }

    public void setEssayContent(String essayContent) {
        this.essayContent = essayContent;
    }

    public List<EssayPic> getEssayPic() {
        return essayPic;
    }

    public void setEssayPic(List<EssayPic> essayPic) {
        this.essayPic = essayPic;
    }

    public long getEssayCreateTime() {
        return essayCreateTime;
    }

    public void setEssayCreateTime(long essayCreateTime) {
        this.essayCreateTime = essayCreateTime;
    }

    public String getEssayAuthorId() {
        return essayAuthorId;
    }

    public void setEssayAuthorId(String essayAuthorId) {
        this.essayAuthorId = essayAuthorId;
    }

    public String getEssayAuthName() {
        return essayAuthName;
    }

    public void setEssayAuthName(String essayAuthName) {
        this.essayAuthName = essayAuthName;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEssayAuthPic() {
        return essayAuthPic;
    }

    public void setEssayAuthPic(String essayAuthPic) {
        this.essayAuthPic = essayAuthPic;
    }

    public String getActivityLink() {
        return activityLink;
    }

    public void setActivityLink(String activityLink) {
        this.activityLink = activityLink;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public boolean isClickingLike() {
        return isClickingLike;
    }

    public void setIsClickingLike(boolean isClickingLike) {
        this.isClickingLike = isClickingLike;
    }

    public boolean isClickingCollect() {
        return isClickingCollect;
    }

    public void setIsClickingCollect(boolean clickingCollect) {
        isClickingCollect = clickingCollect;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the fields in the sequence the Parcel constructor reads them, so any change here
        // must be mirrored there.
        parcel.writeString(essayContent);
        parcel.writeTypedList(essayPic);
        parcel.writeLong(essayCreateTime);
        parcel.writeString(essayAuthorId);
        parcel.writeString(essayAuthName);
        parcel.writeString(resourceId);
        parcel.writeString(type);
        parcel.writeString(essayAuthPic);
        parcel.writeString(activityLink);
        parcel.writeInt(like);
        parcel.writeInt(likeNum);
        parcel.writeInt(collectNum);
        parcel.writeInt(collect);
        parcel.writeInt(commentNum);
        parcel.writeInt(shareNum);
        parcel.writeInt(attention);
        // Each flag becomes one byte, 1 for true and 0 for false, matching the readByte() != 0
        // check on the reading side.
        parcel.writeByte((byte) (isClickingLike ? 1 : 0));
        parcel.writeByte((byte) (isClickingCollect ? 1 : 0));
    }

}

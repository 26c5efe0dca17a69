/*
 * Holds one private letter between two users. Both users' avatars are stored, so either side of a
 * conversation can be drawn from the same object.
 */
package com.taltavex.entity;

/**
 * 私信
 * letterType 0 is a letter the user sent, 1 one received. createTime is in epoch milliseconds.
 */
public class PrivateMsgEntity {

    /**
     * The identifier is kept as text, so it is compared as a string, not as a number.
     */
    private String letterId;
    private int letterType;// 0 自己发的 1 对方发的
    private String letterContent;
    private long createTime;
    /**
     * With letterType 0 the sender is the user, whose avatar is this one; with letterType 1 the
     * sender's avatar is oppositeUserPic.
     */
    private String userPic;// 自己的头像
    private String oppositeUserPic;// 对方的头像
    private String userNick;
    /**
     * Identifier of the receiving user, kept as text.
     */
    private String receiveUserId;
    /**
     * An int flag, not a boolean; it defaults to 0 if never set.
     */
    private int isRead;// 1 已读

    public String getLetterId() {
        return letterId;
    }

    public void setLetterId(String letterId) {
        this.letterId = letterId;
    }

    public int getLetterType() {
        return letterType;
    }

    public void setLetterType(int letterType) {
        this.letterType = letterType;
    }

    public String getLetterContent() {
        return letterContent;
    }

    public void setLetterContent(String letterContent) {
        this.letterContent = letterContent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getOppositeUserPic() {
        return oppositeUserPic;
    }

    public void setOppositeUserPic(String oppositeUserPic) {
        this.oppositeUserPic = oppositeUserPic;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}

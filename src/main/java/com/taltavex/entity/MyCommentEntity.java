/*
 * Holds one of the user's comments with the author's nickname and avatar and the text, plus the
 * essay it belongs to as a nested WaterCircleCardEntity.
 */
package com.taltavex.entity;

/**
 * 我的评论
 * One comment of the user together with the essay it was made on.
 */
public class MyCommentEntity {

    /**
     * A long, so millisecond timestamps larger than the int range fit.
     */
    private long createTime;// 评论时间，毫秒
    private String userPic;
    private String userNick;
    private String content;// 评论内容
    /**
     * Null unless set; getEssayInfo returns whatever object was stored, with no copy.
     */
    private WaterCircleCardEntity essayInfo;// 被评论的文章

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

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public WaterCircleCardEntity getEssayInfo() {
        return essayInfo;
    }

    public void setEssayInfo(WaterCircleCardEntity essayInfo) {
        this.essayInfo = essayInfo;
    }
}

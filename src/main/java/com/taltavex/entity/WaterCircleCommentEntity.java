/*
 * Holds one comment with both parties: the replyer who wrote it and the receiver of the reply,
 * each with an id, name and picture, plus the content, creation time and a type string. Every
 * field has a getter and a setter, and nothing is validated, so any field may be null until set.
 * Only the implicit no-argument constructor exists, so instances are filled through setters after
 * creation.
 */
package com.taltavex.entity;

/**
 * 评论类
 */
public class WaterCircleCommentEntity {

    private String commentId; // 评论id
    private String content; // 评论内容
    /**
     * A long set directly, with no unit or time zone defined here; it is 0 until setCreateTime
     * runs.
     */
    private long createTime; // 评论时间
    private String receiveReplyName; // 评论接收人姓名
    /**
     * Ids are Strings, so matching a replyer id against a receiver id needs equals, and a null on
     * either side must be checked first.
     */
    private String receiveReplyId; // 评论接收人id
    private String receiveReplyUserPic;   // 评论接受人头像

    private String replyerId; // 评论人id
    private String replyerName; // 评论人姓名
    private String replyerUserPic;   // 评论人头像
    /**
     * A String whose allowed values are not listed in this class, so comparisons must use equals
     * rather than ==.
     */
    private String type; // 评论类型

    public String getReplyerUserPic() {
        return replyerUserPic;
    }

    public void setReplyerUserPic(String replyerUserPic) {
        this.replyerUserPic = replyerUserPic;
    }

    public String getReceiveReplyUserPic() {
        return receiveReplyUserPic;
    }

    public void setReceiveReplyUserPic(String receiveReplyUserPic) {
        this.receiveReplyUserPic = receiveReplyUserPic;
    }

    public String getReceiveReplyId() {
        return receiveReplyId;
    }

    public void setReceiveReplyId(String receiveReplyId) {
        this.receiveReplyId = receiveReplyId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getReceiveReplyName() {
        return receiveReplyName;
    }

    public String getReplyerId() {
        return replyerId;
    }

    public String getReplyerName() {
        return replyerName;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setReceiveReplyName(String receiveReplyName) {
        this.receiveReplyName = receiveReplyName;
    }

    public void setReplyerId(String replyerId) {
        this.replyerId = replyerId;
    }

    public void setReplyerName(String replyerName) {
        this.replyerName = replyerName;
    }

    public void setType(String type) {
        this.type = type;
    }

}

/*
 * Groups the data for one page into a single object: a comment list, a post-card list and a user
 * info object. It only stores references, so the lists returned by the getters are the same ones
 * passed to the setters. Each field is null until set.
 */
package com.taltavex.entity;

import java.util.List;

public class WaterCircleMineInfoEntity {

    private List<MyCommentEntity> commentList;
    private List<WaterCircleCardEntity> essayList;
    private MineUserInfoEntity userInfo;

    public List<MyCommentEntity> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<MyCommentEntity> commentList) {
        this.commentList = commentList;
    }

    public List<WaterCircleCardEntity> getEssayList() {
        return essayList;
    }

    public void setEssayList(List<WaterCircleCardEntity> essayList) {
        this.essayList = essayList;
    }

    public MineUserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MineUserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }
}

/*
 * Holds a ranking result: a ranking as text, a medal list, a rank list and user info. Because it
 * implements Serializable, Java serialization writes all four fields. Any non-null MedalEntity,
 * RankEntity or MineUserInfoEntity held here must also be serializable, or writing fails with
 * NotSerializableException.
 */
package com.taltavex.entity;

import java.io.Serializable;
import java.util.List;

public class WaterRankEntity implements Serializable {

    private String ranking; //我的排名
    private List<MedalEntity> medalList; // 奖牌
    private List<RankEntity> ranklist;
    private MineUserInfoEntity userInfo;

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public List<MedalEntity> getMedalList() {
        return medalList;
    }

    public void setMedalList(List<MedalEntity> medalList) {
        this.medalList = medalList;
    }

    public List<RankEntity> getRanklist() {
        return ranklist;
    }

    public void setRanklist(List<RankEntity> ranklist) {
        this.ranklist = ranklist;
    }

    public MineUserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MineUserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }
}

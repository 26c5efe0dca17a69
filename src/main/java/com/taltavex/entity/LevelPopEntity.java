/*
 * Result type of the level request that IsJavascript.openLevelFrame sends; that method puts the
 * whole object into the LevelPopActivity Intent. It carries display data for the current and next
 * level, the water vitality number and four lists: level tasks, level infos, vitality explanations
 * and medals. Because it is passed as a Serializable extra, every nested element type must be
 * Serializable too, and the shown ones are.
 */
package com.taltavex.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 升级弹出框
 */

public class LevelPopEntity implements Serializable {
    private String levelImageUrl;    //      当前等级图标
    private String levelNick;        //      当前等级昵称
    private String nextLevelNick;    //      下一等级昵称
    private String levelRights;      //      当前等级权益
    private String upgradeReward;    //      升级奖励
    private int waterVitality;       //      水活力
    private String nextLevelImageUrl;      //  升级图标
    private List<LevelTaskEntity> levelTaskList;
    private List<LevelInfoEntity> levelInfoList;
    /**
     * Declared as ArrayList, as is medalList, while the other two lists use List.
     */
    private ArrayList<LevelWatervitalityEntity> waterVitalityInfo;
    private ArrayList<MedalEntity> medalList;

    public String getNextLevelImageUrl() {
        return nextLevelImageUrl;
    }

    public String getLevelNick() {
        return levelNick;
    }

    public String getNextLevelNick() {
        return nextLevelNick;
    }

    public String getUpgradeReward() {
        return upgradeReward;
    }

    public List<LevelTaskEntity> getLevelTaskList() {
        return levelTaskList;
    }
    public List<LevelInfoEntity> getLevelInfoList() {
        return levelInfoList;
    }

    public ArrayList<LevelWatervitalityEntity> getWaterVitalityInfo() {
        return waterVitalityInfo;
    }

    public ArrayList<MedalEntity> getMedalList() {
        return medalList;
    }

    public int getWaterVitality() {
        return waterVitality;
    }

    public String getLevelRights() {
        return levelRights;
    }

    public String getLevelImageUrl() {
        return levelImageUrl;
    }
}

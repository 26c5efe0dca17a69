/*
 * Read-only record for one task in LevelPopEntity.levelTaskList. It holds an id and level, a
 * required type and value, progress, an icon, a description, a status string and an androidAction
 * string. The getters return the stored values unchanged, and it is Serializable so it can travel
 * in the level popup Intent.
 */
package com.taltavex.entity;

import java.io.Serializable;

/**
 * 等级 等级飞跃任务    levelTaskList  List<LevelTaskEntity>
 */

public class LevelTaskEntity implements Serializable {
    private String androidAction; //		安卓动作
    private int process;//              进度
    private int id;//	主键
    private int level;// 等级
    private int requiredType;// 要求类型
    private int requiredValue;// 要求值
    private String requiredImg; //       任务图标
    private String requiredDesc;// 任务描述
    private String taskStatus; //      任务状态

    public String getAndroidAction() {
        return androidAction;
    }

    public int getProcess() {
        return process;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getRequiredType() {
        return requiredType;
    }

    public int getRequiredValue() {
        return requiredValue;
    }

    public String getRequiredImg() {
        return requiredImg;
    }

    public String getRequiredDesc() {
        return requiredDesc;
    }

    public String getTaskStatus() {
        return taskStatus;
    }
}

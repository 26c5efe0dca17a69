/*
 * Mutable pair of a command's task id and its int execution status, filled by the constructor or
 * by setters.
 */
package com.taltavex.entity;

public class CommandEntity {

    /**
     * taskId 命令唯一标识
     * taskStatus 执行状态
     */
    private String taskId;
    private int taskStatus;


    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getTaskStatus() {
        return taskStatus;
    }
    public  CommandEntity(String taskId,int taskStatus){
        this.taskId=taskId;
        this.taskStatus=taskStatus;
    }
}

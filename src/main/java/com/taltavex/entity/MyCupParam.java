/*
 * Holds reminder and body settings as plain ints: a reminder start and end, a minute value and an
 * interval, weight, height, age, a gender code, a drink goal and a reminder mode. Setters store
 * any int without range checks. Every field starts at 0, which for rmdMode equals ALL_OFF.
 */
package com.taltavex.entity;

public class MyCupParam {
    private int remindStartTime;
    private int remindEndTime;
    private int timeMinute;
    private int timeInterval;
    private int weight;
    private int height;
    private int age;
    private int gendor;
    private int drinkGoal;
    private int rmdMode;
    /**
     * These are the allowed rmdMode values. They line up as 1 | 2 == 3, so OR-ing ONLY_VIBRATION
     * with ONLY_SOUND gives ALL_ON, and 0 contains neither.
     */
    public static final int ALL_ON = 3;
    public static final int ONLY_VIBRATION = 1;
    public static final int ONLY_SOUND = 2;
    public static final int ALL_OFF = 0;
    /**
     * A public field read and written directly, with no accessor. It starts false and nothing in
     * this class ties it to the other fields.
     */
    public boolean isOnlyTime = false;


    public int getRemindStartTime() {
        return remindStartTime;
    }

    public void setRemindStartTime(int remindStartTime) {
        this.remindStartTime = remindStartTime;
    }

    public int getRemindEndTime() {
        return remindEndTime;
    }

    public void setRemindEndTime(int remindEndTime) {
        this.remindEndTime = remindEndTime;
    }

    public int getTimeMinute() {
        return timeMinute;
    }

    public void setTimeMinute(int timeMinute) {
        this.timeMinute = timeMinute;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGendor() {
        return gendor;
    }

    public void setGendor(int gendor) {
        this.gendor = gendor;
    }

    public int getDrinkGoal() {
        return drinkGoal;
    }

    public void setDrinkGoal(int drinkGoal) {
        this.drinkGoal = drinkGoal;
    }

    public int getRmdMode() {
        return rmdMode;
    }

    public void setRmdMode(int rmdMode) {
        this.rmdMode = rmdMode;
    }
}

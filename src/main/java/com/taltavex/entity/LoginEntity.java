/*
 * Groups a user, that user's water plan, reminder list, drink history and a list of untyped device
 * maps. Only getters exist, and unlike the level entities this class is not Serializable.
 */
package com.taltavex.entity;

import java.util.List;
import java.util.Map;

public class LoginEntity {
    private UserEntity userInfo;

    private UserWaterPlanEntity planInfo;

    private List<UserAlarmClockEntity> remindList;

    private List<UserDrinkwaterEntity> drinkHistoryList;

    private List<Map> deviceList;

    public List<UserDrinkwaterEntity> getDrinkHistoryList() {
        return drinkHistoryList;
    }



    public List<UserAlarmClockEntity> getRemindList() {
        return remindList;
    }

    public UserWaterPlanEntity getPlanInfo() {
        return planInfo;
    }

    public UserEntity getUserInfo() {
        return userInfo;
    }

    public List<Map> getDeviceList() {
        return deviceList;
    }
}

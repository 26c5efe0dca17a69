/*
 * Stores each user's water-intake plan. saveWaterPlan replaces the whole table with one plan, and
 * getWaterPlan returns the first row for a user or null. The update methods change columns in
 * place by user id, building the SET list from the given map and skipping entries whose key or
 * value is empty.
 */
package com.taltavex.dao;

import android.text.TextUtils;

import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.entity.UserWaterPlanEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 饮水目标DAO
 *
 */
public class WaterPlanDao {
    public static boolean saveWaterPlan(IWaterDatabaseHelper helper, UserWaterPlanEntity waterPlan){
        boolean success = true;
        try {
            // Clears every plan row, not only this user's, before inserting the new plan.
            TableUtils.clearTable(helper.getConnectionSource(), UserWaterPlanEntity.class);
            Dao<UserWaterPlanEntity, ?> dao = helper.getEntityDao(UserWaterPlanEntity.class);
            dao.create(waterPlan);
        }catch (SQLException e){
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    public static UserWaterPlanEntity getWaterPlan(IWaterDatabaseHelper helper, String userId){
        UserWaterPlanEntity waterPlan = null;
        try {
            Dao<UserWaterPlanEntity, ?> dao = helper.getEntityDao(UserWaterPlanEntity.class);
            List<UserWaterPlanEntity> plans = dao.queryBuilder().where().eq("userid",userId).query();
            if (plans != null && !plans.isEmpty()){
                // Only the first matching plan is used; null when the user has none or the query
                // fails.
                waterPlan = plans.get(0);
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
        return waterPlan;
    }

    public static void updateWeatherTarget(IWaterDatabaseHelper helper, String userId, int targetInml){
        try {
            Dao<UserWaterPlanEntity,?> planDao = helper.getEntityDao(UserWaterPlanEntity.class);
            // The integer target is placed directly into the statement; the user id is bound as a
            // parameter.
            planDao.updateRaw("UPDATE userwaterplanentity set weathertarget = "+targetInml+" where userid = ?", userId);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    public static void updateWaterPlanField(IWaterDatabaseHelper helper, String userId, String fieldName, String fieldValue){
        Map<String, String> updateMap = new HashMap<String, String>();
        updateMap.put(fieldName, fieldValue);
        updateWaterPlan(helper, userId, updateMap);
    }

    public static void updateWaterPlan(IWaterDatabaseHelper helper, String userId, Map<String, String> headerMap){
        try {
            Dao<UserWaterPlanEntity,?> planDao = helper.getEntityDao(UserWaterPlanEntity.class);
            StringBuffer buffer = new StringBuffer();
            List<String> arguments = new ArrayList<String>();
            buffer.append("UPDATE UserWaterPlanEntity set ");
            Set<Map.Entry<String, String>> entrySet = headerMap.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                // Entries with an empty key or value are skipped and add no column.
                if(TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())){
                }else{
                    buffer.append(entry.getKey());
                    buffer.append("=?,");
                    arguments.add(entry.getValue());
                }
            }
            // Removes the trailing comma. For example, {target: "2000", unit: ""} yields "UPDATE
            // UserWaterPlanEntity set target=? where userid = ?" with arguments ["2000", userId].
            buffer.deleteCharAt(buffer.length()-1);
            buffer.append(" where userid = ?");
            arguments.add(userId);
            planDao.updateRaw(buffer.toString(), arguments.toArray(new String[arguments.size()]));
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * 获取原始sql查询
     * @param helper
     * @return
     */
    public static  GenericRawResults<String[]> getWaterPlanRaw(IWaterDatabaseHelper helper, String userId){
        // Null on failure; otherwise the caller owns the open results.
        GenericRawResults rawResults = null;
        try {
            Dao<UserWaterPlanEntity,?> dao = helper.getEntityDao(UserWaterPlanEntity.class);
            rawResults = dao.queryRaw("select * from "+"userwaterplanentity where userid = ?", userId);
        }catch (SQLException e){
            e.printStackTrace();
        }
        return rawResults;
    }
}

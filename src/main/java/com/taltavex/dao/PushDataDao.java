/*
 * Keeps received push messages in the PushDataEntity table, with counts and deletion keyed on the
 * type column. Saves append rows without clearing, the count methods load matching rows and return
 * how many there are, falling back to 0 on failure, and deleteByType removes a whole type.
 */
package com.taltavex.dao;

import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.entity.PushDataEntity;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * 推送消息
 */
public class PushDataDao {
    /**
     * 存
     */
    public static boolean save(IWaterDatabaseHelper helper, PushDataEntity entity) {
        boolean isSuccess = true;
        try {
            helper.getDao(PushDataEntity.class).create(entity);
        } catch (SQLException e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 存
     */
    public static boolean saveAll(IWaterDatabaseHelper helper, List<PushDataEntity> list) {
        boolean isSuccess = true;
        try {
            // Adds the list to the existing rows; nothing is cleared first.
            helper.getDao(PushDataEntity.class).create(list);
        } catch (SQLException e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }


    /**
     * 根据类型取推送
     */
    public static int countByType(IWaterDatabaseHelper helper, int type) {
        // The count is the size of the fetched list, so every matching row is loaded; a failed
        // query yields 0.
        List<PushDataEntity> arrayList = null;
        try {
            QueryBuilder<PushDataEntity, Integer> builder = helper.getIntegerDao(PushDataEntity.class).queryBuilder();
            builder.where().eq("type", type);
            arrayList = builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return arrayList == null ? 0 : arrayList.size();
    }

    /**
     * 根据类型取推送
     */
    public static int countByTypes(IWaterDatabaseHelper helper, Object... type) {
        List<PushDataEntity> arrayList = null;
        try {
            QueryBuilder<PushDataEntity, Integer> builder = helper.getIntegerDao(PushDataEntity.class).queryBuilder();
            // Matches any of the given types, e.g. countByTypes(helper, 1, 2) counts rows whose
            // type is 1 or 2; any Exception, not only SQLException, is caught and gives 0.
            builder.where().in("type", type);
            arrayList = builder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList == null ? 0 : arrayList.size();
    }

    /**
     * 删除一组推送数据
     */
    public static void deleteByType(IWaterDatabaseHelper helper, int type) {
        try {
            DeleteBuilder<PushDataEntity, Integer> deleteBuilder = helper.getIntegerDao(PushDataEntity.class).deleteBuilder();
            // Removes every row of that type; a failure is printed and not reported.
            deleteBuilder.where().eq("type", type);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public static GenericRawResults<String[]> getPushDataRaw(IWaterDatabaseHelper helper) {
        GenericRawResults<String[]> rawResults = null;
        try {
            // Raw rows as String arrays, or null when the query throws.
            rawResults = helper.getDao(PushDataEntity.class).queryRaw("select * from pushdataentity");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rawResults;
    }

}

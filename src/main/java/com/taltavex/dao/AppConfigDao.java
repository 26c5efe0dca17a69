/*
 * Keeps the app configuration as a single AppConfigEntity row: save empties the table and inserts
 * the new entity, and query reads the first row or falls back to a fresh entity, so its callers
 * never get null.
 */
package com.taltavex.dao;

import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.entity.AppConfigEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class AppConfigDao {

    //存
    public static boolean save(IWaterDatabaseHelper helper, AppConfigEntity entity) {
        boolean isSuccess = true;
        try {
            // Clearing first keeps at most one row; if the clear throws, nothing is inserted and
            // false is returned.
            TableUtils.clearTable(helper.getConnectionSource(), AppConfigEntity.class);
            helper.getDao(AppConfigEntity.class).create(entity);
        } catch (SQLException e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    //取
    public static AppConfigEntity query(IWaterDatabaseHelper helper) {
        AppConfigEntity entity = null;
        try {
            Dao<AppConfigEntity, Integer> dao = helper.getDao(AppConfigEntity.class);
            entity = dao.queryForFirst(dao.queryBuilder().prepare());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the table is empty or the read throws, a new AppConfigEntity is returned instead of
        // null.
        if(entity == null)entity = new AppConfigEntity();
        return entity;
    }

    public static GenericRawResults<String[]> getAppConfigRaw(IWaterDatabaseHelper helper) {
        GenericRawResults<String[]> rawResults = null;
        try {
            rawResults = helper.getDao(AppConfigEntity.class).queryRaw("select * from appconfigentity");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rawResults;
    }
}

/*
 * Stores friends in the FriendEntity table: save appends one row, saveAll replaces the table,
 * delete removes rows by friendId, and search and queryAll read rows sorted by the Pinyin column.
 * Errors are printed and turn into a false or null result rather than an exception.
 */
package com.taltavex.dao;

import android.text.TextUtils;

import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.entity.FriendEntity;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息数据存取
 */
public class FriendDao {
    /**
     * 存一条
     */
    public static boolean save(IWaterDatabaseHelper helper, FriendEntity entity) {
        boolean isSuccess = true;
        try {
            // Appends without clearing, unlike saveAll.
            helper.getDao(FriendEntity.class).create(entity);
        } catch (SQLException e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 存
     */
    public static boolean saveAll(IWaterDatabaseHelper helper, List<FriendEntity> list) {
        boolean isSuccess = true;
        // Emptying the table first makes the list the full friend set; a failed clear is printed
        // and the insert still runs.
        clear(helper);
        try {
            helper.getDao(FriendEntity.class).create(list);
        } catch (SQLException e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 删除一条item
     */
    public static void delete(IWaterDatabaseHelper helper, FriendEntity entity) {
        try {
            DeleteBuilder<FriendEntity, Integer> deleteBuilder = helper.getIntegerDao(FriendEntity.class).deleteBuilder();
            // Removes every row with this friendId.
            deleteBuilder.where().eq("friendId", entity.getFriendId());
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索
     */
    public static ArrayList<FriendEntity> search(IWaterDatabaseHelper helper, String key) {
        ArrayList<FriendEntity> arrayList = null;
        try {
            QueryBuilder<FriendEntity, Integer> builder = helper.getIntegerDao(FriendEntity.class).queryBuilder();
            // An empty or null key returns every friend, the same result as queryAll.
            if (TextUtils.isEmpty(key)) {
                arrayList = (ArrayList<FriendEntity>) builder.orderByRaw("Pinyin").query();
            } else {
                // The key is matched as a substring of mobile, nickname or Pinyin, so "zh" finds a
                // friend whose Pinyin is "zhangsan"; % or _ inside the key act as LIKE wildcards.
                builder.where().like("friendMobile", "%" + key + "%").or().like("userNick", "%" + key + "%").or().like("Pinyin", "%" + key + "%");
                // Results are sorted by Pinyin ascending; null is returned when the query throws.
                arrayList = (ArrayList<FriendEntity>) builder.orderByRaw("Pinyin").query();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * 取
     */
    public static ArrayList<FriendEntity> queryAll(IWaterDatabaseHelper helper) {
        ArrayList<FriendEntity> arrayList = null;
        try {
            QueryBuilder<FriendEntity, Integer> builder = helper.getIntegerDao(FriendEntity.class).queryBuilder();
            arrayList = (ArrayList<FriendEntity>) builder.orderByRaw("Pinyin").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public static GenericRawResults<String[]> getFriendsRaw(IWaterDatabaseHelper helper) {
        GenericRawResults<String[]> rawResults = null;
        try {
            // Returns every column of every friend as String arrays, or null on failure.
            rawResults = helper.getDao(FriendEntity.class).queryRaw("select * from friendentity");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rawResults;
    }



    /**
     * 清掉数据库
     */
    public static void clear(IWaterDatabaseHelper helper) {
        try {
            // Removes all rows but keeps the table; a failure is only printed.
            TableUtils.clearTable(helper.getConnectionSource(), FriendEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}

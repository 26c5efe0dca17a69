/*
 * Records quick payment entries in the QuickPaymentEntity table, keyed by userID and scoped to the
 * logged-in user through loginUserId. save inserts a record and, if the insert throws, refreshes
 * only the stored currentTime of rows with the same userID, using updateFields to build that
 * UPDATE from a map. Reads filter by the id that UserDao.getUserId returns and list the newest
 * currentTime first, and search narrows that by a userID substring.
 */
package com.taltavex.dao;

import android.text.TextUtils;

import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.entity.AddressListEntity;
import com.taltavex.entity.QuickPaymentEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快捷缴费记录
 */
public class QuickPaymentDao {

    /**
     * 存
     */
    public static boolean save(IWaterDatabaseHelper helper, QuickPaymentEntity entity) {
        boolean isSuccess = true;
        try {
            helper.getDao(QuickPaymentEntity.class).create(entity);
        } catch (SQLException e) {
            // false is returned even when the time update below succeeds; that update matches on
            // userID alone, so every row with this userID gets the new time whatever its
            // loginUserId.
            isSuccess = false;
            //只是把时间改了
            updateField(helper, entity.getUserID(), "currentTime", entity.getCurrentTime());
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 存
     */
    public static boolean saveAll(IWaterDatabaseHelper helper, List<QuickPaymentEntity> list) {
        boolean isSuccess = true;
        // The table is emptied first, so the list replaces the records of every login user, not
        // only the current one.
        clear(helper);
        try {
            helper.getDao(QuickPaymentEntity.class).create(list);
        } catch (SQLException e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 更新一个字段
     */
    public static void updateField(IWaterDatabaseHelper helper, String id, String key, String value) {
        // Wraps the single pair in a map and goes through updateFields.
        Map<String, String> keyMap = new HashMap<String, String>();
        keyMap.put(key, value);
        updateFields(helper, id, keyMap);
    }

    /**
     * 更新多个字段
     */
    public static void updateFields(IWaterDatabaseHelper helper, String id, Map<String, String> keyMap) {
        try {
            Dao<AddressListEntity, Integer> dao = helper.getDao(AddressListEntity.class);
            List<String> args = new ArrayList<String>();
            StringBuffer sb = new StringBuffer();
            sb.append("UPDATE QuickPaymentEntity set ");
            // Only entries with a non-empty key and value become "key=?," and their values are
            // bound in the same order; e.g. {currentTime=T} with id U runs "UPDATE
            // QuickPaymentEntity set currentTime=? where userID = ?" with args [T, U].
            for (Map.Entry<String, String> entry : keyMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey())
                        && !TextUtils.isEmpty(entry.getValue())) {
                    sb.append(entry.getKey());
                    sb.append("=");
                    sb.append("?");
                    sb.append(",");
                    args.add(entry.getValue());
                }
            }
            // Removes the trailing comma before the where clause is appended.
            sb.deleteCharAt(sb.length() - 1);
            sb.append(" where userID = ?");
            args.add(id);
            dao.updateRaw(sb.toString(), args.toArray(new String[args.size()]));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除一条item
     */
    public static void delete(IWaterDatabaseHelper helper, QuickPaymentEntity entity) {
        try {
            DeleteBuilder<QuickPaymentEntity, Integer> deleteBuilder = helper.getIntegerDao(QuickPaymentEntity.class).deleteBuilder();
            // Removes every row with this userID, across all login users.
            deleteBuilder.where().eq("userID", entity.getUserID());
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取
     */
    public static ArrayList<QuickPaymentEntity> queryByUser(IWaterDatabaseHelper helper) {
        // Rows are limited to the login user id read from UserDao, then sorted by currentTime
        // descending; null is returned when the query throws.
        String loginUserId = UserDao.getUserId(helper);
        ArrayList<QuickPaymentEntity> arrayList = null;
        try {
            QueryBuilder<QuickPaymentEntity, Integer> builder = helper.getIntegerDao(QuickPaymentEntity.class).queryBuilder();
            builder.where().eq("loginUserId", loginUserId);
            arrayList = (ArrayList<QuickPaymentEntity>)  builder.orderBy("currentTime", false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * 搜索
     */
    public static ArrayList<QuickPaymentEntity> search(IWaterDatabaseHelper helper, String key) {
        String loginUserId = UserDao.getUserId(helper);
        ArrayList<QuickPaymentEntity> arrayList = null;
        try {
            QueryBuilder<QuickPaymentEntity, Integer> builder = helper.getIntegerDao(QuickPaymentEntity.class).queryBuilder();
            // An empty key returns the logged-in user's records, newest currentTime first, like the
            // filtered branch below.
            if (TextUtils.isEmpty(key)) {
                arrayList = queryByUser(helper);
            } else {
                // A row must belong to the login user and contain the key inside its userID; % or
                // _ in the key act as wildcards.
                builder.where().eq("loginUserId", loginUserId).and().like("userID", "%" + key + "%");
                arrayList = (ArrayList<QuickPaymentEntity>) builder.orderBy("currentTime", false).query();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    public static GenericRawResults<String[]> getQuickPaymentsRaw(IWaterDatabaseHelper helper) {
        GenericRawResults<String[]> rawResults = null;
        try {
            // Raw rows as String arrays, or null on failure.
            rawResults = helper.getDao(QuickPaymentEntity.class).queryRaw("select * from quickpaymententity");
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
            TableUtils.clearTable(helper.getConnectionSource(), QuickPaymentEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}

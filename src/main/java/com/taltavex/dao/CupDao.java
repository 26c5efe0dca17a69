/*
 * Reads and writes a user's cups. Ordinary cups are ranked by their lasttime column, and
 * updateCupLastTime stamps that column with the current time, which moves a cup to the front of
 * queryCups' ordering. When a user has no ordinary cups, queryCups creates the factory defaults
 * and returns those instead. In full mode, queryCups puts up to four type-5 rows first, in a fixed
 * typeid order, ahead of the most recent ordinary cups.
 */
package com.taltavex.dao;

import android.text.TextUtils;

import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.entity.UserCupEntity;
import com.taltavex.module.drinkwater.DrinkwaterFactory;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 杯子DAO
 *
 */
public class CupDao {

    /**
     * Cap on how many ordinary cups queryCups returns in full mode.
     */
    public static final int DEFAULT_CUP_COUNT = 4;

    public static List<UserCupEntity> createDefaultCups(IWaterDatabaseHelper helper, String userId) {
        List<UserCupEntity> cups;
        try {
            Dao<UserCupEntity, ?> dao = helper.getEntityDao(UserCupEntity.class);
            cups = DrinkwaterFactory.getGlassCups(userId);
            dao.create(cups);
        } catch (SQLException e) {
            e.printStackTrace();
            // On failure an empty list is returned, not the factory list, because nothing was
            // stored.
            cups = new ArrayList<UserCupEntity>();
        }
        return cups;
    }

    /**
     * 保存杯子
     *
     * @param helper
     * @param cup
     */
    public static void saveCup(IWaterDatabaseHelper helper, UserCupEntity cup) {
        try {
            Dao<UserCupEntity, ?> dao = helper.getEntityDao(UserCupEntity.class);
            dao.create(cup);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存杯子列表
     *
     * @param helper
     * @param cups
     */
    public static void saveCups(IWaterDatabaseHelper helper, List<UserCupEntity> cups) {
        try {
            Dao<UserCupEntity, ?> dao = helper.getEntityDao(UserCupEntity.class);
            dao.create(cups);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有杯子
     *
     * @param helper
     * @param userId
     * @return
     */
    public static List<UserCupEntity> getCups(IWaterDatabaseHelper helper, String userId) {
        return queryCups(helper, userId, false);
    }

    public static List<UserCupEntity> queryCups(IWaterDatabaseHelper helper, String userId, boolean needFullParam) {
        List<UserCupEntity> cups = new ArrayList<UserCupEntity>();
        try {
            Dao<UserCupEntity, ?> dao = helper.getEntityDao(UserCupEntity.class);
            // Each of the four type-5 lookups returns at most one row, matched on typeid 3, 6, 7
            // and 2 respectively.
            List<UserCupEntity> cups3 = dao.queryBuilder().limit(1L).where().eq("userid", userId).and().eq("type", 5).and().eq("typeid", 3).query();
            List<UserCupEntity> cups6 = dao.queryBuilder().limit(1L).where().eq("userid", userId).and().eq("type", 5).and().eq("typeid", 6).query();
            List<UserCupEntity> cups7 = dao.queryBuilder().limit(1L).where().eq("userid", userId).and().eq("type", 5).and().eq("typeid", 7).query();
            List<UserCupEntity> cups2 = dao.queryBuilder().limit(1L).where().eq("userid", userId).and().eq("type", 5).and().eq("typeid", 2).query();
            // Ordinary cups are all non-type-5 rows, ordered by lasttime descending so the most
            // recently used comes first.
            List<UserCupEntity> cups4 = dao.queryBuilder().orderBy("lasttime", false).where().eq("userid", userId).and().ne("type", "5").query();
            if (cups4 == null || cups4.isEmpty()) {
                // A user with no ordinary cups gets the defaults created and stored here.
                cups4 = createDefaultCups(helper, userId);
            }
            // Full mode needs a non-empty userId; otherwise only the ordinary cups are returned.
            if (needFullParam && !TextUtils.isEmpty(userId)) {
                // The order is fixed: typeid 3, 6, 7, 2, then ordinary cups. For example, with all
                // four present and six ordinary cups, the list holds 4 + 4 = 8 entries.
                cups.addAll(cups3);
                cups.addAll(cups6);
                cups.addAll(cups7);
                cups.addAll(cups2);
                // At most four ordinary cups are taken; fewer are taken when fewer exist.
                cups.addAll(cups4.subList(0, Math.min(DEFAULT_CUP_COUNT, cups4.size())));
            } else {
                // Returns the queried or default list itself, with no cap applied.
                cups = cups4;
            }
        } catch (SQLException e) {
            // The queries run before anything is added, so a failure returns the empty list.
            e.printStackTrace();
        }
        return cups;
    }

    /**
     * 获取原始sql查询
     *
     * @param helper
     * @return
     */
    public static GenericRawResults<String[]> getCupsRaw(IWaterDatabaseHelper helper, String userId) {
        GenericRawResults rawResults = null;
        try {
            Dao<UserCupEntity, ?> dao = helper.getEntityDao(UserCupEntity.class);
            rawResults = dao.queryRaw("select * from " + "usercupentity where userid = ?", userId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return rawResults;
    }

    public static void updateCupLastTime(IWaterDatabaseHelper helper, String userId, String name) {
        try {
            Dao<UserCupEntity, ?> userCupDao = helper.getEntityDao(UserCupEntity.class);
            // Only rows with type 2 and typeid equal to name are stamped, with the current time in
            // milliseconds.
            userCupDao.updateRaw("UPDATE usercupentity set lasttime = "
                            + System.currentTimeMillis() + " where userid = ?"
                            + " and type = 2 and typeid = ?", userId, name);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除杯子
     *
     * @param helper
     * @param userId
     * @param cupName
     */
    public static void deleteCup(IWaterDatabaseHelper helper, String userId, String cupName, String drinkTypeType) {
        try {
            Dao<UserCupEntity, ?> dao = helper.getEntityDao(UserCupEntity.class);
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            Where<UserCupEntity, ?> where = deleteBuilder.where();
            where.eq("userid", userId).and().eq("name", cupName + "&&" + drinkTypeType);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Stores drink records and answers time-window questions about them. Windows are given as
 * hour*100+minute and mapped onto today's date, from the start of the first minute to second 59 of
 * the last. getLatestDrinkwater, getTotalIntake and getDrinkTypeSums all use the same window
 * conversion. Records are identified by user id plus drinktime, which the upload-marking and
 * delete paths use in place of an entity id. Deleting a record that was already uploaded posts a
 * drink-delete event on the EventBus.
 */
package com.taltavex.dao;

import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.entity.UserDrinkwaterEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 饮水DAO
 *
 */
public class DrinkwaterDao {
    /**
     * 保存饮水纪录
     * @param helper
     * @param drinkList
     * @return
     */
    public static boolean saveDrinkwaterRecords(IWaterDatabaseHelper helper, List<UserDrinkwaterEntity> drinkList){
        boolean success = true;
        try {
            Dao<UserDrinkwaterEntity, ?> dao = helper.getEntityDao(UserDrinkwaterEntity.class);
            // Inserts one at a time: a failure stops the loop, keeps the records already inserted
            // and makes the method return false.
            for (UserDrinkwaterEntity drink : drinkList) {
                dao.create(drink);
            }
        }catch (SQLException e){
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 获取未上传的饮水记录
     * @param helper
     * @param userId
     * @return
     */
    public static List<UserDrinkwaterEntity> getUnuploadedDrinkwater(IWaterDatabaseHelper helper, String userId){
        List<UserDrinkwaterEntity> results;
        try {
            Dao<UserDrinkwaterEntity, ?> dao = helper.getEntityDao(UserDrinkwaterEntity.class);
            // Matches rows whose isuploaded flag is false; callers always get a list, never null.
            results = dao.queryBuilder().where().eq("userid", userId).and().eq("isuploaded", false).query();
            if(results == null){
                results = new ArrayList<UserDrinkwaterEntity>();
            }
        }catch (SQLException e){
            e.printStackTrace();
            results = new ArrayList<UserDrinkwaterEntity>();
        }
        return results;
    }

    /**
     * 标志饮水记录已上传
     * @param helper
     * @param userId
     * @param records the records that were sent; one saved while they were sent stays unsent
     */
    public static void markDrinkwaterUploaded(IWaterDatabaseHelper helper, String userId, List<UserDrinkwaterEntity> records){
        try {
            Dao<UserDrinkwaterEntity,?> drinkwaterDao = helper.getEntityDao(UserDrinkwaterEntity.class);
            for (UserDrinkwaterEntity record : records) {
                // Each record is matched by user id and drinktime, sent as a string. A failure
                // stops the loop, leaving later records unmarked.
                drinkwaterDao.updateRaw("UPDATE userdrinkwaterentity set isuploaded = '1' where userid = ? and drinktime = ?", userId, String.valueOf(record.getDrinktime()));
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * 获得今天某个时间段内的所有饮水记录
     * @param helper
     * @param starttime
     * @param endtime
     * @param ascending 是否按饮水时间升序
     * @return
     */
    public static List<UserDrinkwaterEntity> getDrinkwaterBetween(IWaterDatabaseHelper helper, String userId, int starttime, int endtime, boolean ascending){
        List<UserDrinkwaterEntity> results;
        try {
            Dao<UserDrinkwaterEntity, ?> dao = helper.getEntityDao(UserDrinkwaterEntity.class);
            // The Calendar keeps today's date, so the window always falls on the current day.
            Calendar now =Calendar.getInstance();
            // The window start is hour*100+minute. For example, 930 becomes 09:30:00.
            now.set(Calendar.HOUR_OF_DAY, starttime/100);
            now.set(Calendar.MINUTE, starttime%100);
            now.set(Calendar.SECOND, 0);
            long startTimeMills = now.getTimeInMillis();
            now.set(Calendar.HOUR_OF_DAY, endtime/100);
            now.set(Calendar.MINUTE, endtime%100);
            // Second 59 makes the end minute inclusive. For example, 1200 ends at 12:00:59.
            now.set(Calendar.SECOND, 59);
            long endTimeMills = now.getTimeInMillis();
            // The between filter is inclusive at both ends; ascending decides the drinktime order.
            results = dao.queryBuilder().orderBy("drinktime", ascending).where().eq("userid", userId).and().between("drinktime", startTimeMills, endTimeMills).query();
            if(results == null){
                results = new ArrayList<UserDrinkwaterEntity>();
            }
        }catch (SQLException e){
            // Failures yield an empty list, so callers can iterate without a null check.
            e.printStackTrace();
            results = new ArrayList<UserDrinkwaterEntity>();
        }
        return results;
    }

    public static UserDrinkwaterEntity getLatestDrinkwater(IWaterDatabaseHelper helper, String userid, int starttime, int endtime){
        List<UserDrinkwaterEntity> drinkList = getDrinkwaterBetween(helper, userid, starttime, endtime, true);
        // Results are ascending, so the last element is the latest. An empty window yields a new
        // blank entity, never null.
        return drinkList.isEmpty() ? (new UserDrinkwaterEntity()) : drinkList.get(drinkList.size()-1);
    }

    public static int getTotalIntake(IWaterDatabaseHelper helper, String userId, int starttime, int endtime) {
        // Sums getDrinkintake over the window and returns 0 when the window is empty.
        List<UserDrinkwaterEntity> drinkList = getDrinkwaterBetween(helper, userId, starttime, endtime, true);
        int sum = 0;
        for (UserDrinkwaterEntity itemDrink : drinkList) {
            sum += itemDrink.getDrinkintake();
        }
        return sum;
    }

    public static List<String[]> getDrinkTypeSums(IWaterDatabaseHelper helper, String userId, int starttime, int endtime) {
        GenericRawResults rawResults = null;
        List<String[]> results = null;
        try {
            Dao<UserDrinkwaterEntity, ?> dao = helper.getEntityDao(UserDrinkwaterEntity.class);
            Calendar now = Calendar.getInstance();
            now.set(Calendar.HOUR_OF_DAY, starttime / 100);
            now.set(Calendar.MINUTE, starttime % 100);
            now.set(Calendar.SECOND, 0);
            long startTimeMills = now.getTimeInMillis();
            now.set(Calendar.HOUR_OF_DAY, endtime / 100);
            now.set(Calendar.MINUTE, endtime % 100);
            now.set(Calendar.SECOND, 59);
            long endTimeMills = now.getTimeInMillis();
            // Each row holds drinktype, drinktypeid and the summed intake as strings, one row for
            // each distinct pair in the window.
            rawResults = dao.queryRaw("select drinktype,drinktypeid,sum(drinkintake) from userdrinkwaterentity where userid = ? and drinktime between " + startTimeMills + " and " + endTimeMills + "  group by drinktype,drinktypeid", userId);
            results = rawResults.getResults();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null on failure; callers must check it.
        return results;
    }

    /**
     *
     * 获取时间range之前最后一条drinktype不为2的记录
     * @param helper
     * @param userId
     * @return
     */
    public static UserDrinkwaterEntity getLastDrinkBefore(IWaterDatabaseHelper helper, String userId, final long range){
        UserDrinkwaterEntity lastDrink = null;
        try {
            Dao<UserDrinkwaterEntity, ?> dao = helper.getEntityDao(UserDrinkwaterEntity.class);
            // Rows are ascending by drinktime, exclude drinktype "2" and stop at range inclusive.
            List<UserDrinkwaterEntity> results = dao.queryBuilder().orderByRaw("drinktime").where().eq("userid", userId).and().ne("drinktype", "2").and().le("drinktime",range).query();
            if(results != null && !results.isEmpty()){
                    // The last row is the one closest to range. Null is returned when no row
                    // qualifies.
                    lastDrink = results.get(results.size()-1);    //只取离range最近的一条记录
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
        return lastDrink;
    }

    public static void deleteDrinkwater(IWaterDatabaseHelper helper, UserDrinkwaterEntity drink){
        try {
            Dao<UserDrinkwaterEntity, ?> dao = helper.getEntityDao(UserDrinkwaterEntity.class);
            // Reads the matching rows before deleting, since the uploaded flag is needed after the
            // rows are gone.
            List<UserDrinkwaterEntity> result = dao.queryBuilder().where().eq("userid",drink.getUserid()).and().eq("drinktime", drink.getDrinktime()).query();
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            Where<UserDrinkwaterEntity, ?> where = deleteBuilder.where();
            where.eq("userid", drink.getUserid()).and().eq("drinktime", drink.getDrinktime());
            deleteBuilder.delete();
            // The event fires only when the first matching row had been uploaded; a local-only
            // record is deleted silently.
            if(result != null && !result.isEmpty() && result.get(0).isUpLoaded()){
                long drinktime = result.get(0).getDrinktime();
                EventBus.getDefault().post(String.valueOf(drinktime), "action_drinkwater_delete_drink"); // the subscribers take a String
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    public static List<UserDrinkwaterEntity> getDrinkwaterByCup(IWaterDatabaseHelper helper, String userId, String cupName, int startTime, int endTime, boolean ascending) {
        List<UserDrinkwaterEntity> results;
        try {
            Dao<UserDrinkwaterEntity, ?> dao = helper.getEntityDao(UserDrinkwaterEntity.class);
            Calendar now = Calendar.getInstance();
            now.set(Calendar.HOUR_OF_DAY, startTime / 100);
            now.set(Calendar.MINUTE, startTime % 100);
            now.set(Calendar.SECOND, 0);
            long startTimeMills = now.getTimeInMillis();
            now.set(Calendar.HOUR_OF_DAY, endTime / 100);
            now.set(Calendar.MINUTE, endTime % 100);
            now.set(Calendar.SECOND, 59);
            long endTimeMills = now.getTimeInMillis();
            // Filters on drinkcupid equal to cupName, newest first, within today's window.
            results = dao.queryBuilder().orderBy("drinktime", false).where().eq("userid", userId).and().eq("drinkcupid", cupName).and().between("drinktime", startTimeMills, endTimeMills).query();
            if (results == null) {
                results = new ArrayList<UserDrinkwaterEntity>();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            results = new ArrayList<UserDrinkwaterEntity>();
        }
        return results;
    }

    /**
     * 获取原始sql查询
     * @param helper
     * @return
     */
    public static  GenericRawResults<String[]> getDrinkwaterRaw(IWaterDatabaseHelper helper, String userId){
        GenericRawResults rawResults = null;
        try {
            Dao<UserDrinkwaterEntity,?> dao = helper.getEntityDao(UserDrinkwaterEntity.class);
            rawResults = dao.queryRaw("select * from "+"userdrinkwaterentity where userid = ?", userId);
        }catch (SQLException e){
            e.printStackTrace();
        }
        return rawResults;
    }
}

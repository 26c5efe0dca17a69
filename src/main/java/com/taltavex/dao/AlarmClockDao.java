/*
 * Stores a user's drink reminders and works out when the next one is due. Saving and deleting also
 * update the alarm list held by DrinkwaterAlarmReceiver, so the receiver and the table are kept in
 * step. Reading a user with no rows builds, saves and returns a default set, which makes
 * getAlarmClocks return a non-empty list unless the database call fails. getSecondsToNextAlarm
 * encodes clock times as hour*100+minute, both in its SQL filter and in its arithmetic, and falls
 * back to getAlarmClocks when no alarm is left today.
 */
package com.taltavex.dao;

import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.entity.UserAlarmClockEntity;
import com.taltavex.module.drinkwater.seting.alarmclock.DrinkwaterAlarmReceiver;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 闹钟DAO
 *
 */
public class AlarmClockDao {
    /**
     * 保存闹钟列表
     * @param helper
     * @param alarmClockList
     * @return
     */
    public static boolean saveAlarmClocks(IWaterDatabaseHelper helper, List<UserAlarmClockEntity> alarmClockList){
        boolean success = true;
        // The receiver is given the list before the database write, so it holds the new list even
        // when the write below throws.
        DrinkwaterAlarmReceiver.setAlarmList(alarmClockList);
        try {
            // Clears the whole table, not just this user's rows, before inserting the new list.
            TableUtils.clearTable(helper.getConnectionSource(), UserAlarmClockEntity.class);
            Dao<UserAlarmClockEntity, ?> dao = helper.getEntityDao(UserAlarmClockEntity.class);
            dao.create(alarmClockList);
        }catch (SQLException e){
            // Any SQLException yields false; rows removed by the clear are not restored.
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    /**
     * 获取所有闹钟，没有时创建默认闹钟
     * @param helper
     * @return
     */
    public static List<UserAlarmClockEntity> getAlarmClocks(IWaterDatabaseHelper helper, String userId){
        List<UserAlarmClockEntity> alarmClocks = null;
        try {
            QueryBuilder queryBuilder = helper.getEntityDao(UserAlarmClockEntity.class).queryBuilder();
            Where where = queryBuilder.where();
            alarmClocks = where.eq("userid", userId).query();
            // Users with no stored alarms get the default set, which createDefaultAlarmClocks also
            // saves.
            if (alarmClocks == null || alarmClocks.isEmpty()){
                alarmClocks = createDefaultAlarmClocks(helper, userId);
            } else {
                // Stored rows are sorted in memory by getAlarmtime, earliest first.
                sortAlarmClocks(alarmClocks);
            }
        }catch (SQLException e){
            e.printStackTrace();
            // Returns null on failure, unlike the empty-result case.
            alarmClocks = null;
        }
        return alarmClocks;
    }

    /**
     * 获取原始sql查询
     * @param helper
     * @return
     */
    public static  GenericRawResults<String[]> getAlarmClocksRaw(IWaterDatabaseHelper helper, String userId){
        // Null on failure; otherwise the caller owns the open results.
        GenericRawResults rawResults = null;
        try {
            Dao<UserAlarmClockEntity,?> dao = helper.getEntityDao(UserAlarmClockEntity.class);
            rawResults = dao.queryRaw("select * from "+"useralarmclockentity where userid = ?", userId);
        }catch (SQLException e){
            e.printStackTrace();
        }
        return rawResults;
    }

    /**
     * 删除闹钟列表
     * @param helper
     * @param userId
     */
    public static void deleteAlarmClocks(IWaterDatabaseHelper helper, String userId){
        // The receiver's list is cleared before the delete, even if the delete then fails.
        DrinkwaterAlarmReceiver.setAlarmList(null);
        try {
            Dao<UserAlarmClockEntity, ?> dao = helper.getEntityDao(UserAlarmClockEntity.class);
            DeleteBuilder deleteBuilder = dao.deleteBuilder();
            Where<UserAlarmClockEntity, ?> where = deleteBuilder.where();
            where.eq("userid", userId);
            deleteBuilder.delete();
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     *   获取当前时间到后一个闹钟时间的秒数时间
     *   @param userId
     *   @return
     */
    public static int getSecondsToNextAlarm(IWaterDatabaseHelper helper, String userId){
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Stays 0 if anything in the try block throws, including a null alarm list from
        // getAlarmClocks.
        int timeBetween = 0;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("select ");
            sb.append("androidAlarmtime");
            sb.append(" from ").append("useralarmclockentity");
            sb.append(" where userid = ?");
            // 只查比当前时间晚的闹钟
            sb.append(" and androidAlarmtime").append(" > ").append(hour*100+minute);
            // 限制个数
            sb.append(" order by androidAlarmtime").append(" limit 1");
            Dao<UserAlarmClockEntity,?> userAlarmClockDao = helper.getEntityDao(UserAlarmClockEntity.class);
            GenericRawResults<String[]> rawResults = userAlarmClockDao.queryRaw(sb.toString(), userId);
            // Holds the target time as hour*100+minute, plus 2400 when it falls on the next day.
            Integer time = null;
            List<String[]> results = rawResults.getResults();
            if(results != null && !results.isEmpty()){
                // 查获下一个闹钟
                time = Integer.parseInt(results.get(0)[0]);
            }else{
                // 查获第一个闹钟，算作第二天
                List<UserAlarmClockEntity> alarmClocks = getAlarmClocks(helper, userId);
                // With no alarm later today, the earliest alarm plus 2400 is used. For example,
                // 710 becomes 3110, which is read below as hour 31, 7:10 tomorrow.
                time =alarmClocks.get(0).getAlarmtime()+2400;
            }
            int afterHour = time/100;
            int afterMinute = time%100;
            // Minutes from now to the target. At 14:05 with target 1430 this gives 14*60+30 -
            // (14*60+5) = 25.
            timeBetween = afterHour*60+afterMinute-hour*60-minute;
            // Converts to seconds, drops the seconds already past in this minute and adds five. At
            // 14:05:20 that is 25*60 - 20 + 5 = 1485.
            timeBetween = timeBetween*60-calendar.get(Calendar.SECOND)+5;
        }catch (Exception e){
            e.printStackTrace();
        }
        return timeBetween;
    }
    
    /**
     * Orders alarm entities by getAlarmtime ascending: the result is negative when the first is
     * earlier.
     */
    static Comparator alarmTimeComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            return compareAlarmClocks((UserAlarmClockEntity)o1, (UserAlarmClockEntity)o2);
        }
        public int compareAlarmClocks(UserAlarmClockEntity u1, UserAlarmClockEntity u2) {
            return u1.getAlarmtime() - u2.getAlarmtime();
        }
    };

    public static void sortAlarmClocks(List<UserAlarmClockEntity> alarmClocks){
        Collections.sort(alarmClocks, alarmTimeComparator);
    }

    /**
     * Builds the defaults and persists them with saveAlarmClocks, which clears the table and
     * updates the receiver, then returns the list even if saving failed.
     */
    public static List<UserAlarmClockEntity> createDefaultAlarmClocks(IWaterDatabaseHelper helper, String userid){
        List<UserAlarmClockEntity> alarmClocks = buildDefaultAlarmClocks(userid);
        saveAlarmClocks(helper, alarmClocks);
        return alarmClocks;
    }

    /**
     * The nine defaults are listed in ascending order of their second argument, so the list needs
     * no sort.
     */
    public static List<UserAlarmClockEntity> buildDefaultAlarmClocks(String userid){
        List<UserAlarmClockEntity> alarmClocks = new ArrayList<UserAlarmClockEntity>();
        alarmClocks.add(new UserAlarmClockEntity(userid, 710, 455, 1));
        alarmClocks.add(new UserAlarmClockEntity(userid, 930, 227, 0));
        alarmClocks.add(new UserAlarmClockEntity(userid, 1100,227, 0));
        alarmClocks.add(new UserAlarmClockEntity(userid, 1230,227, 2));
        alarmClocks.add(new UserAlarmClockEntity(userid, 1430,227, 0));
        alarmClocks.add(new UserAlarmClockEntity(userid, 1600,227, 0));
        alarmClocks.add(new UserAlarmClockEntity(userid, 1730,227, 3));
        alarmClocks.add(new UserAlarmClockEntity(userid, 1930,227, 0));
        alarmClocks.add(new UserAlarmClockEntity(userid, 2200,231, 4));
        return alarmClocks;
    }
}

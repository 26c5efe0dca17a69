/*
 * Checks user-picked reminder times against per-type time windows and a minimum gap, and builds a
 * default set of drink-water reminders from a water plan's getup, lunch, dinner and sleep times.
 * Times appear in two forms: HHMM integers (07:30 is 730), which are stored on the alarm entities
 * and checked by the validator, and parsed Date values, which are used during generation. During
 * generation fillLongGaps uses hoursBetween to find long gaps and fill them. If a plan time cannot
 * be parsed, generation falls back to the DAO's default alarms.
 */
package com.taltavex.module.drinkwater.seting.alarmclock;

import android.content.Context;

import com.taltavex.R;
import com.taltavex.dao.AlarmClockDao;
import com.taltavex.entity.UserAlarmClockEntity;
import com.taltavex.entity.UserWaterPlanEntity;
import com.taltavex.utils.LogUtils;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmClockUtils {
    //闹钟类型
    public static final int TYPE_NONE = 0;
    public static final int TYPE_MORNING = 1;
    public static final int TYPE_LUNCH = 2;
    public static final int TYPE_DINNER = 3;
    public static final int TYPE_SLEEP = 4;
    //早上提醒时间范围
    private static final int MORNING_START_TIME = 400;
    /**
     * Window bounds are inclusive HHMM integers compared directly with the alarm time; each is
     * paired with display text for the error message.
     */
    private static final int MORNING_END_TIME = 1000;
    private static final String MORNING_START_TEXT = "04:00";
    private static final String MORNING_END_TEXT = "10:00";
    //中午提醒时间范围
    private static final int LUNCH_START_TIME = 1100;
    private static final int LUNCH_END_TIME = 1500;
    private static final String LUNCH_START_TEXT = "11:00";
    private static final String LUNCH_END_TEXT = "15:00";
    //晚上提醒时间范围
    private static final int DINNER_START_TIME = 1630;
    private static final int DINNER_END_TIME = 2200;
    private static final String DINNER_START_TEXT = "16:30";
    private static final String DINNER_END_TEXT = "22:00";
    //睡觉提醒时间范围
    private static final int SLEEP_START_TIME = 2200;
    /**
     * The sleep window crosses midnight, so its end is numerically smaller than its start and is
     * checked with inverted logic.
     */
    private static final int SLEEP_END_TIME = 200;
    private static final String SLEEP_START_TEXT = "22:00";
    private static final String SLEEP_END_TEXT = "02:00";
    //提醒间隔时间
    private static final int MIN_GAP_MINUTES = 60;

    /**
     * Returns an error text for an HHMM time of a given type, or null if the time is accepted.
     * Morning and lunch alarms only get a window check. Dinner and sleep alarms must also be at
     * least MIN_GAP_MINUTES away from the plan's sleep time or dinner time respectively. An
     * unlisted type, or any exception such as a null or unparsable plan time, also returns null.
     */
    public static String getAlarmErrorMessage(Context context, int time, int type, UserWaterPlanEntity plan) {
        try {
            switch (type) {
                case TYPE_MORNING:
                    if (time < MORNING_START_TIME || time > MORNING_END_TIME)
                        return String.format(context.getString(R.string.alarm_error_out), MORNING_START_TEXT, MORNING_END_TEXT);
                    break;
                case TYPE_LUNCH:
                    if (time < LUNCH_START_TIME || time > LUNCH_END_TIME)
                        return String.format(context.getString(R.string.alarm_error_out), LUNCH_START_TEXT, LUNCH_END_TEXT);
                    break;
                case TYPE_DINNER:
                    if (time < DINNER_START_TIME || time > DINNER_END_TIME)
                        return String.format(context.getString(R.string.alarm_error_out), DINNER_START_TEXT, DINNER_END_TEXT);
                    // Dropping the colon turns a plan time such as "22:30" into 2230, so it can be
                    // compared with the HHMM alarm time.
                    if (hasEnoughGap(time, Integer.valueOf(plan.getSleeptime().replace(":", ""))))
                        return null;
                    else return context.getString(R.string.alarm_error_space);
                case TYPE_SLEEP:
                    // Rejects only times strictly between 02:00 and 22:00; for example 2300 and
                    // 130 pass, while 300 fails.
                    if (time > SLEEP_END_TIME && time < SLEEP_START_TIME)
                        return String.format(context.getString(R.string.alarm_error_out), SLEEP_START_TEXT, SLEEP_END_TEXT);
                    if (hasEnoughGap(time, Integer.valueOf(plan.getSupertime().replace(":", ""))))
                        return null;
                    else return context.getString(R.string.alarm_error_space);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives the distance in minutes between two HHMM values as plain clock distance, without
     * wrapping past midnight. For 2130 and 2230 it computes (22-21)*60+30-30 = 60, which passes;
     * equal times always fail.
     */
    private static boolean hasEnoughGap(int a, int b) {
        int gap = 0;
        if (a > b) {
            gap = (a / 100 - b / 100) * 60 + a % 100 - b % 100;
        } else if (a < b) {
            gap = (b / 100 - a / 100) * 60 + b % 100 - a % 100;
        } else return false;
        return gap >= MIN_GAP_MINUTES;
    }

    /**
     * 通过个人的喝水计划来生成相应提醒时间
     */
    public static List<UserAlarmClockEntity> buildAlarmClocks(UserWaterPlanEntity plan) {
        List<UserAlarmClockEntity> alarmClocks = new ArrayList<>();
        try {
            Calendar calendar = Calendar.getInstance();
            Date morning = parseTime(plan.getGetuptime());
            Date lunch = parseTime(plan.getLunchtime());
            Date supertime = parseTime(plan.getSupertime());
            Date dinner = supertime;
            Date sleep = parseTime(plan.getSleeptime());
            // All parsed times share one base day, so a sleep time earlier than dinner (for
            // example 00:30 after 18:00) is moved one day later to keep the dates ascending for
            // gap filling.
            if (sleep.before(dinner)) {
                //sleep time应该在次日
                calendar.setTime(sleep);
                calendar.add(Calendar.DATE, 1);
                sleep = calendar.getTime();
            }
            // Anchor reminders fall 10 minutes after getting up, 30 after lunch, 30 before dinner
            // and 60 before sleep, each stored as HOUR_OF_DAY*100+MINUTE; getting up at 07:00
            // gives 710.
            calendar.setTime(morning);
            calendar.add(Calendar.MINUTE, 10);
            morning = calendar.getTime();
            alarmClocks.add(new UserAlarmClockEntity(plan.getUserid(), calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE), TYPE_MORNING));
            calendar.setTime(lunch);
            calendar.add(Calendar.MINUTE, 30);
            lunch = calendar.getTime();
            alarmClocks.add(new UserAlarmClockEntity(plan.getUserid(), calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE), TYPE_LUNCH));
            calendar.setTime(dinner);
            calendar.add(Calendar.MINUTE, -30);
            dinner = calendar.getTime();
            alarmClocks.add(new UserAlarmClockEntity(plan.getUserid(), calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE), TYPE_DINNER));
            calendar.setTime(sleep);
            calendar.add(Calendar.MINUTE, -60);
            sleep = calendar.getTime();
            alarmClocks.add(new UserAlarmClockEntity(plan.getUserid(), calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE), TYPE_SLEEP));
            ArrayList<Date> dates = new ArrayList<>();
            dates.add(morning);
            dates.add(lunch);
            dates.add(dinner);
            dates.add(sleep);
            // A pass never re-checks a date it has just inserted, so a second pass splits the gaps
            // the first pass left. With anchors 07:10, 12:30, 17:30 and 22:00, the first pass adds
            // 11:00, 16:00 and 20:30, and the second adds 09:30, 14:30 and 19:00.
            fillLongGaps(dates);
            fillLongGaps(dates);
            // Removing the four anchor Dates leaves only the inserted ones, which become TYPE_NONE
            // alarms after the typed ones.
            dates.remove(morning);
            dates.remove(lunch);
            dates.remove(dinner);
            dates.remove(sleep);
            for (Date date : dates) {
                calendar.setTime(date);
                UserAlarmClockEntity clock = new UserAlarmClockEntity(plan.getUserid(), calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE), TYPE_NONE);
                LogUtils.logMessage(clock);
                alarmClocks.add(clock);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            // All parsing happens before any alarm is added, so on failure the whole result is the
            // DAO's default list for the same user.
            alarmClocks = AlarmClockDao.buildDefaultAlarmClocks(plan.getUserid());
        }
        return alarmClocks;
    }

    public static Time toSqlTime(String time) {
        // Appends seconds so an "HH:mm" string matches the hh:mm:ss form that Time.valueOf
        // expects; "07:30" becomes 07:30:00.
        return Time.valueOf(time + ":00");
    }

    /**
     * Creates a new formatter on each call; only hour and minute are set, so all results share one
     * base day and compare directly.
     */
    public static Date parseTime(String time) throws ParseException {
        return new SimpleDateFormat("HH:mm").parse(time);
    }

    /**
     * Gives whole hours from older to newer, truncated and then reduced modulo 24; 12:30 minus
     * 07:10 is 320 minutes, which gives 5. Null on either side gives 0.
     */
    public static long hoursBetween(Date newer, Date older) {
        if (newer == null || older == null) return 0;
        return ((newer.getTime() - older.getTime()) / (1000 * 60 * 60)) % 24;
    }

    /**
     * 如果两个闹钟间隔时间超过三小时，在中间自动插入一个提醒
     *
     * @param dates 从小到大前一天当天凌晨后一天凌晨
     */
    public static void fillLongGaps(ArrayList<Date> dates) {
        Calendar calendar = Calendar.getInstance();
        // Walks from the end so that inserting at index i does not shift the pair compared next.
        // Where two neighbours are at least 3 whole hours apart, a date 90 minutes before the
        // later one is inserted. A descending pair gives a negative hour count and is skipped.
        for (int i = dates.size() - 1; i > 0; i--) {
            long hours = hoursBetween(dates.get(i), dates.get(i - 1));
            if (hours >= 3) {
                calendar.setTime(dates.get(i));
                calendar.add(Calendar.MINUTE, -90);
                dates.add(i, calendar.getTime());
            }
        }
    }
}

/*
 * Static helpers that convert between epoch milliseconds, compact yyyyMMdd or yyyyMMddHHmmss
 * strings and display text, and build relative labels such as minutes or days ago. Parse and
 * format failures are printed and turned into a default (empty string, 0 or 0 days) rather than
 * thrown. The relative labels rely on hoursBetween, daysBetweenMillis and minutesPart, which
 * divide the raw millisecond gap, so they count elapsed 24-hour spans, not calendar days. The week
 * helpers cover today plus the next six days, and the clock getters read the current time in
 * GMT+8.
 */
package com.taltavex.utils;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {
    public static final SimpleDateFormat DATE_COMPACT_FORMAT = new SimpleDateFormat(
            "yyyyMMdd");
    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");
    private static final SimpleDateFormat CHINESE_DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日");
    public static final String TIME_FORMAT = "HH:mm";

    /**
     * A new formatter is built from the pattern on each call; a formatting failure is printed and
     * gives an empty string.
     */
    public static String formatMillis(String pattern, long valueAsLong) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        String val = "";
        try {
            val = format.format(valueAsLong);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * A failed parse is printed and yields 0, the same value as the epoch itself.
     */
    public static long parseTime(SimpleDateFormat format, String time) {
        long millis = 0;
        try {
            millis = format.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static int getAge(String birthday) {
        // Dashes are stripped so both yyyy-MM-dd and yyyyMMdd input parse with the compact
        // pattern; a failed parse returns 0 at once.
        String birth = birthday.replaceAll("-", "").trim();
        Date birthDate = null;

        try {
            birthDate = DATE_COMPACT_FORMAT.parse(birth);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        Calendar bir = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        int age = 0;
        if (birthDate != null) {
            now.setTime(new Date());
            bir.setTime(birthDate);

            if (bir.after(now)) { // 如果出生日期大于当前时间,则年龄为0岁.
                age = 0;
            } else {
                // Subtracts one when this year's birthday is still ahead: born 20001231, checked in
                // mid 2024, gives 23.
                age = now.get(Calendar.YEAR) - bir.get(Calendar.YEAR);
                if (now.get(Calendar.MONTH) < bir.get(Calendar.MONTH)
                        || (now.get(Calendar.MONTH) == bir.get(Calendar.MONTH)
                        && now.get(Calendar.DAY_OF_MONTH) < bir.get(Calendar.DAY_OF_MONTH))) {
                    age--;
                }
            }
        }
        return age;
    }

    /**
     * Gives HH:mm for a gap under one day, 昨天 plus HH:mm for one full day, and MM-dd HH:mm beyond
     * that. A target 30 hours back has days 1 and gets 昨天 even when it fell two calendar days ago;
     * a future target has negative days and gets the plain time.
     */
    public static String formatRelativeDay(long nowMill, long targetMill){
        String desc = formatMillis("HH:mm", targetMill);
        long hours = hoursBetween(nowMill, targetMill);
        long days = daysBetweenMillis(nowMill, targetMill);

        if (days >= 1){
            if (days == 1){
                desc = "昨天" + desc;
            }else{
                desc = formatMillis("MM-dd", targetMill) + " " + desc;
            }
        }
        return desc;
    }

    /**
     * Picks the label by elapsed gap: under one hour gives minutes, under 24 hours whole hours,
     * then 昨天 for one day, N天前 for two to four days and a yyyy-MM-dd date from five days on. A
     * 90-minute gap has hours 1 and gives 1小时前; a 30-minute gap gives 30分钟前. A future target has a
     * negative gap and lands in the minutes branch.
     */
    public static String formatTimeAgo(long nowMill, long targetMill) {
        String desc = "";
        long hours = hoursBetween(nowMill, targetMill);
        long days = daysBetweenMillis(nowMill, targetMill);

        if (hours < 1) {
            desc = minutesPart(nowMill, targetMill) + "分钟前";
        } else if (hours < 24) {
            desc = hours + "小时前";
        } else if (days == 1) {
            desc = "昨天";
        } else if (days < 5) {
            desc = days + "天前";
        } else {
            desc = formatMillis("yyyy-MM-dd", targetMill);
        }
        return desc;
    }

    /**
     * 两个时间的间隔时间的小时数
     */
    public static long hoursBetween(long nowMill, long targetMill) {
        // Integer division truncates toward zero, so a 119-minute gap gives 1.
        return (nowMill - targetMill)/(60 * 60 * 1000);
    }

    /**
     * Returns only the minutes left after whole hours are removed: 90 minutes is 5,400,000 ms,
     * whole hours remove 3,600,000, leaving 1,800,000 ms, which is 30.
     */
    public static long minutesPart(long nowMill, long targetMill) {
        long interval = nowMill - targetMill;
        long minutes = (interval - (interval/(60 * 60 * 1000))  * (60 * 60 * 1000))/ (60 * 1000);
        return minutes;
    }

    public static long daysBetweenMillis(long nowMill, long targetMill) {
        // Whole 24-hour spans, truncated; a 47-hour gap gives 1.
        return (nowMill - targetMill)/(24 * 60 * 60 * 1000);
    }

    /**
     * 两个日期之跳过多少天
     *
     * @param sDate 年月日时分秒
     * @param eDate 年月日时分秒
     */
    public static long daysBetweenDateStrings(String sDate, String eDate) {
        Calendar cal = Calendar.getInstance();
        Calendar ecal = Calendar.getInstance();
        long daysBetween = 0;
        // The start is cut to its first eight digits and padded with zeros, so it counts from
        // midnight of its day while the end keeps its time; sDate needs at least eight characters.
        String s = sDate.substring(0, 8) + "000000";
        try {
            cal.setTime(DATE_TIME_FORMAT.parse(s));
            ecal.setTime(DATE_TIME_FORMAT.parse(eDate));

            long d1 = cal.getTimeInMillis();
            long d2 = ecal.getTimeInMillis();

            // Positive when the start is later, negative when earlier; midnight of one day against
            // noon two days before is 36 hours, which truncates to 1.
            if (d1 < d2) {
                daysBetween = -(d2 - d1) / (24 * 3600000);
            } else if (d1 > d2) {
                daysBetween = (d1 - d2) / (24 * 3600000);
            }
        } catch (ParseException e1) {
            // A failed parse leaves the result at 0, the same as equal dates.
            e1.printStackTrace();
        }

        return daysBetween;
    }

    public static String getNowDateTime() {
        return DATE_TIME_FORMAT.format(new Date());
    }

    public static String toChineseDate(String date) {
        String chineseDate = "";
        try {
            // Reads yyyyMMdd and rewrites it with 年, 月 and 日; a failed parse yields an empty
            // string.
            chineseDate = CHINESE_DATE_FORMAT.format(DATE_COMPACT_FORMAT.parse(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chineseDate;
    }

    public static String toDashedDate(String input) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        String dashedDate = "";
        try {
            dashedDate = sdf2.format(sdf1.parse(input));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dashedDate;
    }

    /**
     * Index 1 labels today and 2 to 7 the following six days, each as month, day and weekday on
     * two lines; any other index returns null.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getWeekLabel(int mIndex) {

        String tv = null;
        List<String> strIndex = new ArrayList<String> ();
        SimpleDateFormat sdf = new SimpleDateFormat("M\u6708dd\ufffd?\nE");
        Date now = new Date();// 当前时间
        List<Date> FutureDates = getNextSixDays(now);
        for (Date date : FutureDates) {
            // The same replacement is applied to today's label below, so all seven labels read
            // alike.
            strIndex.add(sdf.format(date).replace("\ufffd?", "星期"));
        }
        switch (mIndex) {
            case 1:
                tv = sdf.format(now).replace("\ufffd?", "星期");
                break;
            case 2:
                tv = strIndex.get(0);
                break;
            case 3:
                tv = strIndex.get(1);
                break;
            case 4:
                tv = strIndex.get(2);
                break;
            case 5:
                tv = strIndex.get(3);
                break;
            case 6:
                tv = strIndex.get(4);
                break;
            case 7:
                tv = strIndex.get(5);
                break;
        }
        return tv;
    }

    /**
     * 获取从现在起之后6日的日期
     */
    public static List<Date> getNextSixDays(Date now) {
        // Each entry is now plus i whole 24-hour spans for i from 1 to 6, so the time of day is
        // kept and the six dates are in ascending order.
        List<Date> list = new ArrayList<Date>();
        Long mm = now.getTime();
        for (int i = 1; i < 7; i++) {
            Date date = new Date();
            date.setTime(mm + 1000 * 24 * 3600 * i);
            list.add(i - 1, date);
        }
        return list;
    }

    /**
     * 获取一个星期的标签
     */
    public static ArrayList<String> getWeekLabels() {
        ArrayList<String> dateStringList = new ArrayList<String>();
        for (int i = 1; i <= 7; i++) {
            dateStringList.add(getWeekLabel(i));
        }

        return dateStringList;
    }

    public static ArrayList<String> getWeekDates() {
        ArrayList<String> dateStringList = new ArrayList<String>();
        for (int i = 1; i <= 7; i++) {
            dateStringList.add(getWeekDate(i));
        }

        return dateStringList;
    }

    /**
     * Index 1 gives today and 2 to 7 the next six days as yyyy-MM-dd; any other index gives null.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getWeekDate(int mIndex) {

        String tv = null;
        List<String> strIndex = new ArrayList<String> ();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();// 当前时间
        List<Date> FutureDates = getNextSixDays(now);
        for (Date date : FutureDates) {
            strIndex.add(sdf.format(date));
        }
        switch (mIndex) {
            case 1:
                tv = sdf.format(now);
                break;
            case 2:
                tv = strIndex.get(0);
                break;
            case 3:
                tv = strIndex.get(1);
                break;
            case 4:
                tv = strIndex.get(2);
                break;
            case 5:
                tv = strIndex.get(3);
                break;
            case 6:
                tv = strIndex.get(4);
                break;
            case 7:
                tv = strIndex.get(5);
                break;
        }
        return tv;
    }

    public static int getYear() {
        // Each getter builds a fresh Time in GMT+8 and reads one field, so separate calls take
        // separate clock readings.
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间。
        int year = t.year;
        return year;
    }

    public static String getMonth() {
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间。
        // Time months run 0 to 11, so one is added; single digits are padded, giving 03 for March.
        int month = t.month + 1;
        return month >= 10 ? month + "" : "0" + month;
    }

    public static String getDayOfMonth() {
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间。
        int day = t.monthDay;
        return day >= 10 ? day + "" : "0" + day;
    }

    public static int getHour() {
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间。
        // The hour comes from a Time already set to GMT+8.
        int hour = t.hour;
        return hour;
    }

    public static int getMinute() {
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间。
        int minute = t.minute;
        return minute;
    }

    public static int getSecond() {
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间。
        int second = t.second;
        return second;
    }

    /**
     * Builds the yyyyMMdd string for January 1 of the year, in the form DATE_COMPACT_FORMAT
     * parses.
     */
    public static String yearStartDate(int year) {
        return year + "0101";
    }

    public static String yearEndDate(int year) {
        return year + "1231";
    }

}

/*
 * Runs on each broadcast and decides whether a drinking reminder is due, then alerts the user. It
 * gives up early when no user is logged in, there is no water plan, the master switch is "0", or
 * it is the weekend with weekend quiet on. It then looks for an alarm set five minutes ahead of
 * now in the static alarmList. That list is loaded from the database only while it is null, and
 * otherwise only replaced through setAlarmList. A matching open alarm whose intake target since
 * the previous alarm has not been met triggers sound and vibration as the plan allows, and then a
 * notification.
 */
package com.taltavex.module.drinkwater.seting.alarmclock;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.taltavex.R;
import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.dao.AlarmClockDao;
import com.taltavex.dao.DrinkwaterDao;
import com.taltavex.dao.UserDao;
import com.taltavex.dao.WaterPlanDao;
import com.taltavex.application.AppContext;
import com.taltavex.entity.UserAlarmClockEntity;
import com.taltavex.entity.UserWaterPlanEntity;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.drinkwater.SuggestionHelper;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.SessionUtils;
import com.taltavex.utils.SoundManager;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 闹钟广播接收器
 */
public class DrinkwaterAlarmReceiver extends BroadcastReceiver {
	
	/**
	 * 提前提醒的分钟数
	 */
	private static final int TOLERANCE_MINUTES = 5;

    /**
     * Shared by every broadcast in the process. Because it is loaded only while null, alarm edits
     * reach this class only when setAlarmList replaces it. Each alarm's previous time is read from
     * the preceding entry, which fits a list in time order, as the settings fragment keeps it.
     */
    public static List<UserAlarmClockEntity> alarmList;

    @Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.logMessage("DrinkwaterAlarmReceiver:onReceive");
		IWaterDatabaseHelper dbHelper = OpenHelperManager.getHelper(
				context, IWaterDatabaseHelper.class);
		if (!UserDao.isLoggedIn(dbHelper)) {
			LogUtils.logMessage("未登录");
			SessionUtils.onNotLoggedIn(context);
			return; // 没有登录
		}
		UserWaterPlanEntity plan = WaterPlanDao.getWaterPlan(dbHelper, UserDao.getUserId(dbHelper));
		if (plan == null) {
			LogUtils.logMessage("没有喝水计划");
			return; // 没有喝水计划
		}
		// Only an explicit "0" turns reminders off here. A null or any other value counts as on,
		// whereas the settings screen shows the switch on only for "1".
		if (TextUtils.equals("0", plan.getAlarmall())) {
			LogUtils.logMessage("提醒已关闭");
			return; // 所有提醒都关闭
		}
		Calendar c = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). After subtracting 1, 0 is Sunday and 6
		// is Saturday.
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		if (TextUtils.equals("1", plan.getAlarmweekend())
				&& (dayOfWeek == 6 || dayOfWeek == 0)) {
			LogUtils.logMessage("周末勿扰");
			return; // 周末勿扰并且是周末
		}
		
		if (alarmList == null) {
			alarmList = new ArrayList<>();
            // The freshly created list is replaced by the DAO result. If that result is null, the
            // static field stays null and the next broadcast tries the load again.
            alarmList = AlarmClockDao.getAlarmClocks(dbHelper, UserDao.getUserId(dbHelper));
			if (alarmList == null) {
				LogUtils.logMessage("提醒列表为空");
				return; // 列表为空
			}
		}
		
		UserAlarmClockEntity alarm = findAlarmAt(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		if (alarm != null) {
			// Sound and vibration are skipped only when their value is exactly "0".
			if (!TextUtils.equals("0", plan.getAlarmsound())) {
				LogUtils.logMessage("允许声音");
				SoundManager.getInstance(context).playSound(SoundManager.SoundType.TYPE_ALARM);
			}
			if (!TextUtils.equals("0", plan.getAlarmshake())) {
				LogUtils.logMessage("允许震动");
				SoundManager.getInstance(context).vibrate2(new long[] { 500,
						1000 });
			}
			// The alarm's type is passed on as the waterLack argument that SuggestionHelper uses
			// to choose the reminder text.
			showNotification(context, alarm.getAlarmtype());
		}
	}

	private static final String CHANNEL_ID = "drinkwater_alarm";

	private void showNotification(Context context, int waterLack) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notificationIntent = new Intent(context, PhiMainActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Immutable, as Android 12 (API 31) and later require a mutability flag.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 1,
				notificationIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

		// Android 8 (API 26) and later show a notification only in a channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists with this id changes nothing, so running this
			// on every alert still leaves just one channel.
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "喝水提醒",
					NotificationManager.IMPORTANCE_DEFAULT));
		}
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
		mBuilder.setContentTitle("喝水提醒")
				.setAutoCancel(true)
				.setContentText(
						SuggestionHelper.getRemindText(context, waterLack))
				.setContentIntent(pendingIntent)
				.setSmallIcon(R.mipmap.ic_launcher);

		// The fixed id 1 makes each new reminder replace the previous one rather than stack beside
		// it.
		notificationManager.notify(1, mBuilder.build());
	}
	
	/**
	 * 计算是否需要提醒
	 * 将当前时间加上提前量后换为HHmm格式的int
	 * 判断该时间恰好与提醒时间匹配，并且当前摄入量没有达标
	 * @return 需要提醒的时间
	 */
	private static UserAlarmClockEntity findAlarmAt(int hourOfDay, int minute) {
		// For example, 9:55 becomes 10:00 and is matched against 1000. At 23:57 the minute becomes
		// 62, which gives hour 24 and minute 2; the hour then wraps to 0, so the alarm looked for
		// is 2 (00:02). The match must be exact, so only a broadcast in that very minute finds the
		// alarm. An empty list matches nothing.
		minute += TOLERANCE_MINUTES;
		if (minute >= 60) {
			hourOfDay += minute / 60;
			minute %= 60;
		}
		if (hourOfDay >= 24) {
			hourOfDay %= 24;
		}
		UserAlarmClockEntity matchingAlarm = null;
		for (int i = 0; i < alarmList.size(); i++) {
			if (alarmList.get(i).getAlarmtime() == hourOfDay * 100 + minute) {
				// The first alarm of the day counts intake from time 0, that is, from midnight.
				int prevTime = i == 0 ? 0 : alarmList.get(i - 1).getAlarmtime();
				matchingAlarm = filterAlarm(prevTime, alarmList.get(i));
				break;
			}
		}
		if (matchingAlarm == null) {
			LogUtils.logMessage(hourOfDay + ":" + minute + "不需要提醒");
		}
		return matchingAlarm;
	}

	/**
	 * A closed alarm ("0") yields null. An open alarm ("1") yields null once the intake between
	 * the previous alarm's time and its own reaches its target. For example, previous 1000, alarm
	 * 1200 and target 250 with 200 drunk means it fires. Any other isopen value returns the alarm
	 * without checking intake.
	 */
	private static UserAlarmClockEntity filterAlarm(int prevTime, UserAlarmClockEntity alarm) {
		if (TextUtils.equals("0", alarm.getIsopen())) {
			LogUtils.logMessage(alarm.getIosAlarmtime() + "的提醒关闭了");
			return null; // 开关为关
		}
		if (TextUtils.equals("1", alarm.getIsopen())) {
			IWaterDatabaseHelper dbHelper = OpenHelperManager.getHelper(
					AppContext.getInstance().getContext(), IWaterDatabaseHelper.class);
			float intake = DrinkwaterDao.getTotalIntake(dbHelper,
					UserDao.getUserId(dbHelper), prevTime,
                    alarm.getAlarmtime());
			if (intake >= alarm.getAlarmintake()) {
				LogUtils.logMessage(alarm.getIosAlarmtime() + "已经达标了");
				return null; // 已经达标
			}
			LogUtils.logMessage(alarm.getIosAlarmtime() + "需要提醒");
		}
		return alarm;
	}

    /**
     * Replaces the shared list used by later broadcasts. Passing null makes the next broadcast
     * reload it from the database.
     */
    public static void setAlarmList(List<UserAlarmClockEntity> list) {
        alarmList = list;
	}
}

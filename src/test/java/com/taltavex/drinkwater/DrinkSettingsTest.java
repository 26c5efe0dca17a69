/*
 * Works the drink-water settings screen from the home tab and checks each page's effect on the
 * local database, the stub account on the server and the home tab. openSettings seeds a profile
 * and nine alarms before login, opens the tab and follows its settings icon. page finds a settings
 * tab fragment; showPage first taps its radio button and waits until that fragment has a view.
 * pickTime sets times through the latest dialog shown. loginWithAlarmDue seeds reminders a few
 * minutes ahead and checks that login scheduled a one-minute repeating alarm, which the last two
 * tests fire by hand.
 */
package com.taltavex.drinkwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.taltavex.R;
import com.taltavex.dao.AlarmClockDao;
import com.taltavex.dao.UserDao;
import com.taltavex.dao.WaterPlanDao;
import com.taltavex.entity.UserAlarmClockEntity;
import com.taltavex.module.drinkwater.DrinkWaterMainFragment;
import com.taltavex.module.drinkwater.seting.DrinkWaterSetingActivity;
import com.taltavex.module.drinkwater.seting.alarmclock.DrinkWaterSetingAlarmClockFragment;
import com.taltavex.module.drinkwater.seting.basic.DrinkWaterSetingBasicInformationFragment;
import com.taltavex.module.drinkwater.seting.basic.UserWorkTypes;
import com.taltavex.module.drinkwater.seting.waterplan.DrinkwaterPlanFragment;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** D6-D9: the drink-water settings (basic information, plan, alarm clocks) and the alarm notification. */
public class DrinkSettingsTest extends DrinkTestBase {
    /**
     * Kept so that assertions made after leaving settings can read the home tab; openSettings and
     * newAccountPicksAnOccupation set it.
     */
    private DrinkWaterMainFragment home;

    /** A woman teacher born 1990 with the 9 default alarms of 2000 ml, opening the settings from the tab. */
    private DrinkWaterSetingActivity openSettings() throws Exception {
        createAccount(2000);
        account.profile.addProperty("usersex", "2");
        account.profile.addProperty("userbirthday", "1990-01-01");
        account.profile.addProperty("userwork", "教师");
        account.profile.addProperty("userweight", "60");
        account.profile.addProperty("userheight", "165");
        // Times are HHMM integers; the amount argument 2000 / 9 is 222 by integer division, so the
        // seeded alarms sum to 1998 rather than 2000.
        int[] times = {710, 930, 1100, 1230, 1430, 1600, 1730, 1930, 2200};
        for (int t : times) account.remindList.add(DrinkHomeTest.alarm(t, 2000 / 9, 0));
        home = showTab(logIn(), DrinkWaterMainFragment.class);
        tap(home.getView().findViewById(R.id.iv_drinkwater_seting));
        // follow returns the activity that the home activity started.
        return (DrinkWaterSetingActivity) follow(home.getActivity());
    }

    /**
     * The cast holds because isInstance was checked first; the first matching fragment wins.
     */
    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F page(DrinkWaterSetingActivity s, Class<F> type) {
        for (Fragment f : s.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (F) f;
        // Thrown when no added fragment has the type, so a missing page fails the test by name.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private <F extends Fragment> F showPage(DrinkWaterSetingActivity s, int radio, Class<F> type) {
        tap(s.findViewById(radio));
        // A fragment can be added before its view exists, so the wait is for a view and not for
        // mere presence.
        waitUntil(type.getSimpleName(), () -> s.getSupportFragmentManager().getFragments().stream().anyMatch(f -> type.isInstance(f) && f.getView() != null));
        return page(s, type);
    }

    /** D6: changing the sex either way recomputes the basic target; saving sends the profile and stores it. */
    @Test
    public void basicInformationRecomputesTarget() throws Exception {
        DrinkWaterSetingActivity settings = openSettings();
        View basic = showPage(settings, R.id.radiobtn_basic_drinkwater_seting, DrinkWaterSetingBasicInformationFragment.class).getView();
        assertEquals("60kg", ((TextView) basic.findViewById(R.id.tv_weight_dinkwater_seting_basic)).getText().toString());
        assertEquals("1990-01-01", ((TextView) basic.findViewById(R.id.tv_birthday_dinkwater_seting_basic)).getText().toString());

        TextView basicTarget = (TextView) basic.findViewById(R.id.tv_basictarget_dinkwater_seting_basic);
        assertEquals("1575 ml", basicTarget.getText().toString()); // an adult woman, work type 2
        tap(basic.findViewById(R.id.radiobtn_man_dinkwater_seting_basic));
        // Switching to man raises the target by 300 ml; switching back restores the earlier value,
        // so the recomputation runs in both directions.
        assertEquals("1875 ml", basicTarget.getText().toString());
        tap(basic.findViewById(R.id.radiobtn_women_dinkwater_seting_basic));
        assertEquals("1575 ml", basicTarget.getText().toString());
        tap(basic.findViewById(R.id.radiobtn_man_dinkwater_seting_basic));
        // Saved with man selected, so the server and the stored user must both move from "2" to
        // "1".
        tap(basic.findViewById(R.id.tv_btn_save_dinkwater_seting_basic));

        // The upload runs asynchronously, so it is waited for before the stored user is checked.
        waitUntil("the profile on the server", () -> "1".equals(account.profile.get("usersex").getAsString()));
        waitUntil("the saved user", () -> "1".equals(UserDao.getCurrentUser(db()).getUsersex()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The plan's target is computed again for a man and the home tab shows it.
        int target = WaterPlanDao.getWaterPlan(db(), userId()).getAlltarget();
        // Only checks that the target moved off the seeded 2000 and is positive; the exact amount
        // for a man is not pinned.
        assertTrue(target > 0 && target != 2000);
        shows(home.getView(), R.id.magic_drinkwater_target, target + "ml");
    }

    /** D6: a time outside its range is refused with the range, supper must be an hour from bedtime. */
    @Test
    public void basicTimesKeepToTheirRules() throws Exception {
        DrinkWaterSetingActivity settings = openSettings();
        View basic = showPage(settings, R.id.radiobtn_basic_drinkwater_seting, DrinkWaterSetingBasicInformationFragment.class).getView();
        TextView getup = (TextView) basic.findViewById(R.id.tv_qic_dinkwater_seting_basic);
        String before = getup.getText().toString();
        // 3:00 lies outside the range, so the toast gives the range and the field keeps its
        // earlier text.
        pickTime(getup, 3, 0);
        assertEquals("04:00-10:00", ShadowToast.getTextOfLatestToast());
        assertEquals(before, getup.getText().toString());
        pickTime(getup, 6, 30);
        assertEquals("06:30", getup.getText().toString());
        TextView supper = (TextView) basic.findViewById(R.id.tv_wanc_dinkwater_seting_basic);
        pickTime(supper, 21, 30);
        assertEquals(settings.getString(R.string.alarm_error_space), ShadowToast.getTextOfLatestToast());
        // Checked against the bedtime picked on screen, not the stored one.
        pickTime(basic.findViewById(R.id.tv_shuij_dinkwater_seting_basic), 23, 30);
        // 23:30 leaves two hours before bedtime, which clears the one-hour rule that refused 21:30
        // a moment ago.
        pickTime(supper, 21, 30);
        assertEquals("21:30", supper.getText().toString());
    }

    /** D6: before this year's birthday the age is one less: born tomorrow 18 years ago, a woman gets the 14-17 amount. */
    @Test
    public void basicTargetCountsTheAgeFromTheBirthday() throws Exception {
        View basic = showPage(openSettings(), R.id.radiobtn_basic_drinkwater_seting, DrinkWaterSetingBasicInformationFragment.class).getView();
        // Eighteen years back plus one day puts the birthday tomorrow; if today is the 10th, the
        // birth date is the 11th, so the age counts as 17.
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -18);
        born.add(Calendar.DAY_OF_MONTH, 1);
        tap(basic.findViewById(R.id.layout_birthday_dinkwater_seting_basic));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based like Calendar.MONTH, so the value passes through
        // unchanged.
        picker.updateDate(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH));
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1600 ml", ((TextView) basic.findViewById(R.id.tv_basictarget_dinkwater_seting_basic)).getText().toString());
    }

    /** D6: a new account's profile is empty; its basic page opens and the occupation picker gives the first work. */
    @Test
    public void newAccountPicksAnOccupation() throws Exception {
        // Unlike openSettings, no profile properties are added, so the basic page opens on an
        // empty profile.
        createAccount(2000);
        home = showTab(logIn(), DrinkWaterMainFragment.class);
        tap(home.getView().findViewById(R.id.iv_drinkwater_seting));
        DrinkWaterSetingActivity settings = (DrinkWaterSetingActivity) follow(home.getActivity());
        View basic = showPage(settings, R.id.radiobtn_basic_drinkwater_seting, DrinkWaterSetingBasicInformationFragment.class).getView();
        tap(basic.findViewById(R.id.layout_work_dinkwater_seting_basic));
        // Confirming without scrolling takes the picker's first entry.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_myinfo_sure));
        assertEquals(UserWorkTypes.getUserWorks().get(0).getName(), ((TextView) basic.findViewById(R.id.tv_work_dinkwater_seting_basic)).getText().toString());
    }

    /** Taps the view and sets that time in the time picker it opens. */
    private void pickTime(View field, int hour, int minute) {
        tap(field);
        // The cast fails unless the tap has just shown a TimePickerDialog as the latest dialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** D7: picking the 康复 plan (2500 ml) and leaving the page saves, uploads and spreads it over the alarms. */
    @Test
    public void waterPlanSavedOnLeave() throws Exception {
        DrinkWaterSetingActivity settings = openSettings();
        DrinkwaterPlanFragment plan = page(settings, DrinkwaterPlanFragment.class);
        // Picks the row at index 2 of the common plans.
        tap(row((RecyclerView) plan.getView().findViewById(R.id.recyclerview_waterplan_common), 2).itemView);
        assertEquals("2500 ml", ((TextView) plan.getView().findViewById(R.id.tv_waterplan_target)).getText().toString());

        // Switching tabs is the leave that saves; the local checks follow with no wait, so the
        // save must have finished within the tap, while the upload is waited for.
        tap(settings.findViewById(R.id.radiobtn_alarm_drinkwater_seting));
        // The row at index 2 is stored as common id 3.
        assertEquals(3, WaterPlanDao.getWaterPlan(db(), userId()).getCommonid());
        int sum = 0;
        for (UserAlarmClockEntity a : AlarmClockDao.getAlarmClocks(db(), userId())) sum += a.getAlarmintake();
        // The 2500 ml is spread over the alarms so that their intakes add up to exactly that
        // amount.
        assertEquals(2500, sum);
        waitUntil("the plan on the server", () -> account.planInfo.has("commontarget") && account.planInfo.get("commontarget").getAsInt() == 2500);
        shows(home.getView(), R.id.magic_drinkwater_target, "2500ml");
    }

    /** D8: adding an alarm, switching one off and deleting one; leaving the page uploads the list. */
    @Test
    public void alarmClocksAddSwitchDelete() throws Exception {
        DrinkWaterSetingActivity settings = openSettings();
        DrinkWaterSetingAlarmClockFragment alarms = showPage(settings, R.id.radiobtn_alarm_drinkwater_seting, DrinkWaterSetingAlarmClockFragment.class);
        View root = alarms.getView();

        // The add icon opens a time picker; nine seeded alarms plus this one make ten rows.
        pickTime(root.findViewById(R.id.iv_add_drinkwater_seting_alarmclock), 15, 15);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recyclerview_drinkwater_set_alarmclock);
        assertEquals(10, list.getAdapter().getItemCount());

        // The tap goes to the switch's inner toggle view; the stored-order check below assumes
        // that row 0 is also the first saved alarm.
        tap(row(list, 0).itemView.findViewById(R.id.switch_item_drinkwater_alarmclock).findViewById(R.id.toogle_view_cusomswitch));
        row(list, 1).itemView.performLongClick();
        // The long press opens a delete dialog, and confirming it removes the second row, leaving
        // nine.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals(9, list.getAdapter().getItemCount());

        tap(settings.findViewById(R.id.radiobtn_plan_drinkwater_seting));
        List<UserAlarmClockEntity> saved = AlarmClockDao.getAlarmClocks(db(), userId());
        assertEquals(9, saved.size());
        assertEquals("0", saved.get(0).getIsopen());
        boolean at1515 = false;
        int sum = 0;
        for (UserAlarmClockEntity a : saved) { at1515 |= a.getAlarmtime() == 1515; sum += a.getAlarmintake(); }
        assertTrue(at1515);
        // Even after one alarm was added and one deleted, the intakes still add up to the 2000 ml
        // target, so they are shared out again.
        assertEquals(2000, sum);
        waitUntil("the alarms on the server", () -> {
            boolean served = false;
            // Iterates a deep copy rather than the live list that the stub server updates.
            for (JsonElement e : account.remindList.deepCopy()) served |= e.getAsJsonObject().get("androidAlarmtime").getAsInt() == 1515;
            return served;
        });
        assertEquals(9, account.remindList.size());
    }

    /** Logs in with reminders 5 and 6 minutes from now (the minute may turn meanwhile); answers the scheduled check. */
    private ShadowAlarmManager.ScheduledAlarm loginWithAlarmDue(String alarmAll) throws Exception {
        createAccount(2000);
        drink().setSuggestionTexts(new String[]{"多喝水"}, new String[]{"多喝水"}, new String[]{"记得喝水"});
        account.planInfo.addProperty("alarmall", alarmAll);
        Calendar c = Calendar.getInstance();
        // Two reminders, 5 and 6 minutes ahead, so that one still falls due if the minute turns;
        // at 13:58 they are 1403 and 1404, and Calendar carries the hour and day.
        for (int lead = 5; lead <= 6; lead++) {
            Calendar t = (Calendar) c.clone();
            t.add(Calendar.MINUTE, lead);
            account.remindList.add(DrinkHomeTest.alarm(t.get(Calendar.HOUR_OF_DAY) * 100 + t.get(Calendar.MINUTE), 200, 0));
        }
        logIn();
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The first scheduled alarm must be the minute check, hence the 60 000 ms interval
        // assertion.
        ShadowAlarmManager.ScheduledAlarm check = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull("the minute check is scheduled", check);
        assertEquals(60_000L, check.getIntervalMs());
        return check;
    }

    private Notification reminder() {
        NotificationManager n = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is looked up under notification id 1.
        return shadowOf(n).getNotification(1);
    }

    /** D9: the minute check scheduled at login fires the reminder due in 5 minutes, not yet drunk. */
    @Test
    public void alarmNotificationFiresAheadOfReminder() throws Exception {
        ShadowAlarmManager.ScheduledAlarm check = loginWithAlarmDue("1");
        // Sends the pending intent directly instead of advancing the clock.
        check.operation.send();
        waitUntil("the reminder", () -> reminder() != null);
        assertEquals("喝水提醒", shadowOf(reminder()).getContentTitle().toString());
        assertEquals("记得喝水", shadowOf(reminder()).getContentText().toString());
    }

    /** With all reminders switched off the same check posts nothing. */
    @Test
    public void alarmNotificationSilentWhenSwitchedOff() throws Exception {
        ShadowAlarmManager.ScheduledAlarm check = loginWithAlarmDue("0");
        check.operation.send();
        // Runs the posted work first, so that the null reflects a silent check and not a broadcast
        // that has not yet run.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(reminder());
    }
}

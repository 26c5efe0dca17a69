/*
 * Lets the user edit sex, height, weight, birthday, occupation and the four daily times of their
 * drinking-water plan, showing a daily intake target that is recomputed after sex, weight,
 * birthday or occupation changes. onFirstShow loads the current user and water plan, fills the
 * views, and keeps HHmm integers or yyyyMMdd values in view tags that the picker handlers read
 * back. Each handler edits userEntity or a time view and raises dataChanged or alarmChanged.
 * saveData turns those flags into rebuilt alarms, an optional conflict dialog and an upload. Only
 * after the server accepts does onSaveSuccess recompute the plan targets, persist plan, alarms and
 * user locally, and post refresh events.
 */
package com.taltavex.module.drinkwater.seting.basic;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.dao.AlarmClockDao;
import com.taltavex.dao.UserDao;
import com.taltavex.dao.WaterPlanDao;
import com.taltavex.entity.UserAlarmClockEntity;
import com.taltavex.entity.UserEntity;
import com.taltavex.entity.UserWaterPlanEntity;
import com.taltavex.main.ActionBarFragment;
import com.taltavex.module.drinkwater.IntakeCalculator;
import com.taltavex.module.drinkwater.seting.alarmclock.AlarmClockUtils;
import com.taltavex.module.drinkwater.seting.waterplan.WaterPlanHelper;
import com.taltavex.module.me.view.ProfilePickerPopup;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.DateUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.widget.CustomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 喝水设置-基本信息页面
 */
public class DrinkWaterSetingBasicInformationFragment extends ActionBarFragment {

    /**
     * Root of the layout, passed to each ProfilePickerPopup as the view to show against.
     */
    @Bind(R.id.view_root_userseting_basic)
    View view_root_userseting_basic;
    @Bind(R.id.radiobtn_women_dinkwater_seting_basic)
    RadioButton radiobtn_women_dinkwater_seting_basic;
    @Bind(R.id.radiobtn_man_dinkwater_seting_basic)
    RadioButton radiobtn_man_dinkwater_seting_basic;
    @Bind(R.id.tv_height_dinkwater_seting_basic)
    TextView tv_height_dinkwater_seting_basic;
    @Bind(R.id.tv_weight_dinkwater_seting_basic)
    TextView tv_weight_dinkwater_seting_basic;
    @Bind(R.id.tv_birthday_dinkwater_seting_basic)
    TextView tv_birthday_dinkwater_seting_basic;
    @Bind(R.id.tv_work_dinkwater_seting_basic)
    TextView tv_work_dinkwater_seting_basic;
    /**
     * Each time view keeps its HH:mm text plus an Integer tag in HHmm form, e.g. 07:30 tagged 730.
     * timeClick reads the tag while validateAlarmTime and saveData read the text, so both are
     * updated together.
     */
    @Bind(R.id.tv_qic_dinkwater_seting_basic)
    TextView tv_qic_dinkwater_seting_basic;
    @Bind(R.id.tv_wuc_dinkwater_seting_basic)
    TextView tv_wuc_dinkwater_seting_basic;
    @Bind(R.id.tv_wanc_dinkwater_seting_basic)
    TextView tv_wanc_dinkwater_seting_basic;
    @Bind(R.id.tv_shuij_dinkwater_seting_basic)
    TextView tv_shuij_dinkwater_seting_basic;
    /**
     * Shows IntakeCalculator.calcDailyIntake formatted into a string resource.
     */
    @Bind(R.id.tv_basictarget_dinkwater_seting_basic)
    TextView tv_basictarget_dinkwater_seting_basic;
    /**
     * Set by sex, birthday, weight, height and occupation edits; decides whether saveData checks
     * the stored plans for conflicts. Cleared on first show and after a successful upload.
     */
    private boolean dataChanged;
    /**
     * Set by any time pick, even one that validation then rejects; makes saveData rebuild the
     * alarm list from the plan.
     */
    private boolean alarmChanged;
    private UserEntity userEntity;
    private UserWaterPlanEntity waterPlan;
    /**
     * Sent with the upload and saved in onSaveSuccess. It is reloaded from the database on each
     * save and replaced by a rebuilt list when alarmChanged is set.
     */
    private List<UserAlarmClockEntity> alarmClocks;
    private ProfilePickerPopup weightSelector;
    private ProfilePickerPopup heightSelector;
    private ProfilePickerPopup workSelector;


    public static DrinkWaterSetingBasicInformationFragment newInstance() {
        DrinkWaterSetingBasicInformationFragment drinkWaterSetingFragment = new DrinkWaterSetingBasicInformationFragment();
        return drinkWaterSetingFragment;
    }


    /**
     * Inflates only while no root view is held, so a later call reuses the existing hierarchy; the
     * returned view is whatever getRootView yields after initViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getRootView() == null) {
            View view = inflater.inflate(R.layout.fragment_dringkwater_seting_basicinformation, container, false);
            initViews(view, false);
        }
        return getRootView();
    }

    @Override
    public void onFirstShow() {
        // Both flags are reset before the views are filled, so the initial fill never counts as an
        // edit. userEntity and waterPlan loaded here are the working copies that every handler
        // edits.
        super.onFirstShow();
        dataChanged = false;
        alarmChanged = false;
        userEntity = UserDao.getCurrentUser(getDbHelper());
        waterPlan = WaterPlanDao.getWaterPlan(getDbHelper(), userEntity.getUserid());
        String target=getString(R.string.text_drinkwater_basic_target, IntakeCalculator.calcDailyIntake(userEntity));
        tv_basictarget_dinkwater_seting_basic.setText(target);

        // Any sex value other than "1", including null, checks the women button. The listener is
        // attached only afterwards, so this setChecked does not raise dataChanged.
        if ("1".equals(userEntity.getUsersex()))
            radiobtn_man_dinkwater_seting_basic.setChecked(true);
        else
            radiobtn_women_dinkwater_seting_basic.setChecked(true);
        tv_height_dinkwater_seting_basic.setText(userEntity.getUserheight() + "cm");
        tv_weight_dinkwater_seting_basic.setText(userEntity.getUserweight() + "kg");
        // The tag holds the birthday without dashes, e.g. 1990-05-07 becomes "19900507", which
        // choiceBirthdayClick slices into year, month and day.
        tv_birthday_dinkwater_seting_basic.setTag(userEntity.getUserbirthday().replaceAll("-",""));
        tv_birthday_dinkwater_seting_basic.setText(userEntity.getUserbirthday());
        tv_work_dinkwater_seting_basic.setText(userEntity.getUserwork());
        // Each time becomes an integer by dropping the colon, e.g. "07:30" gives 730 and "22:00"
        // gives 2200; a value that is not a number once the colon is removed makes Integer.valueOf
        // throw here.
        int aWake = Integer.valueOf(waterPlan.getGetuptime().replace(":", ""));
        int aLunch = Integer.valueOf(waterPlan.getLunchtime().replace(":", ""));
        int aRest = Integer.valueOf(waterPlan.getSupertime().replace(":", ""));
        int aSleep = Integer.valueOf(waterPlan.getSleeptime().replace(":", ""));
        tv_qic_dinkwater_seting_basic.setText(waterPlan.getGetuptime());
        tv_qic_dinkwater_seting_basic.setTag(aWake);
        tv_wuc_dinkwater_seting_basic.setText(waterPlan.getLunchtime());
        tv_wuc_dinkwater_seting_basic.setTag(aLunch);
        tv_wanc_dinkwater_seting_basic.setText(waterPlan.getSupertime());
        tv_wanc_dinkwater_seting_basic.setTag(aRest);
        tv_shuij_dinkwater_seting_basic.setText(waterPlan.getSleeptime());
        tv_shuij_dinkwater_seting_basic.setTag(aSleep);
        // Only the man button carries a listener. The sex is derived from its checked state, "1"
        // when checked and "2" otherwise, and the target is recomputed right away.
        radiobtn_man_dinkwater_seting_basic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dataChanged = true;
                userEntity.setUsersex(radiobtn_man_dinkwater_seting_basic.isChecked() ? "1" : "2");
                String target=getString(R.string.text_drinkwater_basic_target, IntakeCalculator.calcDailyIntake(userEntity));
                tv_basictarget_dinkwater_seting_basic.setText(target);
            }
        });

        initValueSelectors();
    }

    /**
     * Each popup starts at the user's current value and gets its own mode string. They are built
     * once per first show, so later clicks reuse the same popups.
     */
    private void initValueSelectors() {
        weightSelector = new ProfilePickerPopup(getActivity(), userEntity.getUserweight(), "1");
        heightSelector = new ProfilePickerPopup(getActivity(), userEntity.getUserheight(), "2");
        workSelector=new ProfilePickerPopup(getActivity(),userEntity.getUserwork(),"3");
    }

    @OnClick(R.id.layout_birthday_dinkwater_seting_basic)
    public void choiceBirthdayClick() {
        // The tag is a String from onFirstShow or an Integer from an earlier pick, and toString
        // gives yyyyMMdd either way. For example 19900507 yields year 1990, month 4
        // (DatePickerDialog months start at 0) and day 7. Any parse failure, such as a short or
        // missing tag, falls back to 1 January 1990.
        int year;
        int month;
        int date;
        try {
            String birthday = tv_birthday_dinkwater_seting_basic.getTag().toString();
            year = Integer.valueOf(birthday.substring(0, 4));
            month = Integer.valueOf(birthday.substring(4, 6)) - 1;
            date = Integer.valueOf(birthday.substring(6, 8));
        }catch (Exception e){
            e.printStackTrace();
            year = 1990;
            month = 0;
            date = 1;
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int i, int j, int k) {
                // Builds yyyyMMdd with zero padding, e.g. year 2001, month index 2 and day 9 give
                // "20010309"; 000000 is appended as the time part before comparing with
                // getNowDateTime.
                String birthday = i + String.format("%02d", (j + 1)) + String.format("%02d", k);
                // A negative day count rejects the pick with a toast and leaves the birthday, tag,
                // entity and flags unchanged.
                if (DateUtils.daysBetweenDateStrings(DateUtils.getNowDateTime(), birthday + "000000") < 0) {
                    ToastUtils.showToast(context, "哇塞，有点着急了吧");
                } else {
                    dataChanged = true;
                    // The tag becomes an Integer with the same digits as the string form, e.g.
                    // 2001*10000 + 3*100 + 9 = 20010309, so choiceBirthdayClick can reopen on it.
                    // userEntity then takes the dashed text.
                    tv_birthday_dinkwater_seting_basic.setTag(i * 10000 + (j + 1) * 100 + k);
                    tv_birthday_dinkwater_seting_basic.setText(i + "-" + String.format("%02d", (j + 1)) + "-" + String.format("%02d", k));
                    userEntity.setUserbirthday(tv_birthday_dinkwater_seting_basic.getText().toString());
                    String target=getString(R.string.text_drinkwater_basic_target, IntakeCalculator.calcDailyIntake(userEntity));
                    tv_basictarget_dinkwater_seting_basic.setText(target);
                }
            }
        }, year, month, date);
        datePickerDialog.show();
    }

    @OnClick(R.id.layout_weight_dinkwater_seting_basic)
    public void weightTextClick() {
        weightSelector.show(view_root_userseting_basic);
        weightSelector.setAddresskListener(new ProfilePickerPopup.OnProfileSelectedListener() {
            @Override
            public void onValueSelected(String value) {
                dataChanged = true;
                tv_weight_dinkwater_seting_basic.setText(value + "kg");
                weightSelector.setAddress("" + value);
                userEntity.setUserweight(value);
                String target=getString(R.string.text_drinkwater_basic_target, IntakeCalculator.calcDailyIntake(userEntity));
                tv_basictarget_dinkwater_seting_basic.setText(target);
            }
        });
    }

    @OnClick(R.id.layout_height_dinkwater_seting_basic)
    public void heightTextClick() {
        heightSelector.show(view_root_userseting_basic);
        heightSelector.setAddresskListener(new ProfilePickerPopup.OnProfileSelectedListener() {
            @Override
            public void onValueSelected(String value) {
                dataChanged = true;
                tv_height_dinkwater_seting_basic.setText(value + "cm");
                heightSelector.setAddress("" + value);
                userEntity.setUserheight(value);
            }
        });
    }

    @OnClick(R.id.layout_work_dinkwater_seting_basic)
    public void workTextClick() {
        workSelector.show(view_root_userseting_basic);
        workSelector.setAddresskListener(new ProfilePickerPopup.OnProfileSelectedListener() {
            @Override
            public void onValueSelected(String value) {
                dataChanged = true;
                tv_work_dinkwater_seting_basic.setText(value);
                workSelector.setAddress("" + value);
                userEntity.setUserwork(value);
                String target=getString(R.string.text_drinkwater_basic_target, IntakeCalculator.calcDailyIntake(userEntity));
                tv_basictarget_dinkwater_seting_basic.setText(target);
            }
        });
    }

    @OnClick({R.id.tv_qic_dinkwater_seting_basic, R.id.tv_wuc_dinkwater_seting_basic, R.id.tv_wanc_dinkwater_seting_basic, R.id.tv_shuij_dinkwater_seting_basic})
    public void timeClick(final TextView timeText) {

        int time = (int) timeText.getTag();
        TimePickerDialog timePickerDialog = new TimePickerDialog(context,(timePicker, i, j) -> setTimeFromPicker(timeText, timePicker, i, j)
                , time / 100
                , time % 100
                , true);

        timePickerDialog.show();
    }

    /**
     * alarmChanged is set before validating, so even a rejected pick makes the next save rebuild
     * alarms. The picked time is packed as HHmm, e.g. 12:05 gives 1205. The tag and the
     * zero-padded text change only when validation returns an empty message.
     */
    final void  setTimeFromPicker(TextView timeText, TimePicker timePicker,int i,int j){
        alarmChanged = true;
        final int time = i * 100 + j;
        String error = validateAlarmTime(timeText, time);
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToast(context, error);
            return;
        }
        timeText.setTag(time);
        timeText.setText(String.format("%02d", i) + ":" + String.format("%02d", j));
    }

    /**
     * Maps the clicked view to a slot number as the comment below lists, keeping 1 for any other
     * id. It then copies all four displayed times into waterPlan, so AlarmClockUtils receives the
     * others as currently shown alongside the new time and its slot.
     */
    private String validateAlarmTime(TextView timeText, int time) {
        // 1 起床, 2 午餐, 3 晚餐, 4 睡觉
        int type = 1;
        int id = timeText.getId();
        switch (id) {
            case R.id.tv_qic_dinkwater_seting_basic:
                type = 1;
                break;
            case R.id.tv_wuc_dinkwater_seting_basic:
                type = 2;
                break;
            case R.id.tv_wanc_dinkwater_seting_basic:
                type = 3;
                break;
            case R.id.tv_shuij_dinkwater_seting_basic:
                type = 4;
                break;
        }

        waterPlan.setGetuptime(tv_qic_dinkwater_seting_basic.getText().toString());
        waterPlan.setLunchtime(tv_wuc_dinkwater_seting_basic.getText().toString());
        waterPlan.setSupertime(tv_wanc_dinkwater_seting_basic.getText().toString());
        waterPlan.setSleeptime(tv_shuij_dinkwater_seting_basic.getText().toString());
        return AlarmClockUtils.getAlarmErrorMessage(context, time, type, waterPlan);
    }



    @OnClick(R.id.tv_btn_save_dinkwater_seting_basic)
    public void saveData() {
        if (!dataChanged && !alarmChanged) {
            ToastUtils.showToast(context, "保存成功");
            return;
        }
        alarmClocks = AlarmClockDao.getAlarmClocks(getDbHelper(), UserDao.getUserId(getDbHelper()));
        waterPlan.setGetuptime(tv_qic_dinkwater_seting_basic.getText().toString());
        waterPlan.setLunchtime(tv_wuc_dinkwater_seting_basic.getText().toString());
        waterPlan.setSupertime(tv_wanc_dinkwater_seting_basic.getText().toString());
        waterPlan.setSleeptime(tv_shuij_dinkwater_seting_basic.getText().toString());
        //已设置气温目标时重新计算
        if (waterPlan.getWeathertarget() != 0) {
            // A zero weather target stays zero; a non-zero one is replaced by the weight-based
            // intake for the edited userEntity.
            int weightTarget = IntakeCalculator.getWeightBasedIntake(userEntity, 1);
            waterPlan.setWeathertarget(weightTarget);
        }

        if (alarmChanged) {
            // Rebuilt from waterPlan's four times, replacing the list loaded from the database
            // above.
            alarmClocks = AlarmClockUtils.buildAlarmClocks(waterPlan);
            // Sorted by time first, as the intake split and the alarm receiver take each alarm's
            // neighbour as the previous time.
            AlarmClockDao.sortAlarmClocks(alarmClocks);
            // Splits waterPlan's total target across the rebuilt alarms. When only profile data
            // changed, the alarms loaded from the database are sent as they are.
            IntakeCalculator.distributeAlarmIntake(alarmClocks, waterPlan.getAlltarget());
        }
        if (dataChanged) {
            // The warnings use the plan ids stored in the database, not those of the in-memory
            // waterPlan, checked against the edited userEntity. Any non-empty warning routes
            // through the confirmation dialog instead of uploading directly.
            String commonWarning = WaterPlanHelper.getPlanWarning(userEntity, WaterPlanDao.getWaterPlan(getDbHelper(), userEntity.getUserid()).getCommonid());
            String betterWarning = WaterPlanHelper.getPlanWarning(userEntity, WaterPlanDao.getWaterPlan(getDbHelper(), userEntity.getUserid()).getBetterid());
            if (TextUtils.isEmpty(commonWarning) && TextUtils.isEmpty(betterWarning))
                uploadUserInfo2();
            else
                showPlanConflictDialog();
        } else
            uploadUserInfo2();
    }

    /**
     * Sends profile, alarm list and plan in one request; the birthday comes from the dashed text
     * in the view. The flags are cleared only in onSuccess, after onSaveSuccess, so a request that
     * does not succeed leaves them set for the next save.
     */
    private void uploadUserInfo2() {

        ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(context) {
            @Override
            public void onSuccess(Object o) {
                LogUtils.logMessage("更新基本成功");
                ToastUtils.showToast(DrinkWaterSetingBasicInformationFragment.this.context, "保存成功");
                onSaveSuccess();
                dataChanged = false;
                alarmChanged = false;
            }
        };
        Map<String, Object> map=new HashMap<>();
        map.put("sex",userEntity.getUsersex());
        map.put("height",userEntity.getUserheight());
        map.put("weight",userEntity.getUserweight());
        map.put("occupation",userEntity.getUserwork());
        map.put("birthday",tv_birthday_dinkwater_seting_basic.getText().toString());
        map.put("remindDataJson",alarmClocks);
        map.put("planDataJson",waterPlan);
        HttpMethods.getInstance().uploadUserInfo(subscriber,map);
    }

    /**
     * Runs only after the upload succeeds. The two parameter strings are parsed as JSON into maps
     * and passed with the plan ids to IntakeCalculator for the common and better targets. The plan
     * is saved before its event is posted, and likewise the alarms, so a listener that reloads on
     * these events finds the saved data; the user record is saved last, after the main-screen
     * event.
     */
    private void onSaveSuccess() {

        //update water target
        //update water plan
        Gson gson=AppContext.getInstance().getGson();
        Map commonParams = gson.fromJson(waterPlan.getCommonparams(), Map.class);
        Map betterParams = gson.fromJson(waterPlan.getBetterparams(), Map.class);
        int commonIntake=IntakeCalculator.calcIntakeByType(userEntity,waterPlan.getCommonid(),commonParams);
        int betterIntake=IntakeCalculator.calcIntakeByType(userEntity,waterPlan.getBetterid(),betterParams);
        waterPlan.setCommontarget(commonIntake);
        waterPlan.setBettertarget(betterIntake);
        WaterPlanDao.saveWaterPlan(getDbHelper(),waterPlan);
        EventBus.getDefault().post("", "action_drinkwater_plan");

        //update alarm
        AlarmClockDao.saveAlarmClocks(getDbHelper(),alarmClocks);
        EventBus.getDefault().post("", "action_drinkwater_alarm");


        //update main
        EventBus.getDefault().post("", "action_drinkwater_main");

        //update user
        UserDao.saveUser(getDbHelper(),userEntity,false);
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Confirm resets the plan and
     * uploads; cancel only dismisses it and leaves the edits and flags in memory, unsaved.
     */
    private void showPlanConflictDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("提示").setMessage3("现在的信息与您的喝水计划有冲突,确定修改将还原默认喝水计划")
                .setCancelable(false)
                .setPositiveButton("确定", this::resetPlanToDefault)
                .setNegativeButton("取消", DrinkWaterSetingBasicInformationFragment::dismissDialog);
        CustomDialog alert = builder.create();
        alert.show();
    }
     /**
      * Replaces the working plan with the default for this user id before uploading, so the times
      * and targets prepared in saveData no longer reach the plan, while the alarmClocks list built
      * there is sent unchanged.
      */
     final void resetPlanToDefault(DialogInterface dialog, int which) {
        dialog.dismiss();
        waterPlan = UserWaterPlanEntity.getDefaultUserWaterPlan(userEntity.getUserid());
        uploadUserInfo2();
    }

    /**
     * Cancel handler; static because it uses nothing from the fragment.
     */
    static  void dismissDialog(DialogInterface dialog, int which){
        dialog.dismiss();
    }
}

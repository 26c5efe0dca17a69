/*
 * Edits the current user's profile: name, sex, birthday, email, weight, height, occupation and ID
 * number, and shows the bound phone. initData loads the user, water plan and alarm clocks from the
 * local database and seeds the pickers. Picker and date callbacks write only to the views.
 * saveClick reads the views back into the user, checks the ID number and the plan warnings, and
 * either uploads at once or first asks to reset the plan. When the upload succeeds,
 * updateUserInfo's callback saves the plan, alarms and user locally, posts refresh events and
 * closes the screen.
 */
package com.taltavex.module.me.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.dao.AlarmClockDao;
import com.taltavex.dao.UserDao;
import com.taltavex.dao.WaterPlanDao;
import com.taltavex.entity.UserAlarmClockEntity;
import com.taltavex.entity.UserEntity;
import com.taltavex.entity.UserWaterPlanEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.drinkwater.IntakeCalculator;
import com.taltavex.module.drinkwater.seting.waterplan.WaterPlanHelper;
import com.taltavex.module.me.view.ProfilePickerPopup;
import com.taltavex.module.me.view.SexPickPopup;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.DateUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.utils.ValidateUtils;
import com.taltavex.widget.CustomDialog;
import com.taltavex.widget.EditTextContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 我的资料
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.mine_profile_realname)
    EditTextContent nameText;
    @Bind(R.id.mine_profile_sex)
    TextView sexText;
    @Bind(R.id.mine_profile_birthday)
    TextView birthdayText;
    @Bind(R.id.mine_profile_phone)
    TextView mobileText;
    @Bind(R.id.mine_profile_email)
    EditTextContent emailText;
    @Bind(R.id.mine_profile_weight)
    TextView weightText;
    @Bind(R.id.mine_profile_height)
    TextView heightText;
    @Bind(R.id.mine_profile_work)
    TextView workText;
    @Bind(R.id.mine_profile_IDCard)
    EditTextContent IDCardText;

    /**
     * Built with this activity as its click listener, so onClick below receives its button taps
     * and dismisses it.
     */
    private SexPickPopup sexPicker;
    private ProfilePickerPopup heightPicker;
    private ProfilePickerPopup weightPicker;
    private ProfilePickerPopup workPicker;

    /**
     * Replaced by a fresh database read on every onResume; unsaved edits survive because saveClick
     * reads values from the views, not from this object.
     */
    private UserEntity user;
    /**
     * On a plan conflict, saveClick replaces this with the default plan, and that default is what
     * gets uploaded.
     */
    private UserWaterPlanEntity waterPlan;
    //闹钟集合
    private List<UserAlarmClockEntity> alarmClocks;

    /**
     * Passed to ProfilePickerPopup to select which kind of picker it shows.
     */
    private final static String WEIGHT_TYPE = "1";
    private final static String HEIGHT_TYPE = "2";
    public static final String WORKTYPE = "3";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
    }

    @Override
    public void initData() {
        setTitle("我的资料");
        setRightText("保存");

        // Alarm clocks are looked up by the user id read from the database, while the water plan
        // uses the id of the loaded user.
        user = UserDao.getCurrentUser(getDBHelper());
        waterPlan = WaterPlanDao.getWaterPlan(getDBHelper(), user.getUserid());
        alarmClocks = AlarmClockDao.getAlarmClocks(getDBHelper(), UserDao.getUserId(getDBHelper()));
        sexPicker = new SexPickPopup(this, this);

        // TextUtils.isEmpty is true for null and "", so a user with no stored weight gets a picker
        // preset of "60"; height and occupation work the same way with "170" and "学生".
        if (!TextUtils.isEmpty(user.getUserweight())) {
            weightPicker = new ProfilePickerPopup(this, user.getUserweight(), WEIGHT_TYPE);
        } else {
            weightPicker = new ProfilePickerPopup(this, "60", WEIGHT_TYPE);
        }
        if (!TextUtils.isEmpty(user.getUserheight())) {
            heightPicker = new ProfilePickerPopup(this, user.getUserheight(), HEIGHT_TYPE);
        } else {
            heightPicker = new ProfilePickerPopup(this, "170", HEIGHT_TYPE);
        }
        if (!TextUtils.isEmpty(user.getUserwork())) {
            workPicker = new ProfilePickerPopup(this, user.getUserwork(), WORKTYPE);
        } else {
            workPicker = new ProfilePickerPopup(this, "学生", WORKTYPE);
        }

    }

    @Override
    public void initNetData() {
        // Moves the cursor to the end of the loaded name.
        nameText.setText(user.getRealName());
        nameText.setSelection(nameText.getText().length());
        // Sex codes are "1" for 男 and "2" for 女; any other code leaves the view as the layout set
        // it.
        if ("1".equals(user.getUsersex())) {
            sexText.setText("男");
        } else if ("2".equals(user.getUsersex())) {
            sexText.setText("女");
        }
        // The tag keeps the birthday as digits only, for example "1990-05-12" becomes "19900512",
        // which birthdayTextClick parses into the date picker's start date.
        birthdayText.setTag(user.getUserbirthday().replaceAll("-", ""));
        birthdayText.setText(user.getUserbirthday());
        emailText.setText(user.getUserMail());
        if (!TextUtils.isEmpty(user.getUserweight())) {
            // A unit suffix is added for display, and saveClick strips it again, so "65kg" is
            // saved as "65".
            weightText.setText(user.getUserweight() + "kg");
        }
        if (!TextUtils.isEmpty(user.getUserheight())) {
            heightText.setText(user.getUserheight() + "cm");
        }

        workText.setText(user.getUserwork());
        if (!TextUtils.isEmpty(user.getUserNumber())) {
            IDCardText.setText(user.getUserNumber());
        }

    }

    @OnClick(R.id.action_bar_tvitem_right)
    public void saveClick() {
        boolean numFilter = true;
        // An empty ID number is allowed; only a non-empty one must pass the validity check.
        if (!TextUtils.isEmpty(IDCardText.getText().toString())) {
            if (!ValidateUtils.isValidIdCard(IDCardText.getText().toString())) {
                numFilter = false;
            }

        }
        if (numFilter) {
            user.setRealName(nameText.getText().toString().trim());
            // An unpicked sex keeps the stored value
            user.setUsersex(TextUtils.equals(sexText.getText().toString().trim(), "男") ? "1" : TextUtils.equals(sexText.getText().toString().trim(), "女") ? "2" : user.getUsersex());
            // Removes the unit, so "172cm" becomes "172"; a view that was never set gives "".
            user.setUserheight(heightText.getText().toString().trim().replace("cm", ""));
            user.setUserweight(weightText.getText().toString().trim().replace("kg", ""));
            // The birthday is taken from the dashed text, not from the digit tag.
            user.setUserbirthday(birthdayText.getText().toString());
            user.setUserwork(workText.getText().toString().trim());
            user.setUserMail(emailText.getText().toString().trim());
            user.setUserNumber(IDCardText.getText().toString().trim());
            // 天气目标不为0时重新计算
            if (waterPlan.getWeathertarget() != 0) {
                int intakeTarget = IntakeCalculator.getWeightBasedIntake(user, 1);
                waterPlan.setWeathertarget(intakeTarget);
            }

            // Both warnings are checked against the plan ids stored in the database, not the
            // in-memory waterPlan; a non-empty message means the new profile conflicts with that
            // plan.
            String commonWaringMessage = WaterPlanHelper.getPlanWarning(user, WaterPlanDao.getWaterPlan(getDBHelper(), user.getUserid()).getCommonid());
            String gushionwaringMessage = WaterPlanHelper.getPlanWarning(user, WaterPlanDao.getWaterPlan(getDBHelper(), user.getUserid()).getBetterid());

            // 检测是否有冲突,
            if (TextUtils.isEmpty(commonWaringMessage) && TextUtils.isEmpty(gushionwaringMessage)) {
                // With no conflict, the user's own plan is kept and uploaded with flag 1.
                updateUserInfo(1);
            } else {
                // The in-memory plan becomes the default before the dialog opens, so confirming
                // uploads the default plan.
                this.waterPlan = UserWaterPlanEntity.getDefaultUserWaterPlan(user.getUserid());
                showPlanConflictDialog();
            }
        } else {
            ToastUtils.show(this, "身份证不合法");
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside or pressing back, so the user must confirm
     * or cancel.
     */
    private void showPlanConflictDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage3("现在的信息与您的喝水计划有冲突,确定修改将还原默认喝水计划")
                .setCancelable(false)
                .setPositiveButton("确定", ProfileDialogListener.create(this))
                .setNegativeButton("取消", ProfileConfirmListener.getInstance());

        CustomDialog customDialog = builder.create();
        customDialog.show();
    }

    /**
     * Closes the dialog and uploads with flag 2; the default plan that saveClick put in waterPlan
     * then gets its targets recalculated and is sent.
     */
    final void onConflictResetConfirm(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        updateUserInfo(2);


    }

    /**
     * Only closes the dialog; the profile is neither uploaded nor saved.
     */
    static void onConflictCancel(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }


    /**
     * @param planFlag 1保存 2重置
     */
    private void updateUserInfo(final int planFlag) {
        // Local saving waits for the server to accept the update: onSuccess shows a toast, saves
        // the plan, alarms and user, then closes the screen.
        ProgressSubscriber subscriber = new ProgressSubscriber(this) {
            @Override
            public void onSuccess(Object result) {
                LogUtils.logMessage("更新基本成功");
                ToastUtils.show(ProfileActivity.this, "保存成功");
                saveWaterPlan(planFlag);
                finish();
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("sex", user.getUsersex());
        map.put("height", user.getUserheight());
        map.put("weight", user.getUserweight());
        map.put("occupation", user.getUserwork());
        // The name, ID number and email are sent only when non-empty; sex, height, weight,
        // occupation and birthday are always sent.
        if (!TextUtils.isEmpty(user.getRealName())) {
            map.put("userName", user.getRealName());
        }
        if (!TextUtils.isEmpty(user.getUserNumber())) {
            map.put("userNumber", user.getUserNumber());
        }
        if (!TextUtils.isEmpty(user.getUserMail())) {
            map.put("userMail", user.getUserMail());
        }
        map.put("birthday", birthdayText.getText().toString());
        // Both flags used here, 1 and 2, take this branch, since only 0 skips it. The common and
        // better targets are recalculated from the new profile and each plan's JSON parameters.
        if (planFlag != 0) {
            // Gson parses the stored parameter JSON into a Map, which calcIntakeByType takes
            // alongside the plan type id.
            Map<String, Object> culMap = AppContext.getInstance().getGson().fromJson(waterPlan.getCommonparams(), Map.class);
            Map<String, Object> betterMap = AppContext.getInstance().getGson().fromJson(waterPlan.getBetterparams(), Map.class);

            int commontarget = IntakeCalculator.calcIntakeByType(user, waterPlan.getCommonid(), culMap);
            int bettertarget = IntakeCalculator.calcIntakeByType(user, waterPlan.getBetterid(), betterMap);
            waterPlan.setCommontarget(commontarget);
            waterPlan.setBettertarget(bettertarget);
        }
        // 多个闹钟情况下分配目标摄入
        IntakeCalculator.distributeAlarmIntake(alarmClocks, waterPlan.getAlltarget());
        // The alarms go out after distributeAlarmIntake has split the plan's total target among
        // them.
        map.put("remindDataJson", alarmClocks);
        map.put("planDataJson", waterPlan);
        HttpMethods.getInstance().updateUserinfo(subscriber, map);
    }

    /**
     * The plan is saved and its refresh event posted only for a non-zero flag; the alarms and user
     * are always saved, and the alarm and main events are always posted.
     */
    private void saveWaterPlan(int planFlag) {
        // 如果没有修改冲突,则还是用用户计划.如果有就重置
        if (planFlag != 0) {
            WaterPlanDao.saveWaterPlan(getDBHelper(), waterPlan);
            EventBus.getDefault().post("", "action_drinkwater_plan");
        }

        AlarmClockDao.saveAlarmClocks(getDBHelper(), alarmClocks);
        EventBus.getDefault().post("", "action_drinkwater_alarm");
        EventBus.getDefault().post("", "action_drinkwater_main");
        UserDao.saveUser(getDBHelper(), user, false);
    }

    /**
     * Closes any soft keyboard left open by the text fields before a picker popup is shown.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sexText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(heightText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(weightText.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(workText.getWindowToken(), 0);
    }

    @OnClick(R.id.mine_profile_sex)
    public void sexTextClick() {
        hideKeyboard();
        // The popup is anchored to the root view of this layout.
        sexPicker.show(findViewById(R.id.activity_profile));
    }

    @OnClick(R.id.mine_profile_birthday)
    public void birthdayTextClick() {
        // For example, the tag "19900512" gives 1990, month 4 (zero-based for the picker) and day
        // 12. A missing, short or non-numeric tag throws, and the picker then starts at
        // 1990-01-01.
        int year, monthOfYear, dayOfMonth;
        try {
            String yyyyMMdd = birthdayText.getTag().toString();
            year = Integer.valueOf(yyyyMMdd.substring(0, 4));
            monthOfYear = Integer.valueOf(yyyyMMdd.substring(4, 6)) - 1;
            dayOfMonth = Integer.valueOf(yyyyMMdd.substring(6, 8));
        } catch (Exception e) {
            e.printStackTrace();
            year = 1990;
            monthOfYear = 0;
            dayOfMonth = 1;
        }
        //显示日期选择器
        DatePickerDialog dlg = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int monthOfYear, int dayOfMonth) {
                // Builds yyyyMMdd with zero padding; for example, 2001 with picker month 2 and day
                // 5 gives "20010305".
                String date = String.valueOf(y) + String.format("%02d", monthOfYear + 1) + String.format("%02d", dayOfMonth);
                // A negative day difference between now and the chosen date shows a toast and
                // leaves both the text and the tag unchanged.
                if (DateUtils.daysBetweenDateStrings(DateUtils.getNowDateTime(), date + "000000") < 0) {
                    ToastUtils.show(ProfileActivity.this, "哇塞，有点着急了吧");
                    return;
                }
                // Stores an Integer such as 20010305, whose toString gives the same eight digits
                // that the parser above expects.
                birthdayText.setTag(y * 10000 + (monthOfYear + 1) * 100 + dayOfMonth);
                birthdayText.setText(y + "-" + String.format("%02d", monthOfYear + 1)
                        + "-" + String.format("%02d", dayOfMonth));
            }
        }, year, monthOfYear, dayOfMonth);
        dlg.show();

    }

    /**
     * A user with no mobile number goes to the bind-new-phone screen; otherwise they go to the
     * change-phone screen.
     */
    @OnClick(R.id.mine_profile_phone)
    public void phoneClick() {
        //判断是不是已经绑定了手机号
        Intent intent = TextUtils.isEmpty(user.getUsermobile()) ?
                new Intent(this, SetupNewPhoneActivity.class) :
                new Intent(this, ChangePhoneActivity.class);
        startActivity(intent);
    }

    /**
     * Reloading the user here makes a phone number changed in the phone screens show up when the
     * user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        user = UserDao.getCurrentUser(getDBHelper());
        if (TextUtils.isEmpty(user.getUsermobile())) {
            mobileText.setHint("请绑定手机号");
        } else {
            mobileText.setText(user.getUsermobile());
        }
    }

    @OnClick(R.id.mine_profile_weight)
    public void weightTextClick() {
        hideKeyboard();
        weightPicker.show(findViewById(R.id.activity_profile));
        // The listener is set again on each click. Its callback writes the value with "kg" and
        // sets it as the picker's preset, so the next opening starts there.
        weightPicker.setAddresskListener(new ProfilePickerPopup.OnProfileSelectedListener() {
            @Override
            public void onValueSelected(String address) {
                weightText.setText(address + "kg");
                weightPicker.setAddress(address + "");
            }
        });
    }

    @OnClick(R.id.mine_profile_height)
    public void heightTextClick() {
        hideKeyboard();
        heightPicker.show(findViewById(R.id.activity_profile));
        heightPicker.setAddresskListener(new ProfilePickerPopup.OnProfileSelectedListener() {
            @Override
            public void onValueSelected(String address) {
                heightText.setText(address + "cm");
                heightPicker.setAddress(address + "");
            }
        });
    }

    @OnClick(R.id.mine_profile_work)
    public void workTextClick() {
        hideKeyboard();
        workPicker.show(findViewById(R.id.activity_profile));
        workPicker.setAddresskListener(new ProfilePickerPopup.OnProfileSelectedListener() {
            @Override
            public void onValueSelected(String address) {
                workText.setText(address);
                workPicker.setAddress(address);
            }
        });
    }

    /**
     * Any click from the sex popup dismisses it; only the two sex button ids change the text.
     */
    @Override
    public void onClick(View v) {
        sexPicker.dismiss();
        switch (v.getId()) {
            case R.id.btn_sex_man:
                sexText.setText("男");
                break;
            case R.id.btn_sex_women:
                sexText.setText("女");
                break;
        }
    }
}

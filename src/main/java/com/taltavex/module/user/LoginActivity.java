/*
 * Hosts the login screen: a two-tab pager holding a code-based LoginFragment and a password-based
 * one, both built from the intent's extras. A fragment that gets a LoginEntity back from the
 * server calls loginSuccess, which stamps the user id onto the alarm clocks, water plan, cups and
 * drink records, writes them through the DAOs, marks the session and closes the screen, optionally
 * opening PhiMainActivity first. onActivityResult finishes the screen when a registration or
 * fast-login screen started from a fragment reports success, and forwards every result to the
 * share API. The login-in-progress flag is cleared on destroy.
 */
package com.taltavex.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.taltavex.R;
import com.taltavex.adapter.TabFragmentPagerAdapter;
import com.taltavex.application.AppContext;
import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.dao.AlarmClockDao;
import com.taltavex.dao.CupDao;
import com.taltavex.dao.DrinkwaterDao;
import com.taltavex.dao.UserDao;
import com.taltavex.dao.WaterPlanDao;
import com.taltavex.entity.LoginEntity;
import com.taltavex.entity.UserAlarmClockEntity;
import com.taltavex.entity.UserCupEntity;
import com.taltavex.entity.UserDrinkwaterEntity;
import com.taltavex.entity.UserEntity;
import com.taltavex.entity.UserWaterPlanEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.utils.PreferenceHelper;
import com.taltavex.utils.SessionUtils;
import com.taltavex.utils.ToastUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录
 *
 */
public class LoginActivity extends BaseActivity {
    public final static int START_LOGIN = 11111;
    @Bind(R.id.tab_login)
    TabLayout tab_login;

    List<Fragment> fragments;
    @Bind(R.id.viewpager_login)
    ViewPager viewpager_login;

    /**
     * Intent extra; when true, a successful login starts PhiMainActivity before this screen
     * finishes. Fragments pass it on to the registration and fast-login screens.
     */
    public static final String KEY_LOGINSUCCESSSED_STARTMAIN = "key_loginsuccesssed_startmain";
    /**
     * Extra key under which a returned result carries a mobile number; LoginFragment reads it to
     * prefill the username field.
     */
    public final static String KEY_REGIST_MOBILE = "key_regist_mobile";

    /**
     * Kept so LoginFragment can hand the same instance to ThirdLoginHelper and so results can be
     * forwarded to it in onActivityResult.
     */
    private UMShareAPI shareAPI;

    public UMShareAPI getUmShareAPI() {
        return shareAPI;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }


    @Override
    public void initData() {
        // onActivityResult dereferences this without a null check, so it is assigned before
        // anything else in setup.
        shareAPI = UMShareAPI.get(this);
        hideLeftAction();
        setTitle("登录");
        List<String> titles = new ArrayList<>();
        titles.add("快速登录");
        titles.add("账号登录");
        fragments = new ArrayList<>();
        // Both tabs receive the same launch extras; index 0 is the verification-code login and
        // index 1 the password login, matching the order of the titles.
        fragments.add(LoginFragment.newInstance(getIntent().getExtras(), true));
        fragments.add(LoginFragment.newInstance(getIntent().getExtras(), false));

        TabFragmentPagerAdapter tfpp=new TabFragmentPagerAdapter(getSupportFragmentManager(),fragments,titles);
        viewpager_login.setAdapter(tfpp);
        // A limit of 2 covers both pages, so neither tab's fragment view is destroyed when swiping
        // between them.
        viewpager_login.setOffscreenPageLimit(2);
        tab_login.setupWithViewPager(viewpager_login);
    }

    @Override
    public void initNetData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests started from a fragment reach the activity with extra bits above the low 16, so
        // masking recovers the fragment's own code; e.g. 0x20064 & 0xffff = 0x64 = 100 =
        // REQUEST_REGIST.
        if ((requestCode & 0xffff) == LoginFragment.REQUEST_REGIST && resultCode == RESULT_OK) {
            // Launches flagged isAd report RESULT_CANCELED to the caller even though registration
            // succeeded; all others report RESULT_OK.
            if (getIntent().getBooleanExtra("isAd", false)) {
                setResult(RESULT_CANCELED);
            } else
                setResult(RESULT_OK);
            finish();
        }
        // Forwarded for every request, including the one handled above, so the share API receives
        // results of third-party login flows.
        shareAPI.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 登录成功后，更新数据库数据，跳转到主界面
     */
    public void loginSuccess(LoginEntity loginEntity) {
        ToastUtils.showToast(this, getString(R.string.success_login));
        // One helper obtained from OpenHelperManager is used for every save below.
        IWaterDatabaseHelper databaseHelper = OpenHelperManager.getHelper(this, IWaterDatabaseHelper.class);
        UserEntity user = loginEntity.getUserInfo();
        List<UserAlarmClockEntity> userAlarmClocks = loginEntity.getRemindList();
        // Reminders from the server are tagged with the logged-in user's id before saving.
        for (UserAlarmClockEntity e : userAlarmClocks) {
            e.setUserid(user.getUserid());
        }
        UserWaterPlanEntity userWaterPlan = loginEntity.getPlanInfo();
        userWaterPlan.setUserid(user.getUserid());

        // Each device map must hold uuid, addr and specID; a missing key or a non-numeric specID
        // throws, the catch skips the remaining devices and the login continues. Cups saved before
        // the failure stay saved.
        List<Map> lcups = loginEntity.getDeviceList();
        try {
            for (Map value : lcups) {
                UserCupEntity userCup = new UserCupEntity();
                userCup.setUserid(user.getUserid());
                userCup.setSmartCupName(value.get("uuid").toString(), value.get("addr").toString());
                userCup.setTypeid(Integer.parseInt(value.get("specID").toString()));
                userCup.setType(5);
                // After each save the cup's last-sync time, keyed by its uuid, is reset to 0; the
                // drink-history loop below can raise it.
                CupDao.saveCup(databaseHelper, userCup);

                //暂时初始化一下
                PreferenceHelper.putLong2(this, value.get("uuid").toString(), 0L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<UserDrinkwaterEntity> userDrinkHistory = loginEntity.getDrinkHistoryList();
        // Holds, per cup id, the newest drinktime among records of drinktype 2; e.g. records for
        // cup A at 100 and 250 leave A mapped to 250. These values overwrite the zeros written
        // above for matching keys.
        Map<String, Long> map = new HashMap<>();
        if (userDrinkHistory != null && !userDrinkHistory.isEmpty())
            for (UserDrinkwaterEntity e : userDrinkHistory) {
                e.setUserid(user.getUserid());
                // Marked as already uploaded, since these records came from the server.
                e.setIsUpLoaded(true);
                //记录每个杯子最近的同步时间
                if (e.getDrinktype() == 2) {
                    long time = e.getDrinktime();
                    if (!map.containsKey(e.getDrinkcupid()))
                        map.put(e.getDrinkcupid(), time);
                    else {
                        if (time > map.get(e.getDrinkcupid())) {
                            map.put(e.getDrinkcupid(), time);
                        }
                    }
                }
            }

        for (Map.Entry<String, Long> en : map.entrySet()) {
            PreferenceHelper.putLong2(this, en.getKey(), en.getValue());
        }


        // Writes happen only after every entity carries the user id.
        WaterPlanDao.saveWaterPlan(databaseHelper, userWaterPlan);
        AlarmClockDao.saveAlarmClocks(databaseHelper, userAlarmClocks);
        DrinkwaterDao.saveDrinkwaterRecords(databaseHelper, userDrinkHistory);
        UserDao.saveUser(databaseHelper, user, true);

        // The session is marked only after the user and its data are stored.
        SessionUtils.setLoginSession(this);

        //跳转
        setResult(RESULT_OK);

        // RESULT_OK is set in every case; the main screen opens only when the launching intent
        // asked for it, and this screen closes either way.
        if (getIntent().getBooleanExtra(KEY_LOGINSUCCESSSED_STARTMAIN, false)) {
            Intent intent = new Intent(this, PhiMainActivity.class);
            startActivity(intent);
        }

        finish();
    }


    @Override
    protected void onDestroy() {
        // Cleared whenever the activity is destroyed, whether or not login succeeded.
        AppContext.getInstance().setLoginInProgress(false);
        super.onDestroy();
    }
}

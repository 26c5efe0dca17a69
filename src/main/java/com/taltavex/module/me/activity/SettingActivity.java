/*
 * Runs the settings screen: initData fills the phone label and the sound switch from the stored
 * user and preferences, and each tap handler wired by the view binder opens another screen, a web
 * page or a download. The sound switch writes its state back to preferences on every tap, so there
 * is no separate save step. The feedback badge is recomputed from stored push data on start,
 * before opening feedback, and whenever an event tagged action_message_feedback arrives on the
 * event bus. Logout asks for confirmation first, then opens the login screen and clears fragments
 * and local user data.
 */
package com.taltavex.module.me.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.config.AppConstants;
import com.taltavex.dao.PushDataDao;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.UserEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.FragmentFactory;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.module.drinkwater.view.CustomSwitchView;
import com.taltavex.module.user.LoginActivity;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.PreferenceHelper;
import com.taltavex.view.badgeview.BGABadgeTextView;
import com.taltavex.widget.CustomDialog;

import org.simple.eventbus.Subscriber;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    @Bind(R.id.mine_info_securityText)
    TextView securityText;
    @Bind(R.id.switch_setting_sound)
    CustomSwitchView switch_setting_sound;
    @Bind(R.id.mine_info_feed_notice)
    BGABadgeTextView mBadgeTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

    }

    @Override
    public void initData() {
        // A current user must already be stored here; an empty mobile shows the bind label and any
        // other value the change label, matching the screen securityLayoutClick opens.
        setTitle("设置");
        UserEntity userEntity = UserDao.getCurrentUser(getDBHelper());
        securityText.setText(TextUtils.isEmpty(userEntity.getUsermobile()) ? "绑定手机号" : "修改手机号");
        // The sound preference defaults to true, so the switch shows on until the user has turned
        // it off once.
        boolean flag = PreferenceHelper.getBoolean2(this, AppConstants.SWITCH_PLAY_SOUND_PREF_KEY, true);
        switch_setting_sound.setCheck(flag);
        switch_setting_sound.setOnSwitchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores whatever isSwitchOn reports when the listener runs, so the preference
                // always mirrors the switch after each tap.
                PreferenceHelper.putBoolean2(SettingActivity.this, AppConstants.SWITCH_PLAY_SOUND_PREF_KEY, switch_setting_sound.isSwitchOn());
            }
        });
        // setBadgeView ignores its argument; the empty string only satisfies the event-subscriber
        // signature.
        setBadgeView("");
    }

    @Override
    public void initNetData() {
    }

    @OnClick(R.id.mine_userinfo_layout)
    public void userInfoLayoutClick() {
        startActivity(new Intent(this, MineInfoActivity.class));
    }

    @OnClick(R.id.mine_setting_securitylayout)
    public void securityLayoutClick() {
        // Reads the user from the database again at tap time instead of reusing initData's value,
        // so a number saved by SetupNewPhoneActivity selects ChangePhoneActivity on the next tap.
        startActivity(!TextUtils.isEmpty(UserDao.getCurrentUser(getDBHelper()).getUsermobile()) ?
                new Intent(SettingActivity.this, ChangePhoneActivity.class) :
                new Intent(SettingActivity.this, SetupNewPhoneActivity.class));
    }

    @OnClick(R.id.mine_info_feedbacklayout)
    public void feedBackClick() {
        // Re-syncs the badge with the stored count before leaving for the feedback screen.
        setBadgeView("");
        startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
    }

    @OnClick(R.id.mine_info_helplayout)
    public void helpClick() {
        Intent intent = new Intent(this, GlobalWebViewActivity.class);
        // The help and device pages both reuse GlobalWebViewActivity; only the URL and title
        // extras differ.
        intent.putExtra(GlobalWebViewActivity.URL, "http://app.example:8080/page/useHelp.html");
        intent.putExtra(GlobalWebViewActivity.TITLE, "使用帮助");
        startActivity(intent);
    }

    @OnClick(R.id.mine_info_test)
    public void testClick() {
        Intent intent = new Intent(this, GlobalWebViewActivity.class);
        intent.putExtra(GlobalWebViewActivity.URL, "http://dealer.example/m/dealer");
        intent.putExtra(GlobalWebViewActivity.TITLE, "设备管理");
        startActivity(intent);
    }

    @OnClick(R.id.mine_setting_aboutlayout)
    public void aboutLayoutClick() {
        startActivity(new Intent(SettingActivity.this, AboutActivity.class));
    }

    @OnClick(R.id.mine_setting_exitlayout)
    public void exitLayoutClick() {

        // The positive button carries the cancel label with a null listener, which just closes the
        // dialog; the negative button is the one that logs out.
        new CustomDialog.Builder(this)
                .setMessage3("确定退出登录么?")
                .setPositiveButton("取消", null)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AnalyticsUtils.onEvent(SettingActivity.this, "mine_logout");
                        // setResult only reaches a caller that opened this screen with
                        // startActivityForResult.
                        setResult(RESULT_OK);
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.putExtra("key_loginsuccesssed_startmain", true);
                        startActivity(intent);
                        // startActivity only queues the launch, so fragments and stored user data
                        // are cleared before LoginActivity actually starts.
                        FragmentFactory.clearFragments();
                        UserDao.clearAllData(getDBHelper());
                    }
                })
                .show2();
    }

    /**
     * 设置接口环境
     */
    @OnClick(R.id.mine_setting_api)
    public void setServiceApiClick() {
        startActivity(new Intent(SettingActivity.this, SetServiceApiActivity.class));
    }

    /**
     * 下载最新版本
     */
    @OnClick(R.id.mine_setting_download)
    public void downloadNewClick() {
       // Hands the APK address to whatever app handles VIEW intents for it; if no app can,
       // startActivity throws ActivityNotFoundException.
       Intent intent = new Intent();
       intent.setAction("android.intent.action.VIEW");
       Uri uri = Uri.parse("http://download.example/appVersion/public_beta.apk");
       intent.setData(uri);
       startActivity(intent);
    }

    /**
     * H5页面测试
     */
    @OnClick(R.id.h5_test)
    public void h5TestClick() {
        startActivity(new Intent(SettingActivity.this, H5TestActivity.class));
    }

    /**
     * The event bus calls this for posts tagged action_message_feedback; the payload is unused
     * because only the database count matters.
     */
    @Subscriber(tag = "action_message_feedback")
    public void setBadgeView(String message) {
        // Counts stored push records of type 9 and syncs the badge to it: with count 3 and c()
        // false it calls a; with count 0 and c() true it calls b; in any other case nothing is
        // called, so repeated events cause no repeated calls.
        int count = PushDataDao.countByType(getDBHelper(), 9);
        if (count > 0 && !mBadgeTextView.c()) {
            mBadgeTextView.a();
        }
        if (count <= 0 && mBadgeTextView.c()) {
            mBadgeTextView.b();
        }
    }

}

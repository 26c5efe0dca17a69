/*
 * Full-screen ad screen that shows an image from an AdvertisementEntity passed in the intent. It
 * runs a countdown that ends in the same path as the skip button. Tapping the ad stops the
 * countdown and either opens a web page or starts an app activity named by the ad's action. A
 * login step is added first when the ad requires it. The login and target screens are chained
 * through onActivityResult with request codes 11111 and 3, and every path ends by moving on to the
 * login or main screen.
 */
package com.taltavex.main;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.AdvertisementEntity;
import com.taltavex.module.user.LoginActivity;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.AppUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.RxUtils;

import java.util.Map;

import rx.Subscriber;

public class AdvertisementActivity extends BaseActivity {

    @Bind(R.id.iv_advertisement)
    SimpleDraweeView iv_advertisement;

    @Bind(R.id.tv_advertisement_countdown)
    TextView tv_advertisement_countdown;

    /**
     * Passed to RxUtils.countdown as the length of the countdown.
     */
    private final int countdownSeconds = 3;

    private final int displaySeconds = 3;
    /**
     * Shared between initData, advertisementClick and startNextPage; unsubscribing it stops the
     * countdown so onCompleted no longer triggers skipClick.
     */
    private Subscriber<Integer> countdownSubscriber;


    /**
     * Set in initData and read again by the click and result handlers, so the intent must carry
     * the "entity" extra.
     */
    private AdvertisementEntity advertisement;

    /**
     * With both bars off, BaseActivity adds no top padding and does not set up the custom action
     * bar.
     */
    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivity's setContentView binds views and then calls initData, so the image and
        // countdown views are already bound when initData runs.
        setContentView(R.layout.activity_advertisement);
    }

    @Override
    public void initData() {
        advertisement = (AdvertisementEntity) getIntent()
                .getSerializableExtra("entity");
        String imgUrl = advertisement.getImgUrl();
        LogUtils.logMessage(imgUrl);
        iv_advertisement.setImageURI(Uri.parse(imgUrl));

        // Each value from the countdown is shown unless it is 0, and completion leads to
        // skipClick, the same path as the skip button.
        countdownSubscriber = new Subscriber<Integer>() {

            @Override
            public void onNext(Integer data) {
                updateCountdown(data);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {
                skipClick();
            }

            public void updateCountdown(Integer countdown) {
                if (countdown != 0)
                    tv_advertisement_countdown.setText(countdown + "");
            }
        };
        RxUtils.countdown(countdownSeconds, countdownSubscriber);
    }

    @Override
    public void initNetData() {

    }


    @OnClick(R.id.iv_advertisement)
    public void advertisementClick() {
        // An empty action makes the ad inert: the countdown keeps running and nothing opens.
        if (!TextUtils.isEmpty(advertisement.getAndroidAction())) {
            // Stopping the countdown here keeps onCompleted from starting the next page while the
            // ad target or login screen is opening.
            countdownSubscriber.unsubscribe();
            if (advertisement.getAndroidAction().contains("http")) {
                Intent intentH5 = new Intent(AdvertisementActivity.this, GlobalWebViewActivity.class);
                // The ad action is used as a base URL with version and token appended, then one
                // key=value per param, with null values left empty. For example, action A, version
                // V, token T and params {id: 5} give "A?version=V&token=T&id=5".
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(advertisement.getAndroidAction());
                stringBuffer.append("?version=");
                stringBuffer.append(AppUtils.getVersionName(AdvertisementActivity.this));
                stringBuffer.append("&token=");
                stringBuffer.append(UserDao.getToken(getDBHelper()));
                if (advertisement.getAndroidParams() != null)
                    for (Map.Entry<String, Object> i : advertisement.getAndroidParams().entrySet()) {
                        stringBuffer.append("&");
                        stringBuffer.append(i.getKey().toString() + "=");
                        stringBuffer.append(i.getValue() == null ? "" : i.getValue().toString());
                    }
                intentH5.putExtra(GlobalWebViewActivity.URL, stringBuffer.toString());
                intentH5.putExtra(GlobalWebViewActivity.TITLE, "详情");
                intentH5.putExtra(GlobalWebViewActivity.SWITCJ_CLOSE, true);
                intentH5.putExtra("isAd", true);
                startActivity(intentH5);
                finish();
                return;
            }
            // A login-only ad opens login for result and waits for onActivityResult before
            // starting the target. Passing false for key_loginsuccesssed_startmain keeps login
            // from opening the main screen itself.
            if (advertisement.isNeedLogin() && !UserDao.isLoggedIn(getDBHelper())) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("isAd", true);
                intent.putExtra("key_loginsuccesssed_startmain", false);
                startActivityForResult(intent, 11111);
            } else {
                // The main screen is started first, beneath the target, so that closing the target
                // returns to it. This is skipped when the action names GlobalWebView.
                if (!advertisement.getAndroidAction().contains("GlobalWebView"))
                    startActivity(new Intent(this, PhiMainActivity.class));
                Intent intent2 = new Intent();
                // The action is treated as a class name inside the com.taltavex package; each
                // param becomes a string extra.
                ComponentName c = new ComponentName("com.taltavex", advertisement.getAndroidAction());
                intent2.setComponent(c);
                intent2.putExtra("isAd", true);
                if (advertisement.getAndroidParams() != null)
                    for (Map.Entry<String, Object> i : advertisement.getAndroidParams().entrySet()) {
                        intent2.putExtra(i.getKey().toString(), i.getValue() == null ? "" : i.getValue().toString());
                    }
                startActivity(intent2);
                finish();
            }
        }
    }

    /**
     * Also reached from the countdown's onCompleted, so skipping and timing out behave the same.
     */
    @OnClick(R.id.layout_advertisement_skip)
    public void skipClick() {
        startNextPage();
        finish();
    }

    private void startNextPage() {
        // Blocks late taps on the ad once the screen is leaving.
        iv_advertisement.setClickable(false);
        countdownSubscriber.unsubscribe();
        // Logged-out users go to login with key_loginsuccesssed_startmain set to true; logged-in
        // users go straight to the main screen.
        if (!UserDao.isLoggedIn(getDBHelper())) {
            AnalyticsUtils.onEvent(AdvertisementActivity.this, "login_onloaded");
            Intent intent = new Intent(AdvertisementActivity.this, LoginActivity.class);
            intent.putExtra("key_loginsuccesssed_startmain", true);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, PhiMainActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11111 is the login started by advertisementClick. On success the ad target is opened for
        // result 3; if login is cancelled, this screen simply closes.
        if (requestCode == 11111) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                ComponentName c = new ComponentName("com.taltavex", advertisement.getAndroidAction());
                intent.setComponent(c);
                intent.putExtra("isAd", true);
                if (advertisement.getAndroidParams() != null)
                    for (Map.Entry<String, Object> i : advertisement.getAndroidParams().entrySet()) {
                        intent.putExtra(i.getKey().toString(), i.getValue() == null ? "" : i.getValue().toString());
                    }
                startActivityForResult(intent, 3);
            } else {
                finish();
            }
        } else if (requestCode == 3) {
            startActivity(new Intent(this, PhiMainActivity.class));
            finish();
        }
    }
}

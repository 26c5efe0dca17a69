/*
 * Startup screen that prepares web content before moving on to the guide, the home screen or the
 * login screen. initData starts a simulated progress animation driven by Handler messages, unzips
 * the bundled iwater.zip when the stored asset version differs from the app's version code, and
 * then downloads and unzips the remote package named in the intent's AppConfigEntity. Two flags
 * coordinate these steps with the EventBus callbacks: appUpToDate holds back the remote unzip
 * until the bundled assets are in place, and packageReady tells assertChanged whether it may
 * finish. Message 1 completes the screen, and message 3 offers a retry after a download failure.
 */
package com.taltavex.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltavex.config.AppConstants;

import okhttp3.ResponseBody;

import butterknife.Bind;

import com.taltavex.R;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.AppConfigEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.module.user.LoginActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.AppUtils;
import com.taltavex.utils.FileUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.PreferenceHelper;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.UnzipUtils;
import com.taltavex.view.StatusBarHelper;
import com.taltavex.widget.CustomDialog;

import java.io.File;

import org.simple.eventbus.Subscriber;

public class UpdateActivity extends BaseActivity implements Handler.Callback {

    /**
     * Intent extra key under which the caller passes an AppConfigEntity as a Serializable.
     */
    public static final String APPCONFIG = "APPCONFIG";

    @Bind(R.id.tv_progress_number)
    TextView progressNum;


    @Bind(R.id.progress_updateprogress)
    ProgressBar updateProgress;

    @Bind(R.id.tv_progress_status)
    TextView progreStatus;

    /**
     * Remote package URL taken from the config and kept so that onRetryClicked can load it again.
     */
    private String htmlPackage;

    /**
     * False while the bundled assets still need unzipping; assertChanged(true) sets it back to
     * true.
     */
    private boolean appUpToDate;

    /**
     * False while the remote package is being downloaded or unzipped; pakgeChanged sets it back to
     * true.
     */
    private boolean packageReady;

    /**
     * Uses the looper of the thread that runs initData, with this activity as its callback;
     * handleMessage lists the message codes.
     */
    private Handler handler;


    /**
     * Simulated percentage advanced by message 0; it does not follow the real download or unzip
     * progress.
     */
    private int progress;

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
        setContentView(R.layout.activity_update);

    }

    @Override
    public void initData() {
        // Both flags start true and are lowered only by the steps that actually need to run.
        appUpToDate = true;
        packageReady = true;


        handler = new Handler(this);

        // The first progress tick comes after 300 ms, and each tick schedules the next one.
        handler.sendEmptyMessageDelayed(0, 300L);


        StatusBarHelper.setupStatusBar(this);
        String version = PreferenceHelper.getString2(this, AppConstants.H5_ASSET_VERSION_PREF_KEY, "");
        String appcode = AppUtils.getAppVersionCode(this) + "";
        // Example: a stored version of "12" with version code 13 compares "12" with "13", so the
        // bundled assets are unzipped again.
        if (!TextUtils.equals(appcode, version)) {
            appUpToDate = false;
            UnzipUtils.unzipFromAssets(this, "iwater.zip");
        }
        // Without this extra, no remote package is loaded.
        if (getIntent().getSerializableExtra(APPCONFIG) != null) {
            AppConfigEntity appConfigEntity = (AppConfigEntity) getIntent().getSerializableExtra(APPCONFIG);
            htmlPackage = appConfigEntity.getHtmlpackage();
            loadHtmlPackage(htmlPackage);
        }
    }

    @Override
    public void initNetData() {

    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks and other queued messages so that none are handled after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (updateProgress == null) {
            return false;
        }
        switch (msg.what) {
            case 0:
                // The value shown is always below 100, so the bar reaches 100 only through message
                // 1; once progress is 100 or more, no new tick is scheduled.
                if (progress < 100) {
                    updateProgress.setProgress(progress);
                    progressNum.setText(progress + "%");
                    // The compound assignment casts back to int, so each step adds 5 to 14: from
                    // 40 with Math.random() returning 0.37, the sum 40 + 8.7 = 48.7 truncates to
                    // 48.
                    progress += 5.0 + Math.random() * 10.0;
                    handler.sendEmptyMessageDelayed(0, 300L);
                }

                break;
            case 1:
                // Stops pending ticks so that the bar is not redrawn below 100 after this.
                handler.removeMessages(0);
                updateProgress.setProgress(100);
                progressNum.setText(100 + "%");
                progreStatus.setText("加载完成");
                // The downloaded archive is removed once the package has been handled.
                FileUtils.deleteRecursively(new File(FileUtils.getAppDataDir(), "file/iwater.zip"));
                // The next screen opens from onCompleted of the countdown; errors and emitted
                // values are ignored.
                RxUtils.countdown(1, new rx.Subscriber() {
                    @Override
                    public void onCompleted() {
                        openGuideOrHome();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });

                break;
            case 2:
                // Sent by onRetryClicked before the ticks restart from zero.
                handler.removeMessages(0);
                updateProgress.setProgress(0);
                progressNum.setText(0 + "%");
                break;
            case 3:
                // The dialog cannot be cancelled, so the user must press its button, whose
                // listener comes from UpdateConfirmListener.of(this).
                new CustomDialog.Builder(this)
                        .setMessage3("网络开小差,再试一次吧")
                        .setNegativeButton("好的", UpdateConfirmListener.of(this))
                        .setCancelable(false).show2();
                break;
            default:
                break;
        }
        return false;
    }


    /**
     * Sends 2 and then 0, which the handler processes in that order: the bar resets to 0, ticking
     * restarts from the zeroed progress, and the stored package URL is loaded again.
     */
    final void onRetryClicked(DialogInterface dialog, int id) {
        dialog.dismiss();
        progress = 0;
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessage(0);
        loadHtmlPackage(htmlPackage);
    }

    /**
     * Runs for boolean events posted with this tag; true marks the bundled assets as done. If the
     * remote package is ready, the screen completes. Otherwise, a package that has finished
     * downloading but has not been unzipped is unzipped here, because loadHtmlPackage and the
     * download callback skip the unzip while appUpToDate is false.
     */
    @Subscriber(tag = "action_update_assertstatus")
    public void assertChanged(boolean status) {
        if (status) {
            appUpToDate = true;
            if (packageReady) {
                handler.sendEmptyMessage(1);
            } else {
                //download finish
                String downloadUrl = PreferenceHelper.getString2(this, AppConstants.H5_DOWNLOAD_URL_PREF_KEY, "");
                // If the download is still running, nothing happens here; saveDownloadedFile
                // unzips the package when it finishes, because appUpToDate is now true.
                if (TextUtils.equals(downloadUrl, htmlPackage)) {
                    LogUtils.logMessage("htmlpackage is download");
                    String unzipUrl = PreferenceHelper.getString2(this, AppConstants.H5_UNZIP_SUCCESS_URL_PREF_KEY, "");
                    if (!TextUtils.equals(htmlPackage, unzipUrl)) {
                        packageReady = false;
                        UnzipUtils.unzipFromPath(this, htmlPackage);
                    }

                }
            }
        } else {
            // A false status shows a dialog about the unzip failure that cannot be cancelled; its
            // button listener comes from UpdateCancelListener.of(this).
            new CustomDialog.Builder(this)
                    .setMessage3("解压失败！可能是由于存储空间不足造成的")
                    .setNegativeButton("朕知道了", UpdateCancelListener.of(this))
                    .setCancelable(false).show2();
        }
    }

    final void onExitClicked(DialogInterface dialog, int id) {
        dialog.dismiss();
        finish();
    }

    /**
     * Runs for boolean events posted with this tag; both outcomes mark the package ready and send
     * message 1, so the screen completes either way.
     */
    @Subscriber(tag = "action_update_pakgestatus")
    public void pakgeChanged(boolean status) {
        packageReady = true;
        if (status) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * An empty URL is logged and nothing is loaded, and packageReady keeps its value. The stored
     * download URL decides between reusing the saved file and downloading again, and the stored
     * unzip URL prevents unzipping the same package twice: if both stored URLs equal url, nothing
     * runs and packageReady stays true.
     */
    private void loadHtmlPackage(String url) {
        if (TextUtils.isEmpty(url)) {
            LogUtils.logMessage("htmlpackage is empty");
            return;
        }
        String downloadUrl = PreferenceHelper.getString2(this, AppConstants.H5_DOWNLOAD_URL_PREF_KEY, "");
        if (TextUtils.equals(downloadUrl, url)) {
            LogUtils.logMessage("htmlpackage is download");
            String unzipUrl = PreferenceHelper.getString2(this, AppConstants.H5_UNZIP_SUCCESS_URL_PREF_KEY, "");
            // While appUpToDate is false, the unzip is left for assertChanged(true) to start
            // later.
            if (appUpToDate && !TextUtils.equals(url, unzipUrl)) {
                packageReady = false;
                UnzipUtils.unzipFromPath(this, url);
            }
        } else {
            packageReady = false;
            downloadPackage(url);
        }
    }

    /**
     * Downloads url, saves it as iwater.zip and records it in preferences; both a failed request
     * and a failed write send message 3 for the retry dialog.
     */
    private void downloadPackage(final String url) {
        ProgressSubscriber<ResponseBody> responseOnNext = new ProgressSubscriber<ResponseBody>(this) {
            @Override
            public void onSuccess(ResponseBody t) {
                saveDownloadedFile(t);

            }

            public void saveDownloadedFile(ResponseBody body) {
                String result = FileUtils.downloadToFile(body, "iwater.zip");
                if (!TextUtils.isEmpty(result)) {
                    LogUtils.logMessage("-------------------write success----------------------------------");
                    // These preferences let loadHtmlPackage and assertChanged recognise this URL
                    // as already downloaded.
                    PreferenceHelper.putString2(UpdateActivity.this, AppConstants.H5_ZIP_URL_PREF_KEY, result);
                    PreferenceHelper.putString2(UpdateActivity.this, AppConstants.H5_DOWNLOAD_URL_PREF_KEY, url);
                    if (appUpToDate) {
                        UnzipUtils.unzipFromPath(UpdateActivity.this, url);
                    }
                } else {
                    LogUtils.logMessage("-------------------write default----------------------------------");
                    // An empty result from downloadToFile counts as a failed write.
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.logMessage(e.getErrorMsg());
                handler.sendEmptyMessage(3);
            }

        };
        responseOnNext.setNeddProgress(false);
        HttpMethods.getInstance().downloadFile(responseOnNext, url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user on this screen until it finishes itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //back key has been disable
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openGuideOrHome() {

        // If there is current configuration to not show guide images, jump to the main activity
        // directly.
        if (shouldShowGuide(this)) {
            // Jumps to guide images activity.
            Intent intentGuide = new Intent(this, GuideActivity.class);
            startActivity(intentGuide);
        } else {
            goToHome();
        }
        // Finishing removes this screen, so pressing back on the next screen does not return here.
        finish();
    }

    private boolean shouldShowGuide(Context context) {
        // Only a stored value of "false", in any letter case, skips the guide, and a missing
        // preference defaults to "true": "FALSE" goes to the home screen, while "no" shows the
        // guide.
        return (context != null && !PreferenceHelper.getString2(this,"guide_activity","true").equalsIgnoreCase("false"));
    }



    private void goToHome(){
        // Logged-in users go to PhiMainActivity; other users go to LoginActivity with the
        // key_loginsuccesssed_startmain extra set to true.
        if (UserDao.isLoggedIn(getDBHelper())) {
            AnalyticsUtils.onEvent(this, "homePage_onloaded");
            Intent intent = new Intent(this, PhiMainActivity.class);
            startActivity(intent);
        } else {
            AnalyticsUtils.onEvent(this, "login_onloaded");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("key_loginsuccesssed_startmain", true);
            startActivity(intent);
        }
    }
}

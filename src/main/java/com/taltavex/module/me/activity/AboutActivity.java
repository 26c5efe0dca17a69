/*
 * Shows the app's version screen and its actions. initData writes the installed version name.
 * initNetData either shows the download-in-progress state or asks the server for the latest
 * version, and a newer version is kept as the tag of tv_latest_ver. A click on that label reads
 * the tag, requests storage permissions, shows an update dialog, and on confirmation starts
 * UpdateVersionService and disables the label. Other click handlers open the app store, a privacy
 * page, a share popup, the dialer after a call permission request, and a website.
 */
package com.taltavex.module.me.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.dao.AppConfigDao;
import com.taltavex.entity.AppVersionEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.module.me.view.LoadingDialog;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.service.UpdateVersionService;
import com.taltavex.utils.AppUtils;
import com.taltavex.utils.PreferenceHelper;
import com.taltavex.utils.ShareHelper;
import com.taltavex.utils.ToastUtils;
import com.taltavex.widget.CustomDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

public class AboutActivity extends BaseActivity {
    @Bind(R.id.tv_ver_code)
    TextView tv_ver_code;
    @Bind(R.id.tv_latest_ver)
    TextView tv_latest_ver;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

    }

    @Override
    public void initData() {
        setTitle("关于我们");
        tv_ver_code.setText(AppUtils.getVersionName(this));
    }

    /**
     * When the stored download state for the current version code is "1", the label is disabled
     * and no server check is made; any other value, including a missing entry, leads to
     * checkLatestVersion.
     */
    @Override
    public void initNetData() {
        // The key is "downloadstate" followed by the version code, as UpdateVersionService
        // writes it.
        if ("1".equals(PreferenceHelper.getString2(this, "downloadstate" + AppUtils.getVersionCode(this), null))) {
            //正在下载
            tv_latest_ver.setText("正在下载...");
            // A disabled label receives no clicks, so updateClick cannot start a second download
            // while one is recorded as running.
            tv_latest_ver.setEnabled(false);
        } else {
            //检测版本
            checkLatestVersion();
        }
    }

    private void checkLatestVersion() {

        ProgressSubscriber<AppVersionEntity> checkAppVersionSubscriber =
                new ProgressSubscriber<AppVersionEntity>(this) {
                    @Override
                    public void onSuccess(AppVersionEntity t) {
                        handleVersion(t);
                    }

                    public void handleVersion(AppVersionEntity mAppVersionBean) {
                        int version = AppUtils.getVersionCode(AboutActivity.this);
                        // -1 is kept when the server version is not an integer, so the comparison
                        // below fails and the label reads as up to date. For example, a local code
                        // of 5 with server "7" offers the update, while server "abc" does not.
                        int serverVer = -1;
                        try {
                            serverVer = Integer.parseInt(mAppVersionBean.getVersion());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The download-state check repeats the one in initNetData, so a recorded
                        // running download also suppresses the offer here.
                        if (version < serverVer && !"1".equals(PreferenceHelper.getString2(AboutActivity.this, "downloadstate" + AppUtils.getVersionCode(AboutActivity.this), null))) {
                            tv_latest_ver.setText("发现新版本,点击下载");
                            tv_latest_ver.setEnabled(true);
                            // The entity stored as the tag is what updateClick later reads;
                            // without it a click does nothing.
                            tv_latest_ver.setTag(mAppVersionBean);
                        } else {
                            tv_latest_ver.setText("已是最新版本");
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                };
        // The subscriber is configured and passed to addRequest before it is handed to the version
        // request.
        checkAppVersionSubscriber.setNeddProgress(false);
        addRequest(checkAppVersionSubscriber);
        HttpMethods.getInstance().checkAppVersion(checkAppVersionSubscriber);
    }

    /**
     * 版本更新
     */
    @OnClick(R.id.tv_latest_ver)
    public void updateClick() {
        // The tag is only an AppVersionEntity after checkLatestVersion found a newer server
        // version; otherwise the click is ignored.
        final Object tag = tv_latest_ver.getTag();
        if (tag != null && tag instanceof AppVersionEntity) {

            RxPermissions.getInstance(this)
                    .request(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(AboutActivityBooleanAction.create(this, tag));

        }
    }

    /**
     * Receives the stored tag and the storage permission result; on denial only a toast is shown
     * and no dialog opens.
     */
    void onStoragePermissionResult(Object tag, Boolean isContain) {
        if (isContain) {
            showUpdateDialog(this, (AppVersionEntity) tag);
        } else {
            ToastUtils.showToast(this, getString(R.string.permission_error_sdcard));
        }
    }

    /**
     * For a mandatory update the dialog cannot be cancelled and gets no cancel button, so the
     * update button is the only way out.
     */
    private void showUpdateDialog(final Context context, AppVersionEntity appVersion) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("版本更新")
                .setMessage3(appVersion.getDescription())
                .setCancelable(!appVersion.isMustUpdate())
                .setPositiveButton(context.getString(R.string.text_update), AboutUpdateClickListener.create(this, context, appVersion));
        if (!appVersion.isMustUpdate()) {
            builder.setNegativeButton(context.getString(R.string.text_cancel), null);
        }
        builder.create().show();
    }

    /**
     * Dismisses the dialog and passes the download URL and version name as the "download_url" and
     * "ver" extras. It then shows the downloading text and disables the label so it cannot be
     * clicked again on this screen.
     */
    void startUpdateService(final Context context, AppVersionEntity appVersion, DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(context, UpdateVersionService.class);
        intent.putExtra("download_url", appVersion.getDownloadUrl());
        intent.putExtra("ver", appVersion.getName());
        context.startService(intent);
        tv_latest_ver.setText("正在下载...");
        tv_latest_ver.setEnabled(false);
    }


    @OnClick(R.id.layout_market)
    public void goMarket() {
        try {
            // The market scheme asks an installed store app to open the page for this package
            // name.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, R.string.text_about_market, Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick(R.id.layout_protocol)
    public void goProtocol() {
        Intent intent = new Intent(this, GlobalWebViewActivity.class);
        intent.putExtra(GlobalWebViewActivity.URL, "http://app.vendor.example:8080/page/privacyPolicy-and.html");
        intent.putExtra(GlobalWebViewActivity.TITLE, "隐私条款");
        startActivity(intent);
    }

    @OnClick(R.id.layout_shareApp)
    public void shareApp() {
        // The share link is the download URL read from the app configuration table, and the popup
        // is anchored to the layout_about view.
        ShareHelper.getInstance(this).showSharePopup(
                getString(R.string.drinkwater_share_title),
                getString(R.string.drinkwater_share_content),
                AppConfigDao.query(getDBHelper()).getDownUrl(), null, null, 12, findViewById(R.id.layout_about));
    }

    @OnClick(R.id.layout_about_telNumber)
    public void callTelClick() {
        requestCallPermission("400-000-0000");
    }

    /**
     * 电话权限
     */
    private void requestCallPermission(String phoneNum) {
        // The phone number is handed to the action object built for the permission result.
        RxPermissions.getInstance(this)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(AboutActivityStringAction.create(this, phoneNum));

    }

    /**
     * tibValue is the outcome of the CALL_PHONE request. ACTION_DIAL only opens the dialer with
     * the number filled in, and it is started only while CALL_PHONE is granted.
     */
    void dialPhone(String phoneNum, Boolean tibValue) {
        if (tibValue) {
            Intent intent2 = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phoneNum);
            intent2.setData(data);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent2);
            }
        } else {
            ToastUtils.showToast(this, getString(R.string.permission_error_phone));
        }
    }

    @OnClick(R.id.layout_about_webAddress)
    public void webAddClick() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example")));
    }
}

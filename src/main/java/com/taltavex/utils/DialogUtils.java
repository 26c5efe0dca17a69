/*
 * Builds the app's CustomDialog prompts: network error, city switch after locating, water corp
 * selection, feedback entry and app update. Button actions live in small listener classes in this
 * package that capture what they need and call back into package-private static methods here, each
 * of which dismisses the dialog first. The update path runs checkAppUpdate, confirmUpdate on the
 * positive button, a storage permission request, and finally startUpdateService with the granted
 * flag. confirmCityLocation compares the location held by AppContext with the stored function
 * record and either saves at once or asks the user.
 */
package com.taltavex.utils;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.config.AppConstants;
import com.taltavex.dao.AppFunctionDao;
import com.taltavex.entity.AppFunctionEntity;
import com.taltavex.entity.AppVersionEntity;
import com.taltavex.entity.WaterCorpInfoEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.service.ChangeAddressActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.service.UpdateVersionService;
import com.taltavex.widget.CustomDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.HashMap;
import java.util.Map;

public class DialogUtils {
    public static void showNetworkError(Context context) {
        // A null cancel listener gives the cancel button no extra action.
        showNetworkErrorDialog(context, null);
    }

    /**
     * The settings button always opens wireless settings; the caller's cancelListener, which may
     * be null, goes on the cancel button.
     */
    public static void showNetworkErrorDialog(Context context, DialogInterface.OnClickListener cancelListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);

        builder.setTitle(context.getString(R.string.text_alert_title))
                .setMessage3(context.getString(R.string.text_error_net))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.text_setting),
                        WirelessSettingsListener.create(context))
                .setNegativeButton(context.getString(R.string.text_cancel),
                        cancelListener);
        builder.create().show();
    }

    static void openWirelessSettings(Context context, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        context.startActivity(new Intent(
                Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * Does nothing unless the entity has a non-empty function value; it expects AppContext to hold
     * a location and the dao to return a record.
     */
    public static void confirmCityLocation(Context context, WaterCorpInfoEntity entity) {
        if (entity.getFunction() != null && !entity.getFunction().isEmpty()) {
            AMapLocation loc = AppContext.getInstance().getLocation();
            AppFunctionEntity functionEntity = AppFunctionDao.query(AppContext.getInstance().getDbHelper());
            String locationCity = loc.getProvince() + loc.getCity();
            String databaseCity = functionEntity.getProvince() + functionEntity.getCity();
            String cityDis = functionEntity.getDistrict();
            String dbCityDis = functionEntity.getDistrict();

            // No stored province: the current location is saved at once with the final flag true,
            // without asking.
            if (TextUtils.isEmpty(functionEntity.getProvince())) {
                AppFunctionDao.saveCorpInfo(entity, functionEntity.getTabJson(), loc.getProvince(),
                        loc.getCity(), loc.getDistrict(), true);
                return;
            }
            // Province, city and district all match the stored ones, so it saves with the flag
            // false.
            if (TextUtils.equals(locationCity + loc.getDistrict(), databaseCity + dbCityDis)) {
                AppFunctionDao.saveCorpInfo(entity, functionEntity.getTabJson(), loc.getProvince(),
                        loc.getCity(), loc.getDistrict(), false);
                return;
            }
            if (TextUtils.equals(locationCity, databaseCity)) {
                // Same province and city: a stored district that is empty or ends in 区 and a
                // current district ending in 区 count as the same place, so it saves without
                // asking.
                if ((TextUtils.isEmpty(cityDis) || cityDis.endsWith("区")) && loc.getDistrict().endsWith("区")) {
                    AppFunctionDao.saveCorpInfo(entity, functionEntity.getTabJson(), loc.getProvince(),
                            loc.getCity(), loc.getDistrict(), false);
                    return;
                }
            }
            // Same province with no stored city or district also saves without asking.
            if (TextUtils.equals(loc.getProvince(), functionEntity.getProvince())) {
                if (TextUtils.isEmpty(functionEntity.getCity()) && TextUtils.isEmpty(functionEntity.getDistrict())) {
                    AppFunctionDao.saveCorpInfo(entity, functionEntity.getTabJson(), loc.getProvince(),
                            loc.getCity(), loc.getDistrict(), false);
                    return;
                }
            }
            String location = "";
            // Any other case asks the user; a current district not ending in 区 is named in the
            // message, otherwise the city is.
            if (!loc.getDistrict().endsWith("区")) {
                location = loc.getDistrict();
            } else {
                location = loc.getCity();
            }
            // Only the confirm button saves, through LocationSwitchListener and applyLocation;
            // cancel leaves the stored record as it was.
            new CustomDialog.Builder(context).setTitle("提示").setMessage3
                    ("系统定位到您在" + location + ",需要切换至" + location + "么?").setNegativeButton("取消", null)
                    .setPositiveButton("确定", LocationSwitchListener.create(entity, functionEntity, loc)).show2();
        }
    }

    /**
     * Saves with the final flag true, as in the empty-province case.
     */
    static void applyLocation(WaterCorpInfoEntity entity, AppFunctionEntity functionEntity, AMapLocation loc, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        AppFunctionDao.saveCorpInfo(entity, functionEntity.getTabJson(), loc.getProvince(),
                loc.getCity(), loc.getDistrict(), true);
    }

    public static void showWaterCorpPicker(Context context) {
        new CustomDialog.Builder(context).setMessage3("请选择水司").setNegativeButton("取消", null)
                .setPositiveButton("确定", ChangeAddressListener.create(context)).show2();
    }

    static void openChangeAddress(Context context, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Intent intent = new Intent(context, ChangeAddressActivity.class);
        intent.putExtra("START_TYPE", "100");
        context.startActivity(intent);
    }

    public static void showFeedbackDialog(final Context context) {
        // Shown once for each time the app config asks for it.
        PreferenceHelper.putBoolean2(context, AppConstants.NEED_ALERT_FEED_PREF_KEY, false);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_alert_feedback, null);
        // Final so the submit listener can read the text when pressed.
        final EditText editText = ((EditText) contentView.findViewById(R.id.edit_alert_feedback));

        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setCancelable(false).setTitle("有奖建议").setCustomView(contentView)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This listener dismisses only through submitFeedback after a successful
                        // send, so empty text or a failed request leaves it open for another try.
                        submitFeedback(dialog, context, editText.getText().toString());
                    }
                })
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.show2();
    }

    private static void submitFeedback(final DialogInterface dialog, final Context context, String content) {
        // Empty text shows a toast and sends nothing.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(context, "请输入反馈内容!");
        } else {
            // Success dismisses the dialog and shows a toast; an error shows only a toast.
            ProgressSubscriber alertSubscriber = new ProgressSubscriber<Object>(context) {
                @Override
                public void onSuccess(Object result) {
                    dialog.dismiss();
                    ToastUtils.showToast(context, "发送反馈成功!");
                }

                @Override
                public void onError(ApiException e) {
                    ToastUtils.showToast(context, "发送反馈失败!");
                }
            };

            Map<String, Object> alertMap = new HashMap<String, Object>();
            alertMap.put("command", "10004.206");
            alertMap.put("helpContent", content);
            alertMap.put("helpType", 2);

            HttpMethods.getInstance().askForAlert(alertSubscriber, alertMap);
        }
    }

    public static void checkAppUpdate(final BaseActivity activity, final AppVersionEntity entity) {
        int versionCode = AppUtils.getVersionCode(activity);
        // Starts at -1, so a version string that fails to parse blocks the prompt for any
        // installed versionCode of 0 or more.
        int lastVersionCode = -1;
        try {
            lastVersionCode = Integer.parseInt(entity.getVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All three must hold: updates enabled, server version newer, and the preference keyed by
        // downloadstate plus the installed version code not equal to "1".
        if (entity.isEnabled() && versionCode < lastVersionCode
                && !"1".equals(PreferenceHelper.getString2(activity, "downloadstate" + AppUtils.getVersionCode(activity), null))) {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setTitle("版本更新")
                    .setMessage3(entity.getDescription()).setCancelable(!entity.isMustUpdate())
                    .setPositiveButton(
                            activity.getString(R.string.text_update),
                            UpdateConfirmListener.create(activity, entity));

            // A mandatory update gets no cancel button and is set not cancelable, leaving update
            // as the only choice.
            if (!entity.isMustUpdate()) {
                builder.setNegativeButton(
                        activity.getString(R.string.text_cancel), null);
            }
            builder.create().show();
        }
    }

    static void confirmUpdate(BaseActivity activity, AppVersionEntity entity, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Permission is requested only after the dialog is gone; the result arrives in
        // UpdatePermissionAction.
        requestStoragePermission(activity, entity);
    }

    private static void requestStoragePermission(final BaseActivity activity, final AppVersionEntity entity) {
        // Both storage permissions are asked for together; RxPermissions emits one Boolean that is
        // true only when all are granted.
        RxPermissions.getInstance(activity).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(UpdatePermissionAction.create(activity, entity));
    }

    static void startUpdateService(BaseActivity activity, AppVersionEntity entity, Boolean granted) {
        // True starts UpdateVersionService with the download URL and version name as extras; false
        // only shows a toast.
        if (granted) {
            Intent intentService = new Intent(activity,
                    UpdateVersionService.class);
            intentService.putExtra("download_url",
                    entity.getDownloadUrl());
            intentService.putExtra("ver",
                    entity.getName());
            intentService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startService(intentService);
        } else {
            ToastUtils.showToast(activity, activity.getString(R.string.permission_error_sdcard));
        }
    }

}

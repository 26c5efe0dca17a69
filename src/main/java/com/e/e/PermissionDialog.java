/*
 * Shows a yes/no prompt asking whether the app, named by its label, may access hardware data.
 * Choosing the button labelled "Confirm " turns on DeviceConnector.lockEnabled, persists it under
 * "isLockMecare", starts a connection to the given address, then calls onConfirm. The "Cancle"
 * button turns the flag off, persists it and calls onCancel, with no connection. The dialog
 * reference is static and shared by all callers.
 */
package com.e.e;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.midatra.core.DeviceConnector;
import com.e.d.ConfirmListener;

public class PermissionDialog {

	static AlertDialog dialog;

	/**
	 * 显示访问硬件数据的授权对话框
	 */
	public final static void showPermissionDialog(final DeviceConnector connector, final Context context, final ConfirmListener confirmListener, final String address) {

		// While a previous prompt is still showing, the call does nothing, so at most one prompt
		// is visible from this class.
		if (null == dialog || !dialog.isShowing()) {

			String name = getAppName(context);

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// 通过AlertDialog.Builder这个类来实例化我们的一个AlertDialog的对象

			builder.setTitle("Tips").setMessage("Whether to allow " + name + " access hardware data?")
					.setNegativeButton("Confirm ", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// The flag is set and saved before connect runs, so the connection
							// attempt already sees lockEnabled as true.
							DeviceConnector.lockEnabled = true;
							PrefsUtil.put(context, "isLockMecare", DeviceConnector.lockEnabled);
							connector.connect(context, address);
							if (null != confirmListener) {
								confirmListener.onConfirm();
							}
						}
					}).setPositiveButton("Cancle", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// Only the flag is saved here; no connect call is made on this path.
							DeviceConnector.lockEnabled = false;
							PrefsUtil.put(context, "isLockMecare", DeviceConnector.lockEnabled);

							if (null != confirmListener) {
								confirmListener.onCancel();
							}
						}
					});

			dialog = builder.create();// 创建对话框
			dialog.show();// 显示对话框
		}

	}

	/**
	 * [获取应用程序名称]
	 */
	private static String getAppName(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
			e.printStackTrace();
		}
		// The label is cast to String, which requires getApplicationLabel to return a plain String
		// for this app.
		String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
		return applicationName;
	}
}

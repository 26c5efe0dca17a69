/*
 * Thin wrappers over the UT device and AID SDK calls. Each AID call first looks up the device's
 * utdid and passes it along with the app key and domain.
 */
package com.velraria.aid;

import android.content.Context;

import com.ta.utdid2.aid.AidManager;
import com.ta.utdid2.device.UTDevice;
import com.ut.device.AidCallback;

public class AidUtils {
	public static String getUtdid(Context context) {
		return UTDevice.getUtdid(context);
	}

	public static String getAidValue(String appkey, String domain, Context context) {
		return AidManager.getInstance(context).getValue(appkey, domain, getUtdid(context));
	}

	public static void requestAid2(String appkey, String domain, Context context,  AidCallback callback) {
		AidManager.getInstance(context).requestAid(appkey, domain, getUtdid(context), callback);
	}

	
}

/*
 * Sets the shared DeviceConnector's webAgreed flag and writes the same value to preferences under
 * "webAgreed", so the choice persists beyond this object.
 */
package com.e.d;

import android.content.Context;

import com.midatra.core.DeviceConnector;
import com.e.e.PrefsUtil;

public class AgreementManager {

	Context context;
	DeviceConnector config;

	public AgreementManager(Context ctx, DeviceConnector sdkConfig) {
		config = sdkConfig;
		context = ctx;
	}

	public void enableAgreement() {
		config.webAgreed = true;
		PrefsUtil.put(context, "webAgreed", config.webAgreed);

	}

	public void disableAgreement(String str) {
		config.webAgreed = false;
		PrefsUtil.put(context, "webAgreed", config.webAgreed);
	}

}

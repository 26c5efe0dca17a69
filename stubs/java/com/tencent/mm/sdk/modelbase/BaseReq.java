/*
 * Stands in for the old WeChat SDK's request base class; only checkArgs differs from it.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * Stand-in for the old WeChat SDK's request base class (only com.tencent.mm.opensdk is served).
 */
public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putString("_wxapi_basereq_transaction", transaction);
        bundle.putString("_wxapi_basereq_openid", openId);
    }

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString("_wxapi_basereq_transaction");
        openId = bundle.getString("_wxapi_basereq_openid");
    }

    /**
     * This stub always answers true, but the WeChat SDK declares checkArgs abstract.
     */
    public boolean checkArgs() {
        return true;
    }
}

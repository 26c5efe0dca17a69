package com.taltavex.module.paymethod;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Pays for a web page (the JS bridge, IsJavascript) with Alipay or WeChat, and tells the page
 * when the payment has come back.
 */
public class PayHelper {
    private final Activity activity;
    private final IWXAPI wxApi;
    private JsCallback jsCallback;

    public interface JsCallback {
        void callJs();
    }

    public PayHelper(Activity activity) {
        this.activity = activity;
        this.wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
    }

    public void setOnCallJs(JsCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    /**
     * PayTask.pay blocks, so it runs off the main thread; the page is told on the main thread.
     */
    public void payByAlipay(final String payInfo) {
        RxUtils.runAsync(new RxUtils.AsyncWork() {
            @Override
            public Object compute() {
                // The result is not read. The page is told in every case.
                return new PayTask(activity).pay(payInfo, true);
            }

            @Override
            public void accept(Object result) {
                callJs();
            }
        });
    }

    /**
     * WeChat answers through the "action_wx_pay_response_code" event.
     */
    public void payByWechat(Map<String, String> payInfo) {
        // Checked before registering, so no subscription is left behind when WeChat is missing.
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.showToast(activity, "未安装微信");
            return;
        }
        PayReq req = new PayReq();
        req.appId = payInfo.get("appid");
        req.partnerId = payInfo.get("partnerid");
        req.prepayId = payInfo.get("prepayid");
        req.nonceStr = payInfo.get("noncestr");
        req.timeStamp = payInfo.get("timestamp");
        req.packageValue = payInfo.get("pack");
        req.sign = payInfo.get("sign");
        // Registered before the request, so the answer cannot arrive before the subscriber.
        EventBus.getDefault().register(this);
        wxApi.sendReq(req);
    }

    @Subscriber(tag = "action_wx_pay_response_code")
    public void onWxpayResponseCode(int errCode) {
        // Unregistered on the first answer, so each payment is answered once.
        EventBus.getDefault().unregister(this);
        // The page is told for every errCode, success or not.
        callJs();
    }

    private void callJs() {
        if (jsCallback != null) {
            jsCallback.callJs();
        }
    }
}

/*
 * Fills a payment receipt from the launching intent's extras, then decides from the optional
 * success entity whether a scratch card and a share/ad block appear. initData reads orderId before
 * showScratchCard runs, because showScratchCard may replace a missing orderId with the card's own.
 * Finishing the scratch card is the only path to informOfferPrize, which posts orderId and the
 * card's prize id to the server. The finish button, the title bar's left button and the back key
 * all end through finishWithResult.
 */
package com.taltavex.module.waterfee;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.entity.PaySuccessInfoEntity;
import com.taltavex.entity.ScratchEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.IntentUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.ShareHelper;
import com.taltavex.widget.CustomDialog;
import com.taltavex.widget.ScratchLayout;
import com.taltavex.widget.ScratchView;

import java.util.HashMap;
import java.util.Map;

/**
 * 水费缴费成功
 * <p>
 * Shown once the server has confirmed a water-fee payment or prestore (PayMethodActivity,
 * PaymentOptionsActivity, and the zero-pay paths of WaterFeePaymentActivity, PayMentActivity and
 * QuickConfirmPaymentActivity). String extras: waterprice, waterCorpName, username, meternum,
 * orderId, waterCorpId, couponMoney, preStore ("1" for a prestore); SUCCESSENTITY is a
 * PaySuccessInfoEntity with an optional scratch card and share info. Every way out returns
 * RESULT_OK, which the callers started for result read as "paid".
 */
public class WaterFeePaySuccess extends BaseActivity {

    private TextView moneyText;
    private TextView corpNameText;
    private TextView userNameText;
    private TextView meterNumberText;
    private TextView couponText;
    private ScratchLayout scratchLayout;
    private SimpleDraweeView adImage;
    private Button shareButton;

    private String orderId;
    private ScratchEntity scratchEntity;
    private PaySuccessInfoEntity.ShareInfoBean shareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here because initData looks every view up by id, and findViewById
        // finds nothing without it.
        setContentView(R.layout.activity_water_fee_pay_success);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // TextUtils.equals accepts null, so a missing preStore extra gives the payment title, and
        // only the exact string "1" gives the prestore title.
        setTitle(TextUtils.equals("1", intent.getStringExtra("preStore")) ? "预存成功" : "缴费成功");
        moneyText = (TextView) findViewById(R.id.tv_waterfee_success_money);
        corpNameText = (TextView) findViewById(R.id.tv_waterfee_success_corp);
        userNameText = (TextView) findViewById(R.id.tv_waterfee_success_username);
        meterNumberText = (TextView) findViewById(R.id.tv_waterfee_success_meternum);
        couponText = (TextView) findViewById(R.id.tv_waterfee_success_coupon);
        scratchLayout = (ScratchLayout) findViewById(R.id.scratch_waterfee_success);
        adImage = (SimpleDraweeView) findViewById(R.id.iv_waterfee_success_ad);
        shareButton = (Button) findViewById(R.id.btn_waterfee_success_share);

        moneyText.setText("￥" + IntentUtils.formatAmount(intent.getStringExtra("waterprice")));
        // These extras go to setText unchanged; a missing one is null, and a TextView shows null
        // as empty text.
        corpNameText.setText(intent.getStringExtra("waterCorpName"));
        userNameText.setText(intent.getStringExtra("username"));
        meterNumberText.setText(intent.getStringExtra("meternum"));
        // The coupon row is shown only when a coupon was used.
        String couponMoney = intent.getStringExtra("couponMoney");
        // isEmpty is true for both null and "", so a missing extra and an empty one both hide the
        // row.
        if (TextUtils.isEmpty(couponMoney)) {
            couponText.setVisibility(View.GONE);
        } else {
            couponText.setText("-￥" + IntentUtils.formatAmount(couponMoney));
        }

        orderId = intent.getStringExtra("orderId");
        // If the extra is absent, scratchEntity and shareInfo stay null, and the two calls below
        // hide both the scratch card and the share block.
        PaySuccessInfoEntity successInfo = (PaySuccessInfoEntity) intent.getSerializableExtra("SUCCESSENTITY");
        if (successInfo != null) {
            scratchEntity = successInfo.getScratchCardInfo();
            shareInfo = successInfo.getShareInfo();
        }
        // This must run after orderId is read, since it only falls back to the card's orderId when
        // the extra was empty.
        showScratchCard();
        showShareInfo();
        findViewById(R.id.btn_waterfee_success_finish).setOnClickListener(v -> finishWithResult());
    }

    @Override
    public void initNetData() {

    }

    private void showScratchCard() {
        // With no card, no erase listener is set, so informOfferPrize is never reached while
        // scratchEntity is null.
        if (scratchEntity == null) {
            scratchLayout.setVisibility(View.GONE);
            return;
        }
        // The zero-pay callers send no orderId; the card then names its own order.
        if (TextUtils.isEmpty(orderId)) {
            orderId = scratchEntity.getOrderId();
        }
        scratchLayout.setVisibility(View.VISIBLE);
        scratchLayout.setScratchData(scratchEntity);
        scratchLayout.setEraseStatusListener(new ScratchView.EraseStatusListener() {
            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onCompleted(View view) {
                // This runs each time the view reports the erase as complete. Every completion
                // resets the card and sends one prize request.
                scratchLayout.resetScratch();
                informOfferPrize();
            }
        });
    }

    private void showShareInfo() {
        if (shareInfo == null) {
            adImage.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            return;
        }
        // An empty ad URL hides only the image. The share button stays visible because shareInfo
        // itself is present.
        if (TextUtils.isEmpty(shareInfo.getAdPicUrl())) {
            adImage.setVisibility(View.GONE);
        } else {
            adImage.setImageURI(shareInfo.getAdPicUrl());
        }
        // The share fields are read from shareInfo when the button is clicked. The popup is
        // anchored to the page's root layout.
        shareButton.setOnClickListener(v -> ShareHelper.getInstance(this).showSharePopup(shareInfo.getShareTitle(),
                shareInfo.getShareMsg(), shareInfo.getShareUrl(), shareInfo.getSharePic(), null,
                ShareHelper.MODULE_DEFAULT, findViewById(R.id.layout_waterfee_success)));
    }

    /**
     * Tells the server the scratched prize was seen, as the mall success page does; a failure
     * asks the user to retry from the coupon list.
     */
    private void informOfferPrize() {
        ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                // A successful report is only logged; nothing on the page changes.
                LogUtils.logWithTag("devlog", "" + o);
            }

            @Override
            public void onError(ApiException e) {
                // The base handling runs first, then a dialog points the user to the coupon list
                // to claim the prize again.
                super.onError(e);
                new CustomDialog.Builder(WaterFeePaySuccess.this)
                        .setMessage("奖品领取失败，请到卡券中重试")
                        .setPositiveButton("好的", (DialogInterface dialog, int which) -> dialog.dismiss())
                        .show();
            }
        };
        // The request body is a plain map: the command code, the order (from the extra or the
        // card's fallback) and the card's prize distribution id.
        Map<String, Object> map = new HashMap<>();
        map.put("command", "30002.206");
        map.put("orderId", orderId);
        map.put("prizesDistributionId", scratchEntity.getPrizesDistributionId());
        // No progress indicator is shown, so the page stays usable while the report is sent.
        subscriber.setNeddProgress(false);
        // The subscriber is passed to BaseActivity's addRequest before the call starts.
        addRequest(subscriber);
        HttpMethods.getInstance().informOfferPrize(subscriber, map);
    }

    @Override
    public void onLeftclick(View v) {
        finishWithResult();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            // Returning true consumes the back key, so the default finish without a result does
            // not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        // The result is RESULT_OK on every exit path, including back and the title bar button.
        setResult(RESULT_OK);
        finish();
    }
}

/*
 * Payment method choice screen. Its pay button opens the payment success screen and sets RESULT_OK
 * on this screen; nothing is loaded from the network.
 */
package com.taltavex.module.purse;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.main.BaseActivity;

/**
 * 描述：支付方式选择
 */
public class WaterPursePayMentOptionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waterpursepaymentoptions);

    }

    @Override
    public void initData() {
        setTitle("支付选择");
    }

    @Override
    public void initNetData() {

    }

    @OnClick(R.id.btn_waterpurse_pay)
    public void pay() {
        showGuideImages();
    }

    /**
     * The result is set without finishing this screen, so a caller that used
     * startActivityForResult receives RESULT_OK only when this screen is finished later.
     */
    private void showGuideImages() {
        startActivity(new Intent(this, WaterPursePaySuccessActivity.class));
        setResult(RESULT_OK);
    }

}

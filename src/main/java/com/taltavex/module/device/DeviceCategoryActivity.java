/*
 * 设备列表 screen: each device row opens its add flow for a result, and this screen closes itself when
 * that flow returns. The Moikit and Caldevan flows close it whatever their result. The SY cleaner
 * flow closes it only on RESULT_OK. Whenever it closes on a returned flow, it passes RESULT_OK on
 * to its own caller.
 */
package com.taltavex.module.device;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.main.BaseActivity;
import com.taltavex.utils.AnalyticsUtils;

/**
 * 设备列表
 */
public class DeviceCategoryActivity extends BaseActivity {
    /**
     * Request codes that tell onActivityResult which add flow has returned.
     */
    private final int requestMoikit = 2000;
    private final int requestCaldevan = 2002;
    private final int requestSyClear = 2001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_category);
    }

    @Override
    public void initData() {
        setTitle("选择设备");
    }

    @Override
    public void initNetData() {

    }

    @OnClick(R.id.rl_device_moikit)
    public void onClickMoikit() {
        // The Moikit and Caldevan rows log the same event name, so analytics cannot tell these two
        // entries apart.
        AnalyticsUtils.onEvent(this, "mine_device_maikai_entry");
        Intent intent = new Intent(this, AddMoikitActivity.class);
        // Forwards the "macs" extra this screen was started with, unchanged, and null if it was
        // absent.
        intent.putExtra("macs", getIntent().getStringExtra("macs"));
        startActivityForResult(intent, requestMoikit);
    }

    @OnClick(R.id.rl_device_caldevan)
    public void onClickCaldevan() {
        AnalyticsUtils.onEvent(this, "mine_device_maikai_entry");
        Intent intent = new Intent(this, AddCaldevanCupActivity.class);
        startActivityForResult(intent, requestCaldevan);
    }

    @OnClick(R.id.rl_device_sy)
    public void onClickSYClear() {
        AnalyticsUtils.onEvent(this, "mine_device_cleaner_entry");
        Intent intent = new Intent(this, SyClearBindAvtivity.class);
        startActivityForResult(intent, requestSyClear);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The resultCode is not checked here, so leaving the Caldevan screen with back also closes
        // this list and reports RESULT_OK.
        if (requestCode == requestCaldevan) {
            setResult(RESULT_OK);
            finish();
        }
        if (requestCode == requestMoikit) {
            setResult(RESULT_OK);
            finish();
        }
        if (requestCode == requestSyClear) {
            // Only this flow needs success: a cancelled cleaner binding leaves the list open.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}

/*
 * Shows a static payment success screen with its title set; it has no network loading and no
 * actions of its own.
 */
package com.taltavex.module.purse;

import android.os.Bundle;

import com.taltavex.R;
import com.taltavex.main.BaseActivity;

/**
 * 描述：支付成功
 */
public class WaterPursePaySuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waterpursepaysuccess);

    }

    @Override
    public void initData() {
        setTitle("支付成功");
         }


    @Override
    public void initNetData() {

    }

}

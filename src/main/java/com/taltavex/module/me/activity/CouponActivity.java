/*
 * An activity that only defers to BaseActivity. It sets no layout of its own, and its initData and
 * initNetData hooks change nothing.
 */
package com.taltavex.module.me.activity;

import android.os.Bundle;

import com.taltavex.main.BaseActivity;

public class CouponActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {


    }

    @Override
    public void initNetData() {

    }
}

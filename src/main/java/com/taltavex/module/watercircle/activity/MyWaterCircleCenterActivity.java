/*
 * Declares an activity whose data and network setup hooks are both empty, so it loads nothing.
 */
package com.taltavex.module.watercircle.activity;

import com.taltavex.main.BaseActivity;

/**
 * 水友圈个人中心
 */
public class MyWaterCircleCenterActivity extends BaseActivity {
    @Override
    public void initData() {

    }

    @Override
    public void initNetData() {

    }
}

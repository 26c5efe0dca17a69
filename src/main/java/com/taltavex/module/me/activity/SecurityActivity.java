/*
 * Account security screen whose only action opens ChangePhoneActivity when the change-phone row is
 * tapped. initData sets the title, and initNetData loads nothing.
 */
package com.taltavex.module.me.activity;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.main.BaseActivity;

/**
 * 账户安全
 */
public class SecurityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
    }

    @Override
    public void initData() {
        setTitle("账户安全");
    }

    @Override
    public void initNetData() {

    }

    @OnClick(R.id.security_change_phone)
    public void changePhoneClick() {
        startActivity(new Intent(this, ChangePhoneActivity.class));
    }
}

/*
 * Lets the user edit their personal signature. initData loads the current user from the local
 * database. saveClick trims the typed text, rejects an empty value with a toast, and sends the
 * rest to the server. Only after the server reports success does the screen write the local user
 * record, return the text to the caller under SIGN_TEXT with RESULT_OK, and close.
 */
package com.taltavex.module.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.UserEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 个性签名
 */
public class ChangeSignActivity extends BaseActivity {

    /**
     * Intent extra key under which the saved signature is handed back to the activity that started
     * this one.
     */
    public static final String SIGN_TEXT = "signtext";

    @Bind(R.id.change_sign_edit)
    EditText signEdit;

    /**
     * Loaded in initData; the success callback uses its user id as the key for the local database
     * update.
     */
    private UserEntity user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_sign);
    }

    @Override
    public void initData() {
        setTitle("个性签名");
        setRightText("保存");

        user = UserDao.getCurrentUser(getDBHelper());
    }

    @Override
    public void initNetData() {

    }

    @OnClick(R.id.action_bar_tvitem_right)
    public void saveClick(){
        // Because the text is trimmed, input made only of spaces counts as empty and is rejected.
        final String sign = signEdit.getText().toString().trim();
        if (TextUtils.isEmpty(sign)){
            ToastUtils.showToast(this, "个性签名不能为空");
            return;
        }

        ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object result) {
                UserDao.updateUserField(ChangeSignActivity.this.getDBHelper(), user.getUserid(), "signature", sign);

                Intent intent = new Intent();
                intent.putExtra(SIGN_TEXT, sign);
                ChangeSignActivity.this.setResult(RESULT_OK, intent);

                ChangeSignActivity.this.finish();
            }

            // When the request fails, nothing is shown here, the screen stays open and the local
            // record is left as it was.
            @Override
            public void onError(ApiException e) {

            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("signature", sign);
        addRequest(subscriber);
        HttpMethods.getInstance().updateUserSign(subscriber, map);
    }
}

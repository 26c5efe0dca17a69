/*
 * Lets the user change their nickname. saveClick trims the input and passes it to
 * ValidateUtils.validateNickname, stopping if that returns false. Otherwise it posts the nickname
 * to the server. On success it writes the nickname to the local user record, returns it to the
 * caller under NICK_NAME with RESULT_OK, and closes the screen.
 */
package com.taltavex.module.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.UserEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.ValidateUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangenickActivity extends BaseActivity {

    private static final String tag = ChangenickActivity.class.getSimpleName();

    /**
     * Intent extra key that carries the new nickname in the result.
     */
    public static final String NICK_NAME = "nickname";

    @Bind(R.id.change_nick_edit)
    EditText nickEdit;

    /**
     * Current user, loaded in initData; the success callback uses its id as the key for the local
     * update.
     */
    private UserEntity user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_changenick);
    }

    @Override
    public void initData() {

        setTitle("更改昵称");
        setRightText("保存");

        user = UserDao.getCurrentUser(getDBHelper());
    }

    @Override
    public void initNetData() {

    }

    @OnClick(R.id.action_bar_tvitem_right)
    public void saveClick(){

        final String nick = nickEdit.getText().toString().trim();
        // A false result sends no request and keeps the screen open.
        if (!ValidateUtils.validateNickname(this, nick)){
            return;
        }

        ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object result) {
                // The local field name "usernick" differs in case from the request key "userNick"
                // below, and each string is used on its own.
                UserDao.updateUserField(ChangenickActivity.this.getDBHelper(), user.getUserid(), "usernick", nick);

                Intent intent = new Intent();
                intent.putExtra(NICK_NAME, nick);
                ChangenickActivity.this.setResult(RESULT_OK, intent);

                ChangenickActivity.this.finish();
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("userNick", nick);
        addRequest(subscriber);
        HttpMethods.getInstance().updateUserNick(subscriber, map);

    }
}

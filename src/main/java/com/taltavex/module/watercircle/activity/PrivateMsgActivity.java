/*
 * Shows the conversation with one friend, whose id and name come from the launching intent's
 * extras. initData reads the extras and creates the list adapter. initNetData then loads the
 * history, which replaces the list. Each sent message is appended to the same adapter. Both
 * requests are registered with addRequest and answered through ProgressSubscriber callbacks that
 * update the shared adapter and scroll to the newest entry. For that reason the adapter must exist
 * before either response arrives.
 */
package com.taltavex.module.watercircle.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.adapter.PrivateMsgAdapter;
import com.taltavex.exception.ApiException;
import com.taltavex.entity.PrivateMsgEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.KeyboardAdjuster;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :私信界面
 */

public class PrivateMsgActivity extends BaseActivity {

    @Bind(R.id.btn_send_private_msg)
    Button btn_send_private_msg;
    @Bind(R.id.et_private_msg)
    EditText et_private_msg;
    @Bind(R.id.recycler_private_msg)
    RecyclerView recyclerView;

    /**
     * Set once in initData and sent as receiveUserId by both the history request and the send
     * request.
     */
    private String friendId;
    private String friendName;
    private PrivateMsgAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_msg);
        KeyboardAdjuster.attach(this, recyclerView);
    }

    @Override
    public void initData() {
        friendId = getIntent().getStringExtra("friend_id");
        friendName = getIntent().getStringExtra("friend_name");

        if (TextUtils.isEmpty(friendId)||TextUtils.isEmpty(friendName)) {
            ToastUtils.show(this, "参数传递错误");
            finish();
        }
        setTitle(friendName);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PrivateMsgAdapter(this, new ArrayList<PrivateMsgEntity>());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initNetData() {
        // loadMessageHistory here loads the message history with friendId.
        loadMessageHistory();
    }

    @OnClick(R.id.btn_send_private_msg)
    public void clickSendPrivateMsg() {
        String privateMsg = et_private_msg.getText().toString();
        // Only zero-length text is refused here; text made only of spaces still goes to the
        // server.
        if (TextUtils.isEmpty(privateMsg)) {
            ToastUtils.show(this, "信息不能为空");
        }else{
            sendPrivateMsg2(privateMsg);
        }

    }

    /**
     * Sends one message to friendId and, on success, shows the server's returned entity at the
     * bottom of the list.
     */
    private void sendPrivateMsg2(String privateMsg) {
        ProgressSubscriber<PrivateMsgEntity> subscriber=new ProgressSubscriber<PrivateMsgEntity>(this) {
            @Override
            public void onSuccess(PrivateMsgEntity privateMsgEntity) {
                handleSentMessage(privateMsgEntity);
            }

            // Clears the input and wraps the single entity in a list, since appendMessages takes a
            // list. It then scrolls to the last index: with 5 messages shown, the append makes 6
            // and the list scrolls to position 5.
            public void handleSentMessage(PrivateMsgEntity privateMsgEntity) {
                LogUtils.logWithTag("dev","私信发送成功");
                et_private_msg.setText("");
                List<PrivateMsgEntity> messages=new ArrayList<>();
                messages.add(privateMsgEntity);
                adapter.appendMessages(messages);
                recyclerView.scrollToPosition(adapter.getMessages().size()-1);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        };
        // The server expects the receiver under receiveUserId and the text under letterContent.
        Map<String,Object> parms=new HashMap<>();
        parms.put("receiveUserId",friendId);
        parms.put("letterContent",privateMsg);
        // The subscriber is registered with addRequest before the request is issued.
        addRequest(subscriber);
        HttpMethods.getInstance().sendPrivateMsg(subscriber,parms);
    }

    /**
     * Fetches the whole conversation with friendId. The reply replaces the adapter's contents
     * instead of appending to them.
     */
    private void loadMessageHistory() {
        ProgressSubscriber<List<PrivateMsgEntity>> subscriber=new ProgressSubscriber<List<PrivateMsgEntity>>(this) {
            @Override
            public void onSuccess(List<PrivateMsgEntity> privateMsgEntities) {
                handleMessageList(privateMsgEntities);
            }

            public void handleMessageList(List<PrivateMsgEntity> privateMsgEntities) {
                adapter.replaceMessages(privateMsgEntities);
                // Scrolls so the newest message, the last one in the list, is visible after the
                // history is loaded.
                recyclerView.scrollToPosition(adapter.getMessages().size()-1);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }


        };

        Map<String,Object> parms=new HashMap<>();
        parms.put("receiveUserId",friendId);
        addRequest(subscriber);
        HttpMethods.getInstance().getPrivateMsgDetail(subscriber,parms);

    }
}

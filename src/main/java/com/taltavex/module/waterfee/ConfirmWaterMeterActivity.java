/*
 * Shows the account found by AddWatermeterActivity and submits it as a new meter. initData reads
 * meter_info and areaId from the intent, masks the name and address for display, and uses the user
 * ID as the nickname hint. Insert clicks reach onClick through a throttled listener. submitMeter
 * posts addMeter with the nickname, alert choice and the waterCorpId extra. On success it posts
 * the action_watermeter event and returns OK, which also closes the add screen.
 */
package com.taltavex.module.waterfee;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;

import com.taltavex.R;
import com.taltavex.entity.WaterMeterEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.IntentUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.widget.EditTextContent;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class ConfirmWaterMeterActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_user_state)
    TextView userstate;
    @Bind(R.id.tv_username)
    TextView username;
    @Bind(R.id.tv_userid)
    TextView userid;
    @Bind(R.id.tv_phone)
    TextView phone;
    @Bind(R.id.tv_userarrdess)
    TextView userarrdess;
    @Bind(R.id.et_nickname)
    EditTextContent nickname;
    @Bind(R.id.checkbox_meter_alert)
    CheckBox alert;
    @Bind(R.id.btn_insert)
    Button insertButton;

    private WaterMeterEntity meterInfo;

    private String areaId;

    /**
     * Passed to RxUtils.throttleClicks together with the button and this listener.
     */
    private final int defaultType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_water_meter);
    }

    @Override
    public void initData() {
        setTitle("水表信息");
        Intent intent = getIntent();
        // meter_info is dereferenced directly, so the caller must always supply it.
        meterInfo = (WaterMeterEntity) intent.getSerializableExtra("meter_info");
        areaId = intent.getStringExtra("areaId");
        userstate.setText(meterInfo.getUserStatus());
        // The name and address pass through IntentUtils helpers only for display; submitMeter
        // still sends the unmasked values.
        username.setText(IntentUtils.maskAllButLast(meterInfo.getName()));
        userid.setText(meterInfo.getUserID());
        phone.setText(meterInfo.getMobile());
        userarrdess.setText(IntentUtils.maskExceptLast5(meterInfo.getAddress()));
        // Using the user ID as hint gives onClick its fallback nickname.
        nickname.setHint(meterInfo.getUserID());
        RxUtils.throttleClicks(insertButton, defaultType, this);
    }

    @Override
    public void initNetData() {

    }

    @Override
    public void onClick(View v) {
        // Trimming means a field of only spaces counts as empty and takes the hint.
        String nickName = nickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            nickName = nickname.getHint().toString();
        }
        submitMeter(nickName);
    }

    private void submitMeter(String nickName) {
        // Disabled until the subscriber's onCompleted re-enables it, on top of the click
        // throttling.
        insertButton.setEnabled(false);
        ProgressSubscriber subscriber = new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object object) {
                ToastUtils.showToast(ConfirmWaterMeterActivity.this, "添加成功");
                EventBus.getDefault().post("", "action_watermeter");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                insertButton.setEnabled(true);
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("meterName", meterInfo.getName());
        map.put("meterNumber", meterInfo.getUserID());
        map.put("meterNick", nickName);
        // A checked box sends "1", otherwise "0".
        map.put("meterAlert", alert.isChecked() ? "1" : "0");
        map.put("meterAddress", meterInfo.getAddress());
        map.put("meterMobile", meterInfo.getMobile());
        // waterCorpId is read from the intent at submit time rather than kept in a field like
        // areaId.
        map.put("waterCorpId", getIntent().getStringExtra("waterCorpId"));
        map.put("areaId", areaId);
        addRequest(subscriber);
        HttpMethods.getInstance().addMeter(subscriber, map);
    }
}

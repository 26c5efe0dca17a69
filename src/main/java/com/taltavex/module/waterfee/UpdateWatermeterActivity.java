/*
 * Edits one saved water meter. The form is filled from the MeterListEntity passed as meterInfo,
 * and the user may pick a new area through ChangeAddressActivity. updateClick validates the form
 * before submitMeterUpdate sends every field with meterId and areaId to the server. On success the
 * activity toasts, posts an empty event tagged action_watermeter, returns RESULT_OK and finishes.
 */
package com.taltavex.module.waterfee;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.entity.MeterListEntity;
import com.taltavex.entity.WaterCorpInfoEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.service.ChangeAddressActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.ToastUtils;
import com.taltavex.widget.EditTextContent;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 修改水表页面
 */

public class UpdateWatermeterActivity extends BaseActivity {

    public static final int REQUEST_CHANGEADDRESS = 1000;
    @Bind(R.id.area_name_of_watermeter)
    TextView areaName;
    @Bind(R.id.et_phone)
    EditTextContent phone;
    @Bind(R.id.et_username)
    TextView username;
    @Bind(R.id.et_meternumber)
    TextView meternumber;
    @Bind(R.id.et_useradress)
    TextView meteraddress;
    @Bind(R.id.et_meternick)
    EditTextContent meternick;
    @Bind(R.id.checkbox_meter_alert)
    CheckBox alert;
    @Bind(R.id.btn_update)
    Button updateButton;

    /**
     * The area picked in ChangeAddressActivity; areaId keeps its id as text, and the other meter
     * strings are read from the views only when update is tapped.
     */
    private WaterCorpInfoEntity selectedArea;
    private String areaId;
    private String meterMobile;
    private String meterName;
    private String meterNumberValue;
    private String meterAddress;
    private String meterNick;
    private int meterId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_watermeter);
    }

    @Override
    public void initData() {
        setTitle("修改水表");

        Intent intent = getIntent();
        // meterInfo must be present, since every line below dereferences the entity.
        MeterListEntity entity= (MeterListEntity) intent.getSerializableExtra("meterInfo");
        meterId = entity.getMeterId();
        areaId = entity.getAreaId();
        // An empty area name or the literal text "null" falls back to a fixed default city label,
        // so an entity area name of "null" shows that default rather than the word.
        areaName.setText(!TextUtils.isEmpty(entity.getAreaname())&&!"null".equals(entity.getAreaname())?"" + entity.getAreaname():"鹰潭市");
        phone.setText(entity.getMeterMobile());
        username.setText(entity.getMeterName());
        meternumber.setText(entity.getMeterNumber());
        meteraddress.setText(entity.getMeterAddress());
        meternick.setText(entity.getMeterNick());
        // Only an alert value of exactly 1 checks the box; 0 or any other number leaves it
        // unchecked.
        alert.setChecked(entity.getMeterAlert() == 1);
    }

    @Override
    public void initNetData() {

    }

    @OnClick(R.id.area_name_of_watermeter)
    public void areaClick() {
        Intent intent = new Intent(UpdateWatermeterActivity.this, ChangeAddressActivity.class);
        startActivityForResult(intent, REQUEST_CHANGEADDRESS);
    }

    @OnClick(R.id.btn_update)
    public void updateClick() {
        meterMobile = phone.getText().toString();
        meterName = username.getText().toString();
        meterNumberValue = meternumber.getText().toString();
        meterAddress = meteraddress.getText().toString();
        meterNick= meternick.getText().toString();
        // The nick is checked first, so with both nick and name empty only the nick message
        // appears; phone is never checked and may be sent empty.
        if (meterNick != null && !meterNick.equals("")) {
            if (meterName!=null&&meterNumberValue!=null&&meterAddress!=null&&!"".equals(meterName)&&!"".equals(meterNumberValue)&&!"".equals(meterAddress)){
                submitMeterUpdate();
            }else{
                ToastUtils.showMessage(this, "用户信息不全，无法修改");
            }
        } else {
            ToastUtils.showMessage(this, "请输入水表别名");
        }
    }

    /**
     * 修改接口
     */
    private void submitMeterUpdate() {
        // Stays disabled until onCompleted re-enables it, so repeated taps during the request
        // don't submit again.
        updateButton.setEnabled(false);
        ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(this) {

            @Override
            public void onSuccess(Object t) {
                ToastUtils.showMessage(UpdateWatermeterActivity.this, "修改成功");
                //发送广播
                EventBus.getDefault().post("", "action_watermeter");
                UpdateWatermeterActivity.this.setResult(RESULT_OK);
                UpdateWatermeterActivity.this.finish();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                updateButton.setEnabled(true);
            }
        };

        Map<String, Object> params = new HashMap<>();
        // Numbers are sent as strings: meterId 42 becomes "42", and the checkbox maps to "1" or
        // "0".
        params.put("meterId", meterId+"");
        params.put("meterName", meterName);
        params.put("meterNumber", meterNumberValue);
        params.put("meterNick", meterNick);
        params.put("meterAlert", (alert.isChecked()) ? "1" : "0");
        params.put("meterAddress", meterAddress);
        params.put("meterMobile", meterMobile);
        params.put("areaId", areaId);

        addRequest(subscriber);

        HttpMethods.getInstance().updateMeter(subscriber, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the label and areaId unchanged. On RESULT_OK, data must carry
        // ADDRESSKEY; the label shows the city name, and areaId takes the area id as text, so 7
        // becomes "7".
        if (requestCode == REQUEST_CHANGEADDRESS && resultCode == RESULT_OK) {
            selectedArea = (WaterCorpInfoEntity) data.getSerializableExtra("ADDRESSKEY");
            areaName.setText(selectedArea.getCityName());
            areaId = selectedArea.getAreaId() + "";
        }
    }
}

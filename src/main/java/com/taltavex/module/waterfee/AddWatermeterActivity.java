/*
 * Lets the user pick a water-company area and enter a meter number, then asks the server for a
 * matching account. initData takes the default area name and waterCorpId from the stored
 * app-function record. Picking an area in ChangeAddressActivity replaces the label, areaId and
 * waterCorpId. A non-empty query result sends its first match, with areaId and waterCorpId as
 * strings, to ConfirmWaterMeterActivity. When that screen returns OK, this one also finishes with
 * OK.
 */
package com.taltavex.module.waterfee;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.dao.AppFunctionDao;
import com.taltavex.entity.AppFunctionEntity;
import com.taltavex.entity.WaterCorpInfoEntity;
import com.taltavex.entity.WaterMeterEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.service.ChangeAddressActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.ToastUtils;
import com.taltavex.widget.EditTextContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddWatermeterActivity extends BaseActivity {
    //选择地址请求码
    public static final int REQUEST_CHANGEADDRESS = 1000;
    /**
     * Request code for the confirm screen; its OK result makes this screen finish with OK too.
     */
    public static final int REQUEST_CONFIRMMETERINFO = 2000;

    @Bind(R.id.area_name_of_watermeter)
    TextView areaName;
    @Bind(R.id.et_username)
    EditTextContent username;
    @Bind(R.id.et_userid)
    EditTextContent meterid;

    @Bind(R.id.btn_query)
    Button queryButton;
    /**
     * Keeps this initial value until an area is picked, because initData reads only the name and
     * water company from the stored record.
     */
    private int areaId = 3606;
    private int waterCorpId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_watermeter);
    }

    @Override
    public void initData() {
        setTitle("添加水表");
        // The stored record is dereferenced directly, so the query must return an entity here.
        AppFunctionEntity entity = AppFunctionDao.query(getDBHelper());
        areaName.setText(entity.getAgenctName());
        waterCorpId = entity.getWaterCorpId();
    }

    @Override
    public void initNetData() {

    }

    @OnClick(R.id.area_name_of_watermeter)
    public void areaClick() {
        Intent intent = new Intent(this, ChangeAddressActivity.class);
        // The picker's result comes back to onActivityResult under REQUEST_CHANGEADDRESS.
        intent.putExtra("START_TYPE", "200");
        startActivityForResult(intent, REQUEST_CHANGEADDRESS);
    }

    //查询
    @OnClick(R.id.btn_query)
    public void queryClick() {
        // Checks run in order, area first and then meter number; the first one that fails shows a
        // toast and stops the query.
        if (TextUtils.isEmpty(areaName.getText().toString())) {
            ToastUtils.showToast(AddWatermeterActivity.this, "请选择地址");
            return;
        }
        String id = meterid.getText().toString();
        if (TextUtils.isEmpty(id)) {
            ToastUtils.showToast(AddWatermeterActivity.this, "请输入水表号");
            return;
        }
        // The button is disabled before the request and re-enabled in the subscriber's
        // onCompleted, so taps while a query is pending do nothing.
        queryButton.setEnabled(false);
        ProgressSubscriber subscriber = new ProgressSubscriber<List<WaterMeterEntity>>(this) {
            @Override
            public void onSuccess(List<WaterMeterEntity> data) {
                handleMeterList(data);
            }

            public void handleMeterList(List<WaterMeterEntity> meterlist) {
                // A null or empty list only shows a not-found toast; otherwise only the first
                // match is passed on.
                if (meterlist == null || meterlist.isEmpty()) {
                    ToastUtils.showToast(AddWatermeterActivity.this, "未找到匹配用户信息");
                } else {
                    Intent intent = new Intent(AddWatermeterActivity.this, ConfirmWaterMeterActivity.class);
                    intent.putExtra("meter_info", meterlist.get(0));
                    // Both ids travel as strings, and the confirm screen reads them with
                    // getStringExtra.
                    intent.putExtra("areaId", areaId + "");
                    intent.putExtra("waterCorpId", waterCorpId + "");
                    startActivityForResult(intent, REQUEST_CONFIRMMETERINFO);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                queryButton.setEnabled(true);
            }
        };
        // Example: meter number 12345 with waterCorpId 7 sends userID "12345", accountType "XJ"
        // and waterCorpId "7".
        Map<String, Object> map = new HashMap<>();
        map.put("userID", id);
        map.put("accountType", "XJ");
        map.put("waterCorpId", waterCorpId + "");
        addRequest(subscriber);
        HttpMethods.getInstance().getMeterInfoByIDName(subscriber, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens leave the area and ids untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CHANGEADDRESS:
                // The picker returns a WaterCorpInfoEntity under ADDRESSKEY. Its area id and water
                // company are used by later queries and passed to the confirm screen.
                WaterCorpInfoEntity entity = (WaterCorpInfoEntity) data.getSerializableExtra("ADDRESSKEY");
                areaName.setText(entity.getAgenctName());
                areaId = entity.getAreaId();
                waterCorpId = entity.getWaterCorpId();
                break;
            case REQUEST_CONFIRMMETERINFO:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}

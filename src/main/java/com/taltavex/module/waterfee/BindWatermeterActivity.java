/*
 * Shows water devices passed in by intent and lets the user bind each one under a nickname.
 * initData reads DATALIST and BIND_TYPE, closes at once on a missing or empty list, and labels the
 * right action by mode. A row's bind button sends addMeter for that device. On success the entity
 * is marked bound in place, the list is refreshed and an "action_watermeter" event is posted. Once
 * every device is bound the screen closes with OK. The right action either skips with OK in
 * registration mode, or opens AddWatermeterActivity and closes.
 */
package com.taltavex.module.waterfee;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.WaterDeviceInfoEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.waterfee.adapter.BindDeviceAdapter;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.ToastUtils;
import com.taltavex.widget.EditTextContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class BindWatermeterActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemChildClickListener {
    /**
     * TYPE_REGIST is also the default when the intent has no BIND_TYPE; any other value takes the
     * non-registration path.
     */
    public static final int TYPE_REGIST = 100;
    public static final int TYPE_SHUIFEI = 200;
    public static final String BIND_TYPE = "BIND_TYPE";
    public static final String DATALIST = "DATALIST";

    @Bind(R.id.recyclerview_bind_watermeter)
    RecyclerView bindRecyclerView;
    private int bindType;
    private BindDeviceAdapter adapter;

    /**
     * Handed to the adapter. bindMeter updates these entities and then calls notifyDataSetChanged,
     * and allDevicesBound scans them.
     */
    private List<WaterDeviceInfoEntity> deviceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_watermeter);
    }

    @Override
    public void initData() {
        setTitle("绑定水表");
        // Unchecked cast: the extra must be a serializable list of WaterDeviceInfoEntity.
        deviceList = (List<WaterDeviceInfoEntity>) getIntent().getSerializableExtra(DATALIST);
        bindType = getIntent().getIntExtra(BIND_TYPE, TYPE_REGIST);
        // Returning after finish skips the adapter setup, so nothing below runs for an empty list.
        if (deviceList == null || deviceList.isEmpty()) {
            finish();
            return;
        }
        if (TYPE_REGIST == bindType) {
            //注册
            setRightText("跳过");
        } else {
            setRightText("其他水表");
        }

        adapter = new BindDeviceAdapter(this, deviceList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        bindRecyclerView.setLayoutManager(manager);
        bindRecyclerView.setAdapter(adapter);
        // Only each row's bind button reports clicks to onItemChildClick.
        adapter.addChildClickListener(R.id.btn_item_bindwater_bind, this);
    }

    @Override
    public void initNetData() {

    }

    @OnClick(R.id.action_bar_tvitem_right)
    public void rightTextClick() {
        // Registration mode returns OK without binding anything. Otherwise the manual add screen
        // is started without a result and this screen closes.
        if (TYPE_REGIST == bindType) {
            setResult(RESULT_OK);
            finish();
        } else {
            Intent intent = new Intent(this, AddWatermeterActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onItemChildClick(RecyclerView.ViewHolder viewHolder, int id, int position) {
        // position indexes deviceList, so the adapter's row order must match the list. An empty
        // nickname field falls back to its hint; for example, an empty field with hint "A01" binds
        // as "A01".
        if (viewHolder instanceof BindDeviceAdapter.BindDeviceViewHolder) {
            EditTextContent content = (EditTextContent) ((BindDeviceAdapter.BindDeviceViewHolder) viewHolder).findNickView(R.id.edit_item_bindwater_nick);
            if (TextUtils.isEmpty(content.getText().toString())) {
                bindMeter(deviceList.get(position), content.getHint().toString());
            } else {
                bindMeter(deviceList.get(position), content.getText().toString());
            }
        }
    }

    /**
     * Returns true only if every entity reports bound, stopping at the first unbound one. An empty
     * list gives true, but initData has already closed the screen in that case.
     */
    private boolean allDevicesBound() {
        boolean done = true;
        for (WaterDeviceInfoEntity entity : deviceList) {
            if (!entity.isBinded()) {
                done = false;
                break;
            }
        }
        return done;
    }

    private void bindMeter(final WaterDeviceInfoEntity deviceInfo, final String nickName) {
        ProgressSubscriber subscriber = new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showToast(BindWatermeterActivity.this, "添加成功");
                EventBus.getDefault().post("", "action_watermeter");
                deviceInfo.setNickName(nickName);
                deviceInfo.setIsBinded(true);
                adapter.notifyDataSetChanged();
                // OK is set after each success, so the caller sees OK even if the user leaves
                // before binding every device.
                setResult(RESULT_OK);
                // With three devices, the screen stays open after the first two successes and
                // closes after the third.
                if (allDevicesBound()) {
                    finish();
                }
            }

            @Override
            public void onError(ApiException e) {
                // On failure the entity stays unbound, so allDevicesBound still returns false for
                // it.
                ToastUtils.showToast(BindWatermeterActivity.this, "添加失败");
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("meterName", deviceInfo.getName());
        map.put("meterNumber", deviceInfo.getUserID());
        map.put("meterNick", nickName);
        map.put("meterAlert", "0");
        map.put("meterAddress", deviceInfo.getAddress());
        map.put("meterMobile", deviceInfo.getMobile());
        // waterCorpId comes from each device, while areaId is always sent as "3606", the same
        // number as AddWatermeterActivity's initial areaId, and the alert flag is always "0".
        map.put("waterCorpId", deviceInfo.getWaterCorpId());
        map.put("areaId", "3606");
        addRequest(subscriber);
        HttpMethods.getInstance().addMeter(subscriber, map);
    }
}

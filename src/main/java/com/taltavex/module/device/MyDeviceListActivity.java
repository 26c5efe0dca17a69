/*
 * Shows the user's devices in a pull-to-refresh list loaded from the server, with an empty-state
 * layout in place of the list when no devices come back. Loading is started indirectly:
 * initNetData and successful binds call finishRefreshDelayed, which pauses 300 ms and puts the
 * list into its refreshing state, so the library calls onRefresh and with it loadDevices. Tapping
 * a row opens a detail screen chosen by device type and spec, and long-pressing asks whether to
 * unbind that device. The shared position field carries the row index from the click handlers into
 * unbindDevice. The title-bar add button opens a popup that either picks a category or scans a
 * code, and a scanned code is sent to the server to bind a device.
 */
package com.taltavex.module.device;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.adapter.DeviceAdapter;
import com.taltavex.dao.CupDao;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.DeviceEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.qrcode.MipcaActivityCapture;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.view.RefreshHeaderView;
import com.taltavex.widget.CustomDialog;
import com.caldevan.device.Device;
import com.caldevan.device.DeviceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 我的设备
 */
public class MyDeviceListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener,BaseRecyclerAdapter.OnItemLongClickListener{
    /**
     * Made visible when the server returns no devices, returns error code 4, or the last device is
     * unbound.
     */
    @Bind(R.id.rl_empty)
    RelativeLayout rl_empty;
    @Bind(R.id.recycler_device_list)
    PullToRefreshRecyclerView recycler_device_list;
    /**
     * The inner list taken from the pull-to-refresh wrapper; it holds the layout manager and
     * adapter.
     */
    private WrapRecyclerView recyclerView;
    private DeviceAdapter adapter;
    private AddDevicePopup popupWindow;
    /**
     * Request codes let onActivityResult tell which launched screen has returned.
     */
    private int requestCodeDevice = 1000;
    private int requestCodeCategory = 1002;
    private int requestCodeScanBind = 1003;
    private int requestCodeScanDetail = 1004;
    private int requestCodeDetail = 1005;
    /**
     * Index of the last tapped or long-pressed row. unbindDevice reads it when building the
     * request and again in its success callback when removing the row.
     */
    private int position = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list, true);
    }

    @Override
    public void initData() {
        initTitleBar();
        initRecyclerView();

    }

    private void initTitleBar() {
        setTitle("设备列表");
        setRightImage(R.mipmap.icon_device_add);
    }

    private void initRecyclerView() {
        RefreshHeaderView headerView = new RefreshHeaderView(this);
        recycler_device_list.setHeaderLayout(headerView);
        recycler_device_list.setOnRefreshListener(this);
        recyclerView = recycler_device_list.getRefreshableView();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The adapter starts with an empty list; loadDevices later replaces its data through
        // setData.
        adapter = new DeviceAdapter(this, new ArrayList<DeviceEntity>());
        adapter.setRecyclerItemClickListener(this);
        adapter.setRecyclerItemLongClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initNetData() {
        // Does not call loadDevices directly: the delayed refresh shows the pull header and then
        // triggers onRefresh, which loads the list.
        finishRefreshDelayed();
    }

    private void loadDevices(){
        ProgressSubscriber<List<DeviceEntity>> subscriber=new ProgressSubscriber<List<DeviceEntity>>(this){
            @Override
            public void onSuccess(List<DeviceEntity> lockList) {
                showDevices(lockList);
            }
            public void showDevices(List<DeviceEntity> list) {
                // A null or empty result only shows the empty layout; the adapter's data is not
                // cleared in that case.
                if(list==null||list.size()==0){
                    rl_empty.setVisibility(View.VISIBLE);
                }else{
                    rl_empty.setVisibility(View.GONE);
                    adapter.setData(list);
                }
            }

            @Override
            public void onError(ApiException e) {
                // Error code 4 is treated as "no devices": the empty layout is shown and neither
                // the error page nor the base error handling runs.
                if(e.getErrorCode()==4){
                    rl_empty.setVisibility(View.VISIBLE);
                }else{
                    MyDeviceListActivity.this.showNetErrorLayout();
                    super.onError(e);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Stops the refresh animation started by a pull or by setRefreshing.
                recycler_device_list.onRefreshComplete();
            }
        };
        // The device list request sends no parameters.
        Map<String,Object> params=new HashMap<>();
        subscriber.setNeddProgress(false);
        addRequest(subscriber);
        HttpMethods.getInstance().getMyDeviceList(subscriber, params);
    }
    /**
     * 解绑设备
     */
    private void unbindDevice() {
        // The entity is captured before the request so its uuid and address are still at hand in
        // the success callback.
        final DeviceEntity entity=adapter.getData().get(position);
        ProgressSubscriber<String> subscriber=new ProgressSubscriber<String>(this) {
            @Override
            public void onSuccess(String res) {
                ToastUtils.show(MyDeviceListActivity.this,"解绑设备成功");
                // The row is removed by the stored position, not by matching the entity.
                adapter.getData().remove(position);
                adapter.notifyDataSetChanged();
                // Only device type "1" with spec "2" opens CaldevanCupActivity, so only that kind is
                // also dropped from the local DeviceManager.
                if(TextUtils.equals("1",entity.getDeviceType())&&TextUtils.equals("2",entity.getDeviceSpecID())){
                    Device device= DeviceManager.getInstance().getDevice(entity.getAddr());
                    if(device!=null){
                        DeviceManager.getInstance().removeDevice(device);
                    }
                }
                // The local cup record is deleted for the current user by uuid and address for
                // every device type, not only for the cup kind handled above.
                CupDao.deleteCup(MyDeviceListActivity.this.getDBHelper(), UserDao.getUserId(MyDeviceListActivity.this.getDBHelper()), entity.getDeviceUuid(),entity.getAddr());
                // Posts an empty string under the "action_drinkwater_smart_add" tag so subscribers
                // to that tag can react to the removal.
                EventBus.getDefault().post("", "action_drinkwater_smart_add");
                // Switches to the empty layout once the last device has been removed.
                if(adapter.getData()==null||adapter.getData().size()==0){
                    rl_empty.setVisibility(View.VISIBLE);
                }
            }
        };
        Map<String,Object> params=new HashMap<>();
        // The server identifies the device to unbind by its uuid alone.
        params.put("uuid",entity.getDeviceUuid());
        HttpMethods.getInstance().unBindDevice(subscriber,params);
    }

    @Override
    public void onRightclick(View v) {
        // A new popup is built on every click, anchored to the custom action bar.
        popupWindow = new AddDevicePopup(this, action_bar_custom);
        popupWindow.setOnPopItemClickListener(new AddDevicePopup.PopupItemListener() {
            @Override
            public void onAddClick() {
                AnalyticsUtils.trackEvent(MyDeviceListActivity.this, "mine_device_addIcon");
                String macs="";
                // Builds a comma-joined list of the current device addresses with a trailing
                // comma. For example, addresses A and B give "A,B,", and an empty list gives an
                // empty string.
                for(DeviceEntity device:adapter.getData()){
                    macs+=device.getAddr()+",";
                }
                Intent intent=new Intent(MyDeviceListActivity.this,DeviceCategoryActivity.class);
                intent.putExtra("macs",macs);
                startActivityForResult(intent, requestCodeCategory);
            }

            @Override
            public void onFamilyClick() {
                // Opens the same scanner as onScanClick; only the request code differs, and it
                // leads to binding with spec 5 rather than 4.
                startActivityForResult(new Intent(MyDeviceListActivity.this, MipcaActivityCapture.class), requestCodeScanBind);
            }

            @Override
            public void onScanClick() {
                startActivityForResult(new Intent(MyDeviceListActivity.this, MipcaActivityCapture.class), requestCodeScanDetail);
            }
        });
        popupWindow.show();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        loadDevices();
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // Stored so a later unbind or result handling refers to this row.
        this.position=position;
        DeviceEntity entity= adapter.getData().get(position);
        Intent intent = null;
        if(TextUtils.equals("1",entity.getDeviceType())){
            // Maps a cup spec to a screen kind: "2" gives 0, "3" gives 1, "6" gives 2 and "7"
            // gives 3. Any other spec leaves -1, so no intent is built and nothing opens.
            int type = -1;
            switch (entity.getDeviceSpecID()) {
                case "2":
                    type = 0;
                    break;
                case "3":
                    type = 1;
                    break;
                case "6":
                    type = 2;
                    break;
                case "7":
                    type = 3;
                    break;
            }
            // Kind 0 opens CaldevanCupActivity, and kinds 1 to 3 share MoikitCupActivity; both
            // receive the uuid as cup_id and the address as mac.
            switch (type) {
                case 0:
                    intent = new Intent(this, CaldevanCupActivity.class);
                    intent.putExtra("cup_id", entity.getDeviceUuid());
                    intent.putExtra("mac", entity.getAddr());
                    intent.putExtra("nick_name","浩泽智能杯");
                    break;
                case 1:
                case 2:
                case 3:
                    intent = new Intent(this, MoikitCupActivity.class);
                    intent.putExtra("cup_id", entity.getDeviceUuid());
                    intent.putExtra("mac", entity.getAddr());
                    intent.putExtra("nick_name","麦开智能杯");
                    break;
            }
            if (intent != null) {
                startActivityForResult(intent, requestCodeDevice);
            }
        }else if("2".equals(entity.getDeviceType())){
            switch (entity.getDeviceSpecID()) {
                case "1":
                    intent=new Intent(this,SyClearInfoActivity.class);
                    intent.putExtra("uuid",entity.getDeviceUuid());
                    intent.putExtra("nick_name","书源净水机");
                    startActivityForResult(intent,requestCodeDevice);
                    break;
                case "4":
                    intent=new Intent(this, GlobalWebViewActivity.class);
                    // The detail page URL is the fixed prefix followed by the device uuid.
                    intent.putExtra(GlobalWebViewActivity.URL, "http://devices.example/m/device/" + entity.getDeviceUuid());
                    intent.putExtra(GlobalWebViewActivity.TITLE,"设备详情");
                    startActivityForResult(intent,requestCodeDetail);
                    break;
                case "5":
                    intent=new Intent(this,ZQClearInfoActivity.class);
                    intent.putExtra("uuid",entity.getDeviceUuid());
                    startActivityForResult(intent,requestCodeDetail);
                    break;
            }
        }

    }

    @Override
    public void onItemLongClick(RecyclerView.ViewHolder holder, int position) {
        // Stored before the dialog opens so a confirmed unbind removes this row.
        this.position = position;
        showUnbindDialog();
    }
    private void showUnbindDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage3("真的要解绑吗？");
        // The negative button carries the confirm text and runs the unbind; the positive button
        // carries the cancel text and only dismisses.
        builder.setNegativeButton("确定", this::onUnbindConfirmed);
        builder.setPositiveButton("取消", MyDeviceListActivity::onUnbindCancelled);
        builder.show2();
    }

    /**
     * Closes the dialog first, then sends the unbind request for the stored position.
     */
    final void onUnbindConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        unbindDevice();
    }

    static void onUnbindCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a device screen leaves the list as it is.
        if(requestCode==requestCodeDevice&&resultCode==RESULT_OK){
            // returning from a device page needs no reload
        }else if(requestCode==requestCodeCategory&&resultCode==RESULT_OK){
            // After a device is added through the category screen, the list reloads through the
            // delayed refresh.
            finishRefreshDelayed();
        }else if(requestCode==requestCodeScanDetail&&resultCode==RESULT_OK){
            // The scanner returns the scanned text under the "codestring" extra; it is bound as
            // spec 4, while the family-scan branch below uses spec 5.
            Bundle bundle = data.getExtras();
            String result = bundle.getString("codestring");
            bindDevice2(result,4);
        }else if(requestCode==requestCodeScanBind&&resultCode==RESULT_OK){
            Bundle bundle = data.getExtras();
            String result = bundle.getString("codestring");
            bindDevice2(result,5);
        }
    }

    /**
     * Binds a scanned code as a type "2" device of the given spec, sending the code as both addr
     * and did with addrType "3". On success, spec 4 opens the web detail page keyed by the scanned
     * code, spec 5 opens ZQClearInfoActivity with the uuid the server returned, and either way the
     * list then refreshes.
     */
    private void bindDevice2(final String addr,final int specId) {
        ProgressSubscriber<String> subscriber=new ProgressSubscriber<String>(this) {
            @Override
            public void onSuccess(String uuid) {
                handleResult(uuid);
            }
            public void handleResult(String uuid) {
                if(specId==4){
                    Intent intent = new Intent(MyDeviceListActivity.this, GlobalWebViewActivity.class);
                    intent.putExtra(GlobalWebViewActivity.URL,"http://devices.example/m/device/"+addr);
                    intent.putExtra(GlobalWebViewActivity.TITLE, "设备详情");
                    MyDeviceListActivity.this.startActivity(intent);
                }else if(specId==5){
                    Intent intent=new Intent(MyDeviceListActivity.this,ZQClearInfoActivity.class);
                    intent.putExtra("uuid",uuid);
                    MyDeviceListActivity.this.startActivity(intent);
                }
                finishRefreshDelayed();
            }

            @Override
            public void onError(ApiException e) {
                // Error codes 17, 1025 and 1029 each get their own toast; any other code falls
                // through to the base handling.
                if(e.getErrorCode() == 17){
                    ToastUtils.showError(MyDeviceListActivity.this, "设备已存在");
                }else if(e.getErrorCode() == 1025){
                    ToastUtils.showError(MyDeviceListActivity.this, "设备不存在");
                }else if(e.getErrorCode() == 1029){
                    ToastUtils.showError(MyDeviceListActivity.this, "安装单不匹配");
                }else{
                    super.onError(e);
                }
            }
        };
        Map<String,Object> params=new HashMap<>();
        params.put("name","");
        params.put("type","2");
        params.put("specID",specId);
        params.put("vendor","");
        params.put("addrType","3");
        params.put("addr",addr);
        params.put("did",addr);
        addRequest(subscriber);
        HttpMethods.getInstance().bindDevice(subscriber,params);
    }
    /**
     * Sleeps 300 ms in compute, then in accept puts the list into its refreshing state, which
     * makes the library call onRefresh. The null check covers the field having been cleared by the
     * view binder's unbind before the pause ends.
     */
    private void finishRefreshDelayed() {
        RxUtils.runAsync(new RxUtils.AsyncWork() {
            @Override
            public Object compute() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // An interruption is only logged; compute still returns, so accept still runs.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void accept(Object o) {
                if (recycler_device_list != null) {
                    recycler_device_list.setRefreshing();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

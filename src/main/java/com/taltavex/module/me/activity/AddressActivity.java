/*
 * Shows the user's delivery addresses and lets them add, edit, delete or set a default address,
 * and pick one when the screen was opened for choosing. The list comes from the local address
 * cache and falls back to the server only when the cache is empty. Set-default and delete go to
 * the server, and the returned list is written to the cache, reread and shown. Add and edit open
 * AddAddressActivity for a result, and any OK result reloads the list. Leaving by the title-bar
 * back or the back key returns the first address, or result code 101 when there is none.
 */
package com.taltavex.module.me.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.dao.AddressListDao;
import com.taltavex.entity.AddressListEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.me.adapter.AddressAdapter;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.widget.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收货地址
 */
public class AddressActivity extends BaseActivity implements AddressAdapter.OnAddressItemClickListener {

    public static final String TAG = AddressActivity.class.getSimpleName();
    /**
     * Intent extra key for an address entity. It is used both when sending an entity to
     * AddAddressActivity and in results returned to callers.
     */
    public static final String ADDRESSKEY = "ADDRESSKEY";
    /**
     * Both the name and the expected value of the extra that marks this screen as opened for
     * choosing an address.
     */
    public static final String TYPE = "CHOICE";

    @Bind(R.id.mine_address_recycler)
    RecyclerView recyclerView;
    @Bind(R.id.rl_empty)
    RelativeLayout emptyLayout;
    @Bind(R.id.iv_empty)
    ImageView emptyImg;
    @Bind(R.id.tv_empty)
    TextView emptyText;

    private AddressAdapter adapter;
    private List<AddressListEntity> addressList;

    /**
     * Never changed from 0 here, so onSetDefaultClick ignores the first row and sends a request
     * for any other row.
     */
    private int defaultIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
    }

    @Override
    public void initData() {
        //titleBar
        this.setTitle("收货地址");
        this.setRightImage(R.mipmap.water_meter_add);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The adapter starts with no data; rows appear only after setAddresses is called from
        // initNetData or a server response.
        adapter = new AddressAdapter(this, null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemCickListener(this);
    }

    @Override
    public void initNetData(){
        // The cache is read first. The server is asked only when the cache returns null or an
        // empty list, so a non-empty cache is shown without a network call.
        addressList = AddressListDao.queryAll(getDBHelper());
        if (addressList == null || addressList.isEmpty()){
            getAddressFromServer();
        }else {
            emptyLayout.setVisibility(View.GONE);
            adapter.setAddresses(addressList);
        }
    }

    @OnClick(R.id.action_bar_ivitem_right)
    public void addAddressClick() {
        Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
        intent.putExtra(AddAddressActivity.TYPE, AddAddressActivity.AddTYPE);
        // Add uses request code 1 and edit uses 2, but onActivityResult does not tell them apart.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onSetDefaultClick(int position, CheckBox view) {
        if (position != defaultIndex){
            // 1.网络请求
            AddressListEntity addressEntity = addressList.get(position);
            operateAddress(addressEntity,true);
        }
    }

    @Override
    public void onEditAddressClick(int position) {
        Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
        intent.putExtra(AddAddressActivity.TYPE, AddAddressActivity.EditTYPE);
        // The entity is passed under the same key that AddAddressActivity reads in edit mode.
        intent.putExtra(ADDRESSKEY,addressList.get(position));
        startActivityForResult(intent, 2);
    }

    @Override
    public void onDeleteAddressClick(final int position) {
        // The positive button is labelled "取消" and has no listener. The negative button, labelled
        // "确定", performs the delete.
        new CustomDialog.Builder(this)
                .setMessage3("确定删除么?")
                .setPositiveButton("取消", null)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row position captured when the dialog opened is looked up in the
                        // current list only when the user confirms.
                        AddressListEntity addressEntity = addressList.get(position);
                        operateAddress(addressEntity,false);
                        dialog.dismiss();
                    }
                }).show2();
    }

    @Override
    public void onItemAddressClick(int position) {
        // This unbraced if guards the nested if. A row tap returns that entity and finishes only
        // when the TYPE extra equals "CHOICE"; otherwise taps do nothing.
        if (getIntent() != null)
        //如果从确认订单页面跳转替换地址
        if (AddressActivity.TYPE.equals(getIntent().getStringExtra(AddressActivity.TYPE))){
            AddressListEntity addressEntity = addressList.get(position);
            Intent intent = new Intent();
            intent.putExtra(AddressActivity.ADDRESSKEY, addressEntity);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 方法说明：获取用户地址列表
     */
    public void getAddressFromServer() {
        ProgressSubscriber<List<AddressListEntity>> subscriber = new ProgressSubscriber<List<AddressListEntity>>(this) {
            @Override
            public void onSuccess(List<AddressListEntity> result) {
                handleResult(result);
            }

            // onError has an empty body, so after a failed fetch the list and empty layout stay as
            // they were.
            @Override
            public void onError(ApiException e) {
            }

            /**
             * 方法说明：处理结果
             */
            public void handleResult(List<AddressListEntity> data){
                // A non-empty result is saved and then reread from the cache, so the adapter
                // always shows the cached list rather than the raw response.
                if (data != null && data.size() != 0){
                    AddressListDao.saveAll(getDBHelper(), data);
                    addressList = AddressListDao.queryAll(getDBHelper());
                    adapter.setAddresses(addressList);
                }else{
                    //显示空布局
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyImg.setImageResource(R.mipmap.icon_address_empty);
                    emptyText.setText(R.string.address_no_data);
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        // The subscriber is registered with addRequest before the request starts.
        addRequest(subscriber);
        HttpMethods.getInstance().getUserAddressList(subscriber,params);
    }


    /**
     * 删除或设置默认地址(共用一个方法)
     * @param addressEntity 地址信息
     * @param setDefault  是否是设置默认地址
     */
    public void operateAddress(final AddressListEntity addressEntity, final boolean setDefault) {
        // Set-default and delete share this subscriber, so both end by replacing the shown list
        // with the cache after saving the returned one.
        ProgressSubscriber<List<AddressListEntity>> subscriber = new ProgressSubscriber<List<AddressListEntity>>(AddressActivity.this){

            @Override
            public void onSuccess(List<AddressListEntity> result) {
                handleResult(result);
            }
            @Override
            public void onError(ApiException e) {

            }

            /**
             * 方法说明：处理结果
             */
            public void handleResult(List<AddressListEntity> data){
                if (data != null && data.size() != 0){
                    AddressListDao.saveAll(getDBHelper(), data);
                    addressList = AddressListDao.queryAll(getDBHelper());
                    adapter.setAddresses(addressList);
                }else{
                    //显示空布局
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyImg.setImageResource(R.mipmap.icon_address_empty);
                    emptyText.setText(R.string.address_no_data);

                    //缓存此次地址
                    AddressListDao.saveAll(getDBHelper(), data != null ? data : new ArrayList<AddressListEntity>());
                    addressList = AddressListDao.queryAll(getDBHelper());
                    adapter.setAddresses(addressList);
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("addressId", ""+ addressEntity.getAddressId());
        if (setDefault){
            // Setting a default sends the id with addressDefault "1"; delete sends the id only.
            params.put("addressDefault", "1");
            HttpMethods.getInstance().setUserDefaultAddress(subscriber,params);
        }else{
            HttpMethods.getInstance().deleteUserAddress(subscriber,params);
        }

        addRequest(subscriber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK reloads through initNetData. The add/edit screen has
        // already cached its result, so the reload reads the updated cache.
        if (resultCode == Activity.RESULT_OK) {
            // 重新刷新地址列表
            initNetData();
        }
    }

    @Override
    public void onLeftclick(View view) {
        // Before the base back handling runs, the first address is returned with RESULT_OK, or 101
        // when the list is null or empty.
        if (addressList != null && addressList.size() != 0){
            Intent intent = new Intent();
            intent.putExtra(ADDRESSKEY, addressList.get(0));
            setResult(Activity.RESULT_OK, intent);
        }else {
            setResult(101);
        }
        super.onLeftclick(view);
    }


    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // The same result is set on the back key's release only, so it is set once per press. The
        // event is still passed on so the normal back handling follows.
        if (event.getAction()==KeyEvent.ACTION_UP && event.getKeyCode()==KeyEvent.KEYCODE_BACK){
            if (addressList != null && addressList.size() != 0){
                Intent intent = new Intent();
                intent.putExtra(ADDRESSKEY, addressList.get(0));
                setResult(Activity.RESULT_OK, intent);
            }else {
                setResult(101);
            }
        }
        return super.dispatchKeyEvent(event);
    }
}

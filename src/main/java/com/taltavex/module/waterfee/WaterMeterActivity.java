/*
 * Shows the user's water meters in a horizontal list, the details and switches of the selected
 * one, and its payment records for a chosen year on two swipeable pages. initNetData fetches the
 * meter list and picks the selected index, then refreshSelectedMeter fills the header, switch
 * icons and button label and loads records, which reach the record pages through an EventBus post
 * tagged "action_meter_records". Switch toggles, nickname edits and deletes each send one request
 * and change the cached meterList entry only on success. Adding a meter or returning from a
 * successful payment reloads the whole list through onActivityResult.
 */
package com.taltavex.module.waterfee;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.dao.AppConfigDao;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.MeterListEntity;
import com.taltavex.entity.PayInfoEntity;
import com.taltavex.entity.WaterDeviceInfoEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.me.adapter.MePagerAdapter;
import com.taltavex.module.waterfee.adapter.MeterListAdapter;
import com.taltavex.module.waterfee.fragment.WaterMeterRecordFragment;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.DateUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.widget.CustomDialog;
import com.taltavex.widget.EditTextContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class WaterMeterActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener,
        BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Request codes told apart in onActivityResult; both lead to a reload of the meter list, but
     * only the add code also selects the newest meter.
     */
    private final int addMeterRequestCode = 1000;
    private final int payRequestCode = 2000;

    @Bind(R.id.water_meter_recyclerview)
    RecyclerView mRecyclerView;

    @Bind(R.id.sc_water_meter_no_txt)
    TextView meterNumberText;

    @Bind(R.id.sc_water_meter_address_txt)
    TextView meterAddress;

    @Bind(R.id.tv_current_year)
    TextView currentYearText;

    @Bind(R.id.water_fee_of_next_year)
    Button nextYear;

    @Bind(R.id.action_bar_ivitem_right)
    ImageView rightImg;

    @Bind(R.id.iv_bill_reminder)
    ImageView iv_bill_reminder;

    @Bind(R.id.iv_auto_payment)
    ImageView iv_auto_payment;

    /**
     * Two record pages held by the pager; index 0 pairs with the records radio button and index 1
     * with the meter radio button.
     */
    private List<Fragment> fragments;
    private MePagerAdapter pagerAdapter;
    @Bind(R.id.water_meter_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.radio_group_records)
    RadioGroup radioGroup;

    @Bind(R.id.pay)
    Button payBtn;

    /**
     * Year whose records are shown; the year buttons move it by one, and selecting or deleting a
     * meter resets it to today's year.
     */
    private int currentYear;
    /**
     * Id of the selected meter, set in refreshSelectedMeter and sent by the nickname update.
     */
    private int meterId;

    private MeterListAdapter meterAdapter;
    /**
     * Intent extra key carrying the meter number that should be selected when the list first
     * loads.
     */
    public static String METERNUMBER = "METERNUMBER";

    private String meterNumber;

    /**
     * Index into meterList of the meter on screen; the handlers read meterList.get(selectedIndex),
     * so it must stay inside the list whenever the list is non-empty.
     */
    private int selectedIndex = 0;

    private List<MeterListEntity> meterList;

    /**
     * Set before reloading after an add so the next list load selects the last entry; cleared once
     * used.
     */
    private boolean selectLastOnLoad;
    /**
     * True after the last record request succeeded; lets a tap on the already selected meter retry
     * a failed load.
     */
    private boolean recordsLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_meter);
    }

    @Override
    public void initData() {
        setTitle("水表");
        setRightImage(R.mipmap.water_meter_add);

        // The meter number from the launching intent is only read here; matching it to a list
        // index waits until initNetData returns.
        if (getIntent() != null) {
            meterNumber = getIntent().getStringExtra(METERNUMBER);
        }
        currentYear = DateUtils.getYear();
        currentYearText.setText(currentYear + "年");
        // Meter cards scroll sideways; the adapter starts empty and receives data through
        // updateData once the list loads.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        meterAdapter = new MeterListAdapter(this, new ArrayList<>());
        mRecyclerView.setAdapter(meterAdapter);
        meterAdapter.setRecyclerItemClickListener(this);

        // Making the number text focusable in touch mode and requesting focus gives it the initial
        // focus when the screen opens.
        meterNumberText.setFocusable(true);
        meterNumberText.setFocusableInTouchMode(true);
        meterNumberText.requestFocus();

        initRecordPages();
    }

    private void initRecordPages() {
        fragments = new ArrayList<>();
        // Each fragment gets its page index, 0 or 1, matching the positions used by onPageSelected
        // and onCheckedChanged.
        for (int i = 0; i < 2; i++) {
            fragments.add(WaterMeterRecordFragment.newInstance(i));
        }
        pagerAdapter = new MePagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so both record pages stay created while the user swipes
        // between them.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.addOnPageChangeListener(this);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Swipes and radio taps update each other: selecting a page checks its radio button, and
     * checking a button moves the pager to its page; positions other than 0 and 1 are ignored.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                radioGroup.check(R.id.radio_water_records);
                break;
            case 1:
                radioGroup.check(R.id.radio_water_meter);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_water_records:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.radio_water_meter:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Loads all of the user's meters with an empty parameter map; on failure only a toast is shown
     * and meterList keeps its previous value.
     */
    @Override
    public void initNetData() {
        ProgressSubscriber<List<MeterListEntity>> progressSubscriber = new ProgressSubscriber<List<MeterListEntity>>(this) {
            @Override
            public void onSuccess(List<MeterListEntity> meterListEntities) {
                handleMeterList(meterListEntities);
            }

            public void handleMeterList(List<MeterListEntity> meterListEntities) {
                LogUtils.logMessage("meterListEntities:" + meterListEntities.toString());
                WaterMeterActivity.this.meterList = meterListEntities;
                // When several entries carry the launch meter number the last one wins; with no
                // match selectedIndex keeps its old value, which is 0 on the first load.
                for (int i = 0; i < WaterMeterActivity.this.meterList.size(); i++) {
                    if (TextUtils.equals(WaterMeterActivity.this.meterList.get(i).getMeterNumber(), meterNumber)) {
                        WaterMeterActivity.this.selectedIndex = i;
                    }
                }
                // After adding a meter the last entry is selected instead, e.g. a reloaded list of
                // 3 meters gives selectedIndex 2; the flag is cleared so later reloads use the
                // matching rule above.
                if (selectLastOnLoad && !meterListEntities.isEmpty()) {
                    WaterMeterActivity.this.selectedIndex = meterListEntities.size() - 1;
                    selectLastOnLoad = false;
                }
                // Runs even for an empty list, which takes the branch that blanks the header and
                // posts an empty record list.
                refreshSelectedMeter();
            }

            @Override
            public void onError(ApiException ex) {
                ToastUtils.showMessage(WaterMeterActivity.this, "获取水表信息失败");
            }
        };
        Map<String, Object> params = new HashMap<>();
        addRequest(progressSubscriber);
        HttpMethods.getInstance().getMeterList(progressSubscriber, params);
    }

    /**
     * Flips the selected meter's bill reminder: a stored 0 requests 1 and any other value requests
     * 0; the icon changes only when the request succeeds.
     */
    @OnClick(R.id.iv_bill_reminder)
    public void onClickBillReminder() {
        if (meterList == null || meterList.size() == 0) {
            ToastUtils.showMessage(this, "请先绑定水表");
            return;
        }
        // 账单提醒开关 0 关 1 开;
        if (meterList.get(selectedIndex).getMeterAlert() == 0) {
            setMeterAlert2("" + meterList.get(selectedIndex).getMeterId(), 1);
        } else {
            setMeterAlert2("" + meterList.get(selectedIndex).getMeterId(), 0);
        }
    }

    /**
     * Turning auto payment off is sent at once, while turning it on first needs confirmation in a
     * dialog.
     */
    @OnClick(R.id.iv_auto_payment)
    public void onClickAutoPayment() {
        if (meterList == null || meterList.size() == 0) {
            ToastUtils.showMessage(this, "请先绑定水表");
            return;
        }
        // 自动缴费开关 0 关 1 开;
        if (meterList.get(selectedIndex).getMeterAutPayment() == 1) {
            setAutoPayment2("" + meterList.get(selectedIndex).getMeterId(), 0);
        } else {
            new CustomDialog.Builder(this)
                    .setTitle("开启自动缴费")
                    .setMessage3("开启后，每月将自动从钱包余额代扣水费(要保证您的钱包中有充足的余额哦)")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The value is read again at confirm time, so the request reflects the
                            // entry as it stands when the user taps confirm.
                            if (meterList.get(selectedIndex).getMeterAutPayment() == 0) {
                                setAutoPayment2("" + meterList.get(selectedIndex).getMeterId(), 1);
                            } else {
                                setAutoPayment2("" + meterList.get(selectedIndex).getMeterId(), 0);
                            }
                        }
                    }).show2();

        }
    }

    /**
     * Opens the payment screen for the selected meter; the button's current label, chosen in
     * showMeterDetails from arrears and the water company flag, is passed as the screen title.
     */
    @OnClick(R.id.pay)
    public void pay(){
        if (meterList == null || meterList.size() == 0) {
            ToastUtils.showMessage(this, "请先绑定水表");
            return;
        }
        Intent intent = new Intent(this, WaterFeePaymentActivity.class);
        intent.putExtra("TYPE", "100");
        intent.putExtra("METERNUMBER", meterList.get(selectedIndex).getMeterNumber());
        intent.putExtra("METERNAME", meterList.get(selectedIndex).getMeterName());
        intent.putExtra("ADDRESS", meterList.get(selectedIndex).getMeterAddress());
        intent.putExtra("WATERCORPID", meterList.get(selectedIndex).getWaterCorpId());
        intent.putExtra("TITLE", payBtn.getText().toString());
        // The payment request code makes a successful payment reload the meter list on return.
        startActivityForResult(intent, payRequestCode);
    }

    /**
     * Steps the record year back by one; the next-year button is shown again because the year is
     * now before today's.
     */
    @OnClick(R.id.water_fee_of_last_year)
    public void queryPayedHistoryOfLastYear() {
        if (meterList == null || meterList.size() == 0) {
            ToastUtils.showMessage(this, "请先绑定水表");
            return;
        }
        // No lower limit is applied, so repeated taps keep moving to earlier years; each past year
        // is queried from its start date to its end date.
        currentYear--;
        currentYearText.setText(currentYear + "年");
        if (nextYear.getVisibility() == View.GONE) {
            nextYear.setVisibility(View.VISIBLE);
        }

        loadPayRecords(DateUtils.yearStartDate(currentYear), DateUtils.yearEndDate(currentYear));
    }

    /**
     * Steps the record year forward by one and hides the next-year button once today's year is
     * reached, e.g. starting two years back, two taps return to today's year and hide it.
     */
    @OnClick(R.id.water_fee_of_next_year)
    public void queryPayedHistoryOfNextYear() {
        if (meterList == null || meterList.size() == 0) {
            ToastUtils.showMessage(this, "请先绑定水表");
            return;
        }
        currentYear++;
        currentYearText.setText(currentYear + "年");
        if (isCurrentYear()) {
            nextYear.setVisibility(View.GONE);
        }
        // For today's year the end date is built from the year and today's month and day, so the
        // query stops at today rather than the year's end.
        if (currentYear == DateUtils.getYear()) {
            loadPayRecords(DateUtils.yearStartDate(currentYear), currentYear + DateUtils.getMonth() + DateUtils.getDayOfMonth());
        } else {
            loadPayRecords(DateUtils.yearStartDate(currentYear), DateUtils.yearEndDate(currentYear));
        }
    }

    /**
     * The mobile number lookup is used only when the app config allows it and the current user has
     * a mobile number; otherwise the manual add screen opens directly.
     */
    @OnClick(R.id.action_bar_ivitem_right)
    public void addMeter() {
        //判断是否支持通过手机号查找水表
        if (AppConfigDao.query(getDBHelper()).canUseMobileSerch() && !TextUtils.isEmpty(UserDao.getCurrentUser(getDBHelper()).getUsermobile())) {
            bindOrAddMeter();
        } else {
            Intent intent = new Intent(this, AddWatermeterActivity.class);
            startActivityForResult(intent, addMeterRequestCode);
        }
    }

    /**
     * In this dialog the confirming label sits on the negative button and the cancel label on the
     * positive one; only the negative button triggers the delete.
     */
    @OnClick(R.id.delete_meter)
    public void deleteMeter() {
        if (meterList == null || meterList.size() == 0) {
            ToastUtils.showMessage(this, "请先绑定水表");
            return;
        }
        new CustomDialog.Builder(this)
                .setMessage3("确定删除么？")
                .setPositiveButton("取消", null)
                .setNegativeButton("确定", (dialog, which) -> onDeleteConfirmed(dialog, which))
                .show2();
    }

    /**
     * Deletes the meter at selectedIndex as of the confirm tap, then closes the dialog without
     * waiting for the server.
     */
    private void onDeleteConfirmed(DialogInterface di, int p) {
        removeMeter(meterList.get(selectedIndex).getMeterId() + "");
        di.dismiss();
    }

    @OnClick(R.id.update_meter)
    public void updateMeter() {
        if (meterList == null || meterList.size() == 0) {
            ToastUtils.showMessage(this, "请先绑定水表");
            return;
        }
        // The dialog body inflates an edit field and a counter text view; bindCountView connects
        // them so typing updates the counter.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.update_meternick_dialog, null);
        final EditTextContent eetContent = (EditTextContent) dialogView.findViewById(R.id.et_update_meternick);
        TextView tvContentCount = (TextView) dialogView.findViewById(R.id.tv_update_meternick_count);
        eetContent.bindCountView(tvContentCount);

        new CustomDialog.Builder(this)
                .setCustomView(dialogView)
                .setPositiveButton("确定", (dialog, which) -> onNickConfirmed(eetContent, dialog, which))
                .show2();
    }

    /**
     * Trims the entered nickname; an empty result shows a toast and sends nothing, otherwise the
     * request goes out carrying the dialog so it can be closed on success.
     */
    final void onNickConfirmed(EditTextContent eetContent, DialogInterface di, int p) {
        String meterNick = eetContent.getText().toString().trim();
        if (TextUtils.isEmpty(meterNick)) {
            ToastUtils.showMessage(this, "昵称不能为空");
        } else {
            updateMeterNick2(di, meterNick);
        }
    }

    /**
     * The request uses the meterId field, set when the meter was last shown, while the success
     * handler updates the entry at selectedIndex and redraws the adapter.
     */
    private void updateMeterNick2(final DialogInterface dialog, final String nick) {
        ProgressSubscriber<Object> progressSubscriber
                = new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                ToastUtils.showMessage(WaterMeterActivity.this, "修改水表昵称成功");
                // Dismissal happens here, after the server has accepted the change.
                dialog.dismiss();
                // The empty-string payload with the "action_watermeter" tag tells other EventBus
                // subscribers that meter data changed.
                EventBus.getDefault().post("", "action_watermeter");

                meterList.get(selectedIndex).setMeterNick(nick);
                meterAdapter.notifyDataSetChanged();
            }
        };
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("meterId", "" + meterId);
        map.put("meterNick", nick);
        addRequest(progressSubscriber);
        HttpMethods.getInstance().updateMeterNick(progressSubscriber, map);
    }

    /**
     * Reloads when another meter is tapped, or when the same meter is tapped after a failed record
     * load; in both cases the year returns to today's year.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int pos) {
        if (selectedIndex != pos || !recordsLoaded) {
            selectedIndex = pos;
            currentYear = DateUtils.getYear();
            refreshSelectedMeter();
        }
    }

    private boolean isCurrentYear() {
        int year = DateUtils.getYear();
        return currentYear == year;
    }

    /**
     * Central refresh after any change to meterList or selectedIndex: with no meters it clears the
     * header, shows both switches off and posts an empty record list; otherwise it stores the
     * meter id, shows its details, loads the shown year's records and sets both switch icons.
     */
    private void refreshSelectedMeter() {
        if (meterList == null || meterList.size() == 0) {
            meterNumberText.setText("");
            meterAddress.setText("");
            updateBillReminderSwitch(0);
            updateAutoPaymentSwitch(0);
            meterAdapter.updateData(meterList, selectedIndex);
            EventBus.getDefault().post(new ArrayList(), "action_meter_records");
        } else {
            MeterListEntity meterEntity = meterList.get(selectedIndex);
            meterId = meterEntity.getMeterId();
            showMeterDetails(meterEntity);
            // Same date rule as the next-year button: today's year ends at today, past years at
            // their end date.
            if (currentYear == DateUtils.getYear()) {
                loadPayRecords(DateUtils.yearStartDate(currentYear), currentYear + DateUtils.getMonth() + DateUtils.getDayOfMonth());
            } else {
                loadPayRecords(DateUtils.yearStartDate(currentYear), DateUtils.yearEndDate(currentYear));
            }

            updateBillReminderSwitch(meterEntity.getMeterAlert());
            updateAutoPaymentSwitch(meterEntity.getMeterAutPayment());
        }
    }

    /**
     * Only the value 1 draws the switch as on; 0 or any other value draws it off, the same rule
     * updateAutoPaymentSwitch uses.
     */
    private void updateBillReminderSwitch(int meterAlert) {
        if (1 == meterAlert) {
            iv_bill_reminder.setImageResource(R.mipmap.icon_switch_on);
        } else {
            iv_bill_reminder.setImageResource(R.mipmap.icon_switch_off);
        }
    }

    private void updateAutoPaymentSwitch(int meterAutoPayment) {
        if (1 == meterAutoPayment) {
            iv_auto_payment.setImageResource(R.mipmap.icon_switch_on);
        } else {
            iv_auto_payment.setImageResource(R.mipmap.icon_switch_off);
        }
    }

    /**
     * Fills the header for the given meter and re-marks it in the adapter; the next-year button is
     * hidden exactly when today's year is shown.
     */
    private void showMeterDetails(MeterListEntity meterEntity) {
        currentYearText.setText(currentYear+"年");
        if (currentYear == DateUtils.getYear()) {
            nextYear.setVisibility(View.GONE);
        } else {
            nextYear.setVisibility(View.VISIBLE);
        }
        meterNumberText.setText(meterEntity.getMeterNumber());
        meterAddress.setText(meterEntity.getMeterAddress());
        // An arrears string that is null or fails to parse counts as 0, since any exception from
        // parsing is swallowed.
        float arrears = 0;
        try {
            arrears = Float.parseFloat(meterEntity.getArrearage());
        } catch (Exception ignore) {
        }
        // Positive arrears select the payment label; otherwise a water company flag of "1" selects
        // one label and any other value another, e.g. arrears "12.5" gives the payment label
        // whatever the flag is.
        if (arrears > 0) {
            payBtn.setText("缴费");
        } else {
            if (TextUtils.equals("1", meterEntity.getWaterCorprestore())) {
                payBtn.setText("预存");
            } else {
                payBtn.setText("充值");
            }
        }
        meterAdapter.updateData(meterList, selectedIndex);
    }

    /**
     * Sends the requested reminder value for the meter id; on success the icon and the cached
     * entry at selectedIndex change together, on failure neither changes.
     */
    private void setMeterAlert2(String meterId, final int alert) {

        ProgressSubscriber<Object> progressSubscriber = new ProgressSubscriber<Object>(this) {

            @Override
            public void onSuccess(Object o) {
                updateBillReminderSwitch(alert);
                meterList.get(selectedIndex).setMeterAlert(alert);
                ToastUtils.showToast(WaterMeterActivity.this, "设置成功");
            }

            @Override
            public void onError(ApiException ex) {
                ToastUtils.showToast(WaterMeterActivity.this, "设置失败");
            }
        };
        Map<String, Object> param = new HashMap<>();
        param.put("meterId", meterId);
        param.put("meterAlert", alert);
        addRequest(progressSubscriber);
        HttpMethods.getInstance().setMeterAlert(progressSubscriber, param);
    }

    /**
     * Same pattern as setMeterAlert2 for the auto payment flag, sent under the "meterAutPayment"
     * parameter key.
     */
    private void setAutoPayment2(String meterId, final int autoPayment) {
        ProgressSubscriber<Object> progressSubscriber = new ProgressSubscriber<Object>(this) {

            @Override
            public void onSuccess(Object o) {
                updateAutoPaymentSwitch(autoPayment);
                meterList.get(selectedIndex).setMeterAutPayment(autoPayment);
                ToastUtils.showToast(WaterMeterActivity.this, "设置成功");
            }

            @Override
            public void onError(ApiException ex) {
                ToastUtils.showToast(WaterMeterActivity.this, "设置失败");
            }
        };
        Map<String, Object> param = new HashMap<>();
        param.put("meterId", meterId);
        param.put("meterAutPayment", autoPayment);
        addRequest(progressSubscriber);
        HttpMethods.getInstance().setAutoPayment(progressSubscriber, param);
    }

    /**
     * Asks the server to delete the meter; on failure the whole list is fetched again so the
     * screen matches the server.
     */
    private void removeMeter(String meterId) {
        ProgressSubscriber<Object> progressSubscriber = new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                LogUtils.logMessage("onNext:" + o.toString());
                ToastUtils.showMessage(WaterMeterActivity.this, "删除成功");
                EventBus.getDefault().post("", "action_watermeter");

                // Removing the last entry moves the selection to the new last one, e.g. index 2 of
                // 3 becomes index 1 of 2; any other index now points at the entry that followed
                // the removed one.
                meterList.remove(selectedIndex);
                if (selectedIndex == meterList.size()){
                    selectedIndex--;
                }
                // Resetting the year makes the newly selected meter show today's year of records.
                currentYear = DateUtils.getYear();

                refreshSelectedMeter();
            }

            @Override
            public void onError(ApiException ex) {
                ToastUtils.showMessage(WaterMeterActivity.this, "删除失败");
                initNetData();
            }
        };
        Map<String, Object> param = new HashMap<>();
        param.put("meterId", meterId);
        addRequest(progressSubscriber);
        HttpMethods.getInstance().delMeter(progressSubscriber, param);
    }

    /**
     * Looks up meters linked to the user's mobile number; any found are offered on the bind
     * screen, and an empty result or an error falls back to the manual add screen.
     */
    private void bindOrAddMeter() {
        // The add icon stays disabled until onCompleted re-enables it, so repeated taps cannot
        // start a second lookup in the meantime.
        rightImg.setEnabled(false);
        ProgressSubscriber<ArrayList<WaterDeviceInfoEntity>> progressSubscriber = new ProgressSubscriber<ArrayList<WaterDeviceInfoEntity>>(this) {
            @Override
            public void onSuccess(ArrayList<WaterDeviceInfoEntity> waterDeviceInfoEntities) {
                handleDevices(waterDeviceInfoEntities);
            }

            public void handleDevices(ArrayList<WaterDeviceInfoEntity> waterDeviceInfoEntities) {
                if (waterDeviceInfoEntities == null || waterDeviceInfoEntities.size() == 0) {
                    Intent intent = new Intent(WaterMeterActivity.this, AddWatermeterActivity.class);
                    WaterMeterActivity.this.startActivityForResult(intent, addMeterRequestCode);
                } else {
                    Intent intent = new Intent(WaterMeterActivity.this, BindWatermeterActivity.class);
                    // Both screens are started with the add request code, so a successful bind or
                    // add reloads the list and selects the newest meter.
                    intent.putExtra("DATALIST", waterDeviceInfoEntities);
                    intent.putExtra("BIND_TYPE", 200);
                    startActivityForResult(intent, addMeterRequestCode);
                }
            }

            @Override
            public void onError(ApiException ex) {
                Intent intent = new Intent(WaterMeterActivity.this, AddWatermeterActivity.class);
                WaterMeterActivity.this.startActivityForResult(intent, addMeterRequestCode);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                rightImg.setEnabled(true);
            }
        };
        Map<String, Object> param = new HashMap<>();
        param.put("mobile", UserDao.getCurrentUser(getDBHelper()).getUsermobile());
        param.put("accountType", "XJ");
        param.put("areaId", "3606");
        progressSubscriber.setNeddProgress(false);
        addRequest(progressSubscriber);
        HttpMethods.getInstance().getWaterMeterByMobile(progressSubscriber, param);
    }

    /**
     * Requests records of the selected meter between the two dates and posts the result, or an
     * empty list on error, to the record pages under the "action_meter_records" tag; recordsLoaded
     * tracks whether it succeeded. Callers only reach it with a non-empty meterList.
     */
    private void loadPayRecords(String startDate, String endDate) {
        ProgressSubscriber<List<PayInfoEntity>> progressSubscriber = new ProgressSubscriber<List<PayInfoEntity>>(this) {
            @Override
            public void onSuccess(List<PayInfoEntity> payLogEntitys) {
                handlePayInfo(payLogEntitys);
            }

            public void handlePayInfo(List<PayInfoEntity> payLogEntitys) {
                recordsLoaded = true;
                EventBus.getDefault().post(payLogEntitys, "action_meter_records");
            }

            @Override
            public void onError(ApiException ex) {
                recordsLoaded = false;
                EventBus.getDefault().post(new ArrayList(), "action_meter_records");
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("meterNumber", meterList.get(selectedIndex).getMeterNumber());
        params.put("accountType", "XJ");
        params.put("payStatus", "2");
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("waterCorpId", meterList.get(selectedIndex).getWaterCorpId());
        addRequest(progressSubscriber);
        HttpMethods.getInstance().getReadRecordPayMentInfo(progressSubscriber, params);
    }

    /**
     * Only RESULT_OK triggers a reload; cancelled child screens leave the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 绑定,添加新表后初始化数据;
                case addMeterRequestCode:
                    selectLastOnLoad = true;
                    initNetData();
                    break;
                // 支付缴费成功后刷新列表;
                case payRequestCode:
                    initNetData();
                    break;
            }
        }
    }

}

/*
 * Shows a device's status screen: cold water temperature, inlet and outlet TDS, four status images
 * and up to five filter-life bars, all loaded from the server by the uuid passed in the intent.
 * Each successful load schedules the next one through a single Timer, 32 s later while the device
 * is washing and 60 s later otherwise. Pull-to-refresh cancels the pending timer and loads at
 * once. sendClick sends a wash command, and its result also sets the washing flag and schedules a
 * reload. The timer is cancelled in onDestroy so that no reload fires after the screen is gone.
 */
package com.taltavex.module.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.taltavex.R;
import com.taltavex.entity.ClearParam;
import com.taltavex.entity.CommandEntity;
import com.taltavex.entity.ZQClearEntity;
import com.taltavex.entity.ZQDeviceData;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.shoppingmall.ProductDetailActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.TextSpanUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.view.RefreshHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ZQClearInfoActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    @Bind(R.id.layout_syinfo_bottom)
    LinearLayout layout_syinfo_bottom;
    @Bind(R.id.iv_sy_clear_setting)
    ImageView iv_sy_clear_setting;
    @Bind(R.id.image_syinfo_zs)
    ImageView image_syinfo_zs;
    @Bind(R.id.image_syinfo_cx)
    ImageView image_syinfo_cx;
    @Bind(R.id.image_syinfo_sm)
    ImageView image_syinfo_sm;
    @Bind(R.id.image_syinfo_jx)
    ImageView image_syinfo_jx;
    @Bind(R.id.progress_syinfo_ppm)
    ProgressBar progress_syinfo_ppm;
    @Bind(R.id.progress_syinfo_uffh)
    ProgressBar progress_syinfo_uffh;
    @Bind(R.id.progress_syinfo_qzt)
    ProgressBar progress_syinfo_qzt;
    @Bind(R.id.progress_syinfo_rom)
    ProgressBar progress_syinfo_rom;
    @Bind(R.id.progress_syinfo_hzt)
    ProgressBar progress_syinfo_hzt;
    @Bind(R.id.num_syinfo_ppm)
    TextView num_syinfo_ppm;
    @Bind(R.id.num_syinfo_uffh)
    TextView num_syinfo_uffh;
    @Bind(R.id.num_syinfo_qzt)
    TextView num_syinfo_qzt;
    @Bind(R.id.num_syinfo_rom)
    TextView num_syinfo_rom;
    @Bind(R.id.num_syinfo_hzt)
    TextView num_syinfo_hzt;
    @Bind(R.id.tv_syinfo_tds_out)
    TextView tv_syinfo_tds_out;
    @Bind(R.id.tv_syinfo_tds_in)
    TextView tv_syinfo_tds_in;
    @Bind(R.id.iv_sy_clear_temp)
    TextView iv_sy_clear_temp;
    @Bind(R.id.layout_refresh_view)
    PullToRefreshScrollView layout_refresh_view;

    @Bind(R.id.btn_syinfo_paylx)
    Button btn_syinfo_paylx;


    /**
     * Filled in initViews in the order ppm, qzt, uffh, rom, hzt; index i of the server's
     * filter-life list updates the bar at index i.
     */
    private ArrayList<ProgressBar> progressBars;
    /**
     * Text labels kept in the same order as progressBars, so the same index updates a matching bar
     * and percentage.
     */
    private ArrayList<TextView> numViews;
    private String uuid;

    /**
     * Delays in milliseconds before the next automatic reload: 60 s when idle, 32 s while washing.
     */
    private final int idlePollDelay = 60000;
    private final int washingPollDelay = 32000;

    /**
     * Holds at most one pending reload; scheduleRefresh and onRefresh cancel it before starting
     * another.
     */
    private Timer refreshTimer;

    public static final int UPBIND_DEVICE_SUCCESS = 1213;

    /**
     * A result that comes back with this request code and RESULT_OK triggers a reload.
     */
    private final int refreshRequestCode=1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zq_clear_info);
    }

    /**
     * Called after the views are bound. The view setup must run before the first load, because
     * the load callback indexes progressBars and numViews.
     */
    @Override
    public void initData() {
        // The uuid may be absent; onRefresh then skips the request.
        uuid = getIntent().getStringExtra("uuid");
        setTitle("澄溪家用净水机");
        layout_syinfo_bottom.setVisibility(View.GONE);
        iv_sy_clear_setting.setVisibility(View.GONE);
        initViews();
        loadClearInfo();
    }

    @Override
    public void initNetData() {

    }

    @OnClick(R.id.iv_sy_clear_setting)
    public void onClickSetting() {
    }

    @OnClick(R.id.btn_syinfo_paylx)
    public void onClickBuyLvxin(){
        Intent intent=new Intent(this, ProductDetailActivity.class);
        intent.putExtra("product_id", "");
        startActivity(intent);
    }

    private void initViews() {
        RefreshHeaderView refreshView = new RefreshHeaderView(this);
        layout_refresh_view.setHeaderLayout(refreshView);
        // Only pulling down from the top starts a refresh.
        layout_refresh_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 设置下拉刷新监听器
        layout_refresh_view.setOnRefreshListener(this);
        progressBars = new ArrayList<>();
        progressBars.add(progress_syinfo_ppm);
        progressBars.add(progress_syinfo_qzt);
        progressBars.add(progress_syinfo_uffh);
        progressBars.add(progress_syinfo_rom);
        progressBars.add(progress_syinfo_hzt);

        numViews = new ArrayList<>();
        numViews.add(num_syinfo_ppm);
        numViews.add(num_syinfo_qzt);
        numViews.add(num_syinfo_uffh);
        numViews.add(num_syinfo_rom);
        numViews.add(num_syinfo_hzt);

    }

    /**
     * Set by a wash command result of 1 to 4 or by a loaded status of 0x22; sendClick refuses to
     * send while it is true.
     */
    private boolean washing = false;

    public void sendClick(View view) {
        if (washing) {
            ToastUtils.showNotice(this, "正在冲洗中...");
        } else {
            sendClearCommand();
        }
    }

    private void sendClearCommand() {
        ProgressSubscriber<CommandEntity> commandSubscriber = new ProgressSubscriber<CommandEntity>(this) {
            @Override
            public void onSuccess(CommandEntity commandBean) {
                onCommandResult(commandBean);
            }

            public void onCommandResult(CommandEntity entity) {
                int delay = idlePollDelay;
                // Example: status 3 sets washing, disables image_syinfo_cx and reloads after 32 s.
                // Status 5 shows the failure notice and reloads after 60 s. Any other value
                // reloads after 60 s with no notice.
                switch (entity.getTaskStatus()) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        delay = washingPollDelay;
                        washing = true;
                        image_syinfo_cx.setEnabled(false);
                        image_syinfo_zs.setEnabled(true);
                        ToastUtils.showNotice(ZQClearInfoActivity.this, "命令发送成功，正在冲洗");
                        break;
                    case 5:
                        ToastUtils.showNotice(ZQClearInfoActivity.this, "发送命令失败，请重试");
                        break;
                }
                // Runs for every status, so a command result always replaces any pending reload.
                scheduleRefresh(delay);
            }
        };

        Map<String, Object> map = new HashMap<>();
        // The command code and the ClearParam values are sent exactly as given.
        map.put("command", "1");
        ClearParam clearParam = new ClearParam(uuid, "1");
        map.put("parameter", clearParam);
        HttpMethods.getInstance().sendDeviceCommand(commandSubscriber, map);
        addRequest(commandSubscriber);

        // The analytics event is recorded when the command is sent, whatever the result.
        AnalyticsUtils.trackEvent(this, "mine_device_cleaner_flushBtn");
    }

    /**
     * A cancelled Timer cannot schedule again, so a new Timer is created each time. Cancelling the
     * old one keeps only one reload pending.
     */
    private void scheduleRefresh(int delay) {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the load is moved to the UI thread
                // because its callback updates views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadClearInfo();
                    }
                });
            }
        }, delay);
    }


    private void loadClearInfo() {
        ProgressSubscriber<ZQClearEntity> clearInfoSubscriber = new ProgressSubscriber<ZQClearEntity>(this) {
            @Override
            public void onSuccess(ZQClearEntity zqClearInfo) {
                onClearInfoLoaded(zqClearInfo);
            }

            public void onClearInfoLoaded(ZQClearEntity clearInfo) {
                // The pull header closes first, whether or not the response carries device data.
                layout_refresh_view.onRefreshComplete();
                ZQDeviceData deviceData = clearInfo.getDevice_data();
                if (deviceData == null) {
                    // With no device data nothing is rescheduled, so automatic polling stops until
                    // the next manual refresh or activity result.
                    ToastUtils.showMessage(ZQClearInfoActivity.this, "暂无数据");
                } else {
                    iv_sy_clear_temp.setText(deviceData.getColdWaterTemp() + "℃");
                    TextSpanUtils.applyDateSizes("出水口:" + deviceData.getOutletTDS() + "TDS", tv_syinfo_tds_out, 35, 18);
                    TextSpanUtils.applyDateSizes("入水口:" + deviceData.getInletTDS() + "TDS", tv_syinfo_tds_in, 35, 18);
                    int workingStatus = deviceData.getWorkingStatus();
                    // washing is reset on every load, so it only stays true while the device
                    // reports 0x22. The status images are re-enabled first, then set from the status.
                    washing = false;
                    image_syinfo_cx.setEnabled(true);
                    image_syinfo_zs.setEnabled(true);
                    image_syinfo_sm.setEnabled(true);
                    if (workingStatus == 0x22) {
                        washing = true;
                        image_syinfo_cx.setEnabled(false);
                    } else if (workingStatus == 0x33) {
                        image_syinfo_zs.setEnabled(false);
                    } else if (workingStatus == 0x44) {
                        image_syinfo_sm.setEnabled(false);
                    }
                    int failureStatus = deviceData.getFailureStatus();
                    // image_syinfo_jx is enabled only when the failure status is exactly 0.
                    image_syinfo_jx.setEnabled(failureStatus == 0);
                    List<ZQDeviceData.FilterLifePercents> percentses = deviceData.getFilterLifePercents();
                    // The loop is bounded by both the list size and the five views. Example: three
                    // entries update the first three bars, and the last two keep their previous
                    // values.
                    for (int i = 0; i < percentses.size() && i < 5; ++i) {
                        progressBars.get(i).setProgress(percentses.get(i).getLifePercent());
                        numViews.get(i).setText(percentses.get(i).getLifePercent() + "%");
                    }
                    int delay = idlePollDelay;
                    if (washing) {
                        delay = washingPollDelay;
                    }
                    // The delay follows the washing flag as reset by this load, so polling goes
                    // back to 60 s once status 0x22 is no longer reported.
                    scheduleRefresh(delay);
                }
            }

            @Override
            public void onError(ApiException e) {
                // Error paths close the header but schedule nothing, so polling stops after a
                // failed load.
                layout_refresh_view.onRefreshComplete();
                // Codes 17 and 0x0401 get their own messages; every other error goes to the
                // subscriber's default handling.
                if (e.getErrorCode() == 17) {
                    ToastUtils.showMessage(ZQClearInfoActivity.this, "设备已存在");
                } else if (e.getErrorCode() == 0x0401) {
                    ToastUtils.showMessage(ZQClearInfoActivity.this, "设备不存在");
                } else {
                    super.onError(e);
                }
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("specID",5);
        clearInfoSubscriber.setNeddProgress(false);
        HttpMethods.getInstance().getZQClearInfo(clearInfoSubscriber, map);
        addRequest(clearInfoSubscriber);

    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer ends its thread, so no pending reload runs against the destroyed
        // activity.
        super.onDestroy();
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // With no uuid there is nothing to load, so the header is closed at once to stop the
        // spinner.
        if (TextUtils.isEmpty(uuid)){
            layout_refresh_view.onRefreshComplete();
        }
        else {
            // The pending automatic reload is dropped first; the immediate load then schedules the
            // next one itself.
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
            loadClearInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave the screen unchanged.
        if (requestCode==refreshRequestCode&&resultCode==RESULT_OK){
            loadClearInfo();
        }
    }
}

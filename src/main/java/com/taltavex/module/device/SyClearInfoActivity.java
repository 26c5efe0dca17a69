/*
 * Shows a device's live status for the uuid passed in the launching intent and keeps it current by
 * polling. loadData fetches the status list, parses the first record's JSON data with Gson, and
 * sets the button states, the TDS reading and five filter-life bars. Each successful load, like
 * each flush-command reply, calls schedulePoll to queue the next load. The cleaning flag and the
 * single timer are shared by these paths. Pull-to-refresh, a return from the settings screen and
 * onDestroy each step into that cycle.
 */
package com.taltavex.module.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.entity.ClearParam;
import com.taltavex.entity.CommandEntity;
import com.taltavex.entity.SYClearDataEntity;
import com.taltavex.entity.SYClearEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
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

public class SyClearInfoActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {

    public final static int UPBIND_DEVICE_SUCCESS = 1213;

    // 刷新界面轮寻时间
    private final int idlePollInterval = 1000 * 60;
    // 清洗过程中轮询时间
    private final int cleaningPollInterval = 1000 * 32;
    /**
     * Holds the pending poll. schedulePoll replaces it each time, so at most one scheduled load
     * waits at once.
     */
    private Timer timer;

    /**
     * Read from the "uuid" extra in initData and sent with both the status request and the flush
     * command.
     */
    private String deviceUuid;

    private ProgressBar hztProgress;
    private ProgressBar qztProgress;
    private ProgressBar uffhProgress;
    private ProgressBar ppmProgress;
    private ProgressBar romProgress;
    /**
     * Index order is ppm, qzt, uffh, rom, hzt, and numberTexts uses the same order. Filter status
     * i from the server goes to both entries at index i, so the two lists must stay aligned.
     */
    private ArrayList<ProgressBar> progressBars;
    private TextView hztText;
    private TextView qztText;
    private TextView uffhText;
    private TextView ppmText;
    private TextView romText;
    private TextView tdsText;
    private ImageView stopButton;
    private ImageView flushButton;
    private ImageView tankButton;
    private ImageView faultButton;
    private ArrayList<TextView> numberTexts;
    // 申明刷新数据
    private PullToRefreshScrollView scrollView;

    /**
     * Tags the settings screen launch so onActivityResult can tell its result apart from others.
     */
    private final int requestCode = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sy_clear_info1);
    }

    @Override
    public void initData() {
        deviceUuid = getIntent().getStringExtra("uuid");
        setTitle("书源净水机");

        initViews();
        loadData();
        AnalyticsUtils.onEvent(this, "mine_device_cleaner_detail");
    }

    @Override
    public void initNetData() {
    }

    @OnClick(R.id.iv_sy_clear_setting)
    public void onClickSetting() {
        Intent i = new Intent(SyClearInfoActivity.this, SyClearBindAvtivity.class);
        i.putExtra("isbind", false);
        i.putExtra("deviceid", deviceUuid);
        startActivityForResult(i, requestCode);
    }

    /**
     * 初始化各个控件
     */
    private void initViews() {
        scrollView = (PullToRefreshScrollView) findViewById(R.id.layout_refresh_view);
        RefreshHeaderView header = new RefreshHeaderView(this);
        scrollView.setHeaderLayout(header);
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(this);

        flushButton = (ImageView) findViewById(R.id.image_syinfo_cx);
        stopButton = (ImageView) findViewById(R.id.image_syinfo_zs);
        tankButton = (ImageView) findViewById(R.id.image_syinfo_sm);
        faultButton = (ImageView) findViewById(R.id.image_syinfo_jx);

        progressBars = new ArrayList<ProgressBar>();
        hztProgress = (ProgressBar) findViewById(R.id.progress_syinfo_hzt);
        ppmProgress = (ProgressBar) findViewById(R.id.progress_syinfo_ppm);
        qztProgress = (ProgressBar) findViewById(R.id.progress_syinfo_qzt);
        romProgress = (ProgressBar) findViewById(R.id.progress_syinfo_rom);
        uffhProgress = (ProgressBar) findViewById(R.id.progress_syinfo_uffh);

        progressBars.add(ppmProgress);
        progressBars.add(qztProgress);
        progressBars.add(uffhProgress);
        progressBars.add(romProgress);
        progressBars.add(hztProgress);

        ppmText = (TextView) findViewById(R.id.num_syinfo_ppm);
        uffhText = (TextView) findViewById(R.id.num_syinfo_uffh);
        qztText = (TextView) findViewById(R.id.num_syinfo_qzt);
        romText = (TextView) findViewById(R.id.num_syinfo_rom);
        hztText = (TextView) findViewById(R.id.num_syinfo_hzt);
        tdsText = (TextView) findViewById(R.id.tv_syinfo_tds_out);

        numberTexts = new ArrayList<TextView>();
        numberTexts.add(ppmText);
        numberTexts.add(qztText);
        numberTexts.add(uffhText);
        numberTexts.add(romText);
        numberTexts.add(hztText);
    }

    /**
     * Set from the flush-command reply and from every loaded status. It decides both the poll
     * interval and whether sendClick may send.
     */
    private boolean cleaning = false;

    /**
     * Refuses a new flush while the last known state says one is running. The flag can lag the
     * device by up to one poll interval.
     */
    public void sendClick(View v) {
        if (cleaning) {
            ToastUtils.showToast(this, "正在冲洗中...");
        } else {
            sendCommand();
        }
    }

    /**
     * Sends command "1" with a ClearParam built from the device uuid and "1". The reply sets the
     * buttons and always queues the next status load.
     */
    private void sendCommand() {
        ProgressSubscriber<CommandEntity> subscriber = new ProgressSubscriber<CommandEntity>(this) {

            @Override
            public void onSuccess(CommandEntity result) {
                handleCommandResult(result);
            }

            public void handleCommandResult(CommandEntity result) {
                int nextPoll = idlePollInterval;
                // Task statuses 1 to 4 count as a started flush: the next poll comes after 32000
                // ms instead of 60000 ms. Status 5 only shows a failure toast and keeps the 60000
                // ms poll. Any other status changes nothing but the poll.
                switch (result.getTaskStatus()) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        nextPoll = cleaningPollInterval;
                        cleaning = true;
                        flushButton.setEnabled(false);
                        stopButton.setEnabled(true);
                        ToastUtils.showToast(SyClearInfoActivity.this, "命令发送成功，正在冲洗");
                        break;
                    case 5:
                        ToastUtils.showToast(SyClearInfoActivity.this, "发送命令失败，请重试");
                        break;
                    default:
                        break;
                }
                // Runs for every status, so the screen refreshes on its own even after a failed
                // command.
                schedulePoll(nextPoll);
            }
        };
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("command", "1");
        map.put("parameter", new ClearParam(deviceUuid, "1"));
        HttpMethods.getInstance().sendDeviceCommand(subscriber, map);
        addRequest(subscriber);
        AnalyticsUtils.onEvent(this, "mine_device_cleaner_flushBtn");
    }

    /**
     * Cancels the previous timer before creating a new one, so polls replace each other instead of
     * piling up.
     */
    private void schedulePoll(final int nextPoll) {
        if (null != timer) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread. loadData touches views and
                // starts requests, so the work is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                });
            }
        }, nextPoll);
    }

    /**
     * Requests status with specID 1. A successful non-empty reply reschedules itself, and that
     * keeps polling going.
     */
    private void loadData() {
        ProgressSubscriber<List<SYClearEntity>> subscriber = new ProgressSubscriber<List<SYClearEntity>>(this) {

            @Override
            public void onSuccess(List<SYClearEntity> result) {
                handleClearData(result);
            }

            @Override
            public void onError(ApiException e) {
                // Closes the pull-to-refresh header before the parent's error handling, so a
                // failed request does not leave the spinner showing.
                scrollView.onRefreshComplete();
                super.onError(e);
            }

            public void handleClearData(List<SYClearEntity> result) {
                // The header is closed first, so it closes even when the result is empty.
                scrollView.onRefreshComplete();
                // With a null or empty list nothing on screen changes and no next poll is queued.
                if (null != result && result.size() != 0) {
                    int nextPoll = idlePollInterval;
                    // Only the first record is read. Its data field is a JSON string that is
                    // parsed separately into SYClearDataEntity.
                    SYClearEntity syclearEntity = result.get(0);
                    String clearJson = syclearEntity.getData();
                    SYClearDataEntity clearEntity = AppContext.getInstance().getGson().fromJson(clearJson,
                            SYClearDataEntity.class);

                    TextSpanUtils.applySuffixSizes(clearEntity.getOutletTDS() + "TDS", tdsText, 30, 12);
                    String workingStatus = clearEntity.getWorkingStatus();
                    // The literal comes first, so a null status compares as not "1" and leaves the
                    // stop button enabled.
                    stopButton.setEnabled(!"1".equals(workingStatus));

                    String cleaningStatus = clearEntity.getCleaningStatus();
                    cleaning = "1".equals(cleaningStatus);
                    // The flush button stays disabled while cleaningStatus is "1".
                    flushButton.setEnabled(!cleaning);

                    String tankStatus = clearEntity.getTankStatus();
                    // The tank button is disabled only when tankStatus is exactly "1".
                    tankButton.setEnabled(!("1".equals(tankStatus)));

                    String failure = clearEntity.getFailure();

                    // Enabled only for exactly "0". A null or any other failure value disables it.
                    faultButton.setEnabled("0".equals(failure));

                    List<SYClearDataEntity.Status> s = clearEntity.getFilterStatus().getStatus();

                    // Fills at most five bars. For example, three statuses with life_percent 80,
                    // 45 and 10 set ppm, qzt and uffh to 80%, 45% and 10%, and leave rom and hzt
                    // unchanged.
                    for (int i = 0; i < s.size() && i < 5; i++) {
                        progressBars.get(i).setProgress(s.get(i).getLife_percent());
                        numberTexts.get(i).setText(s.get(i).getLife_percent() + "%");
                    }
                    // During a flush the screen polls every 32000 ms, otherwise every 60000 ms.
                    if (cleaning) {// 正在冲洗
                        nextPoll = cleaningPollInterval;
                    }
                    schedulePoll(nextPoll);
                }
            }
        };
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", deviceUuid);
        map.put("specID", 1);

        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().getSYClearInfo(subscriber, map);
        addRequest(subscriber);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending poll so no further scheduled load starts once the activity is gone.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // With no uuid the header is only closed, because there is no device to query.
        if (TextUtils.isEmpty(deviceUuid)) {
            scrollView.onRefreshComplete();
        } else { // 下拉刷新后马上开启数据加载
            // Drops the pending poll so the manual load does not run alongside a scheduled one. If
            // the load succeeds, it schedules a new poll.
            if (timer != null) {
                timer.cancel();
            }
            loadData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter hides the field of the same name, hence this.requestCode. The screen
        // reloads only when the settings screen started here returns RESULT_OK.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            // 更新绑定后的界面
            loadData();
        }
    }
}

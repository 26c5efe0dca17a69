/*
 * Shows one smart cup's drink records and intake total, and merges new records read from the cup
 * over Bluetooth. initData reads the cup id, MAC and nickname from the Intent and builds the list
 * with its header. It then loads this cup's stored records into drinkList, todayTotal and
 * drinkTimes, and starts a scan two seconds later. The base class drives the rest through
 * before/after callbacks: a scan result matching the MAC starts a connect, a connect success reads
 * data, and afterRecordsLoaded adds unseen records to the list and posts them on EventBus. The
 * sync icon spins while scanning or connecting, and timeout, failure, no-record, loaded and
 * disconnect callbacks stop it.
 */
package com.taltavex.module.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.midatra.core.CommandFrame;
import com.midatra.model.MoikitDrinkRecord;
import com.taltavex.R;
import com.taltavex.adapter.MoikitRecordAdapter;
import com.taltavex.dao.DrinkwaterDao;
import com.taltavex.dao.UserDao;
import com.taltavex.dao.WaterPlanDao;
import com.taltavex.entity.UserDrinkwaterEntity;
import com.taltavex.entity.UserWaterPlanEntity;
import com.taltavex.module.me.view.MagicTextView;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.AnimationUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.ToastUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;

public class MoikitCupActivity extends BlutoothDeviceBaseAcitivity implements View.OnClickListener {

	private String cupId;
	@Bind(R.id.recycler_moikit_drink)
	RecyclerView recycler_moikit_drink;
	/**
	 * These header views are looked up in connectToCurrentMac, not bound by ButterKnife, so they
	 * are null until then and the callbacks check syncIcon first.
	 */
	RelativeLayout todayDrinkLayout;
	ImageView syncIcon;
	MagicTextView todayDrinkText;

	private String nickName;

	private ImageView settingIcon;
	private String mac;
	/**
	 * Set at the start of onDestroy so the delayed task in initData does not start a scan
	 * afterwards.
	 */
	private boolean destroyed;

	private List<UserDrinkwaterEntity> drinkList = new ArrayList<UserDrinkwaterEntity>();
	private MoikitRecordAdapter drinkAdapter;
	private int target;

	/**
	 * Holds times in whole seconds as strings, from stored and synced records, and is checked to
	 * skip records already held.
	 */
	private List<String> drinkTimes = new ArrayList<String>();// 上报过的时间戳

	/**
	 * Running intake sum in ml shown in the header: stored intake plus amounts passed to
	 * changeMoikitDrinkAmout.
	 */
	private int todayTotal = 0;

    private final int requestCode = 0x03E8;// 上下文请求码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moikit_cup);
	}

	@Override
	public void initData() {

		// Order matters: extras are read before the title and queries use them, and
		// connectToCurrentMac creates drinkAdapter and the header views that doMoikitScan uses.
		readIntentExtras();
		writeCurrentTime();
		connectToCurrentMac();

		// Falls back to a target of 2000 when the user has no stored water plan.
		UserWaterPlanEntity plan = WaterPlanDao.getWaterPlan(getDBHelper(), UserDao.getUserId(getDBHelper()));
		if (plan == null) {
			target = 2000;
		} else {
			target = plan.getAlltarget();
		}

		doMoikitScan();
		AnalyticsUtils.trackEvent(this, "mine_device_maikai_detail");

		initMoikitCupManasger(null);

		// 延迟两秒再开始扫描
		RxUtils.runAsync(new RxUtils.AsyncWork() {

			@Override
			public Object compute() {
				try {
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void accept(Object arg0) throws IOException {
				// The activity may close during the wait; returning here keeps a scan from
				// starting after onDestroy.
				if (destroyed) {
					return;
				}
				startMoikitScan();
			}
		});
	}

	/**
	 * 获取数据库的记录，主要更新上报的时间列表，用来过滤重复记录
	 */
	private void doMoikitScan() {
		Calendar calendar = Calendar.getInstance();
		// The upper bound passed is the clock time as hour*100+minute, e.g. 14:05 gives 1405, with
		// 0 as the lower bound.
		drinkList.addAll(DrinkwaterDao.getDrinkwaterByCup(getDBHelper(), UserDao.getUserId(getDBHelper()), "" + cupId, 0,
				calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE), true));

		if (drinkList == null || drinkList.size() == 0)
			return;

		for (int i = 0; i < drinkList.size(); i++) {
			todayTotal += drinkList.get(i).getDrinkintake();
			// drinktime is divided by 1000 to match the seconds timestamps of cup records, e.g.
			// 5000 becomes "5".
			drinkTimes.add(drinkList.get(i).getDrinktime() / 1000 + "");
		}

		// 延迟0.2秒再显示今日饮水总量
		RxUtils.runAsync(new RxUtils.AsyncWork() {

			@Override
			public Object compute() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void accept(Object arg0) {
				requestBluetoothEnable(todayTotal);
			}
		});

		drinkAdapter.notifyDataSetChanged();
	}

	private void connectToCurrentMac() {
		// Builds a vertical list over drinkList and attaches the header holding the sync, settings
		// and intake views, whose clicks go to onClick.
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recycler_moikit_drink.setLayoutManager(layoutManager);
		drinkAdapter = new MoikitRecordAdapter(this, drinkList);
		recycler_moikit_drink.setAdapter(drinkAdapter);

		// 添加头部
		RecyclerViewHeader header = RecyclerViewHeader.fromXml(this, R.layout.header_moikit);
		header.attachTo(recycler_moikit_drink);
		todayDrinkLayout = (RelativeLayout) header.findViewById(R.id.rl_moikit_today_drink);
		syncIcon = (ImageView) header.findViewById(R.id.iv_moikit_sync);
		settingIcon = (ImageView) header.findViewById(R.id.iv_moikit_setting);
		todayDrinkText = (MagicTextView) header.findViewById(R.id.tv_moikit_today_drink);
		header.findViewById(R.id.iv_conn_fail).setOnClickListener(this);
		todayDrinkLayout.setOnClickListener(this);
		todayDrinkText.setOnClickListener(this);
		settingIcon.setOnClickListener(this);
	}

	private void writeCurrentTime() {
		setTitle(nickName);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		cupId = intent.getStringExtra("cup_id");
		mac = intent.getStringExtra("mac");
		nickName = intent.getStringExtra("nick_name");
	}

	/**
	 * Writes the amount into todayDrinkText with an ml suffix, and does nothing while the header
	 * view does not exist.
	 */
	private void requestBluetoothEnable(int amount) {
		if (todayDrinkText != null) {
			todayDrinkText.setValueWithSuffix(amount, "ml", 30, 18);
		}
	}

	@Override
	public void initNetData() {

	}

	/**
	 * 显示连接不上的提示
	 */
	private void showConnFailDialog() {
		new PopupAddDeviceTip(this, getResources().getString(R.string.add_device_fail_solution),
				getResources().getString(R.string.add_moikit_fail_tip), null).show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_conn_fail:
			showConnFailDialog();
			break;

		case R.id.tv_moikit_today_drink:
		case R.id.rl_moikit_today_drink:
			if (TextUtils.isEmpty(mac)) {
				ToastUtils.showToast(this, "mac地址为空");
				break;
			}
			// A scan starts only when the base class reports none running, so repeated taps do not
			// stack scans.
			if (!super.isMoikitScanning) {
				startMoikitScan();
				AnalyticsUtils.trackEvent(this, "mine_device_maikai_readBtn");
			}
			break;
		case R.id.iv_moikit_setting:
            Intent intent = new Intent(this, MoikitSettingActivity.class);
            intent.putExtra("nick_name", nickName);
            startActivityForResult(intent, requestCode);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the new nickname retitles this screen and is set as this activity's own
		// result, so its caller also receives it; other results change nothing.
		if (requestCode == this.requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				// 回传昵称
				nickName = data.getStringExtra("nick_name");
				setTitle(nickName);
				Intent intent = new Intent();
				intent.putExtra("nick_name", nickName);
				setResult(Activity.RESULT_OK, intent);
			}
		}
	}

	/**
	 * 蓝牙没开启
	 */
	@Override
	public void afterBlutoothNotOpen() {
		ToastUtils.showToast(this, "蓝牙未开启");
	}

	/**
	 * 开始扫描 启动动画
	 */
	@Override
	public void beforMoikitScan() {
		if (syncIcon != null) {
			// Spins the icon a full turn about its centre every 1000 ms; a repeat count of -1
			// keeps it turning until clearAnimation is called.
			RotateAnimation rotateAnimation = AnimationUtils.createRotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f, 1000, null);
			rotateAnimation.setRepeatCount(-1);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			syncIcon.startAnimation(rotateAnimation);
		}
	}

	/**
	 * 扫描超时
	 */
	@Override
	public void afterMoikitScanTimeout() {
		if (syncIcon != null) {
			ToastUtils.showToast(this, "连接超时");
			syncIcon.clearAnimation();
		}
	}

	/**
	 * 扫描到目标杯子 根据MAC判断杯子，开始连接
	 */
	@Override
	public void afterGetMoikitDevice(List<CommandFrame> drinkCups) {
		// Only the first result whose address equals the Intent MAC is used; a connect starts
		// unless one is in progress, and later results are ignored.
		for (int i = 0; i < drinkCups.size(); i++) {
			CommandFrame cmd = drinkCups.get(i);
			String mac = cmd.address;
			if (this.mac.equals(mac)) {
				LogUtils.logMessage("开始连接");
				if (!super.isMoikitConnecting) {
					startMoikitConnect(this.mac);
				}
				return;
			}
		}
	}

	/**
	 * 连接之前，切换为同步动画
	 */
	@Override
	public void beforMoikitConnect() {
		if (syncIcon != null) {
			syncIcon.clearAnimation();
			RotateAnimation rotateAnimation = AnimationUtils.createRotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f, 1000, null);
			rotateAnimation.setRepeatCount(-1);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			syncIcon.startAnimation(rotateAnimation);
		}
	}

	/**
	 * 连接后，开始读取数据
	 */
	@Override
	public void afterMoikitConnectSuccess() {
		readMoikitDrinkData();
	}

	/**
	 * 连接失败
	 */
	@Override
	public void afterMoikitConnectFail() {
		if (syncIcon != null)  {
			ToastUtils.showToast(this, "连接失败");
			syncIcon.clearAnimation();
		}
	}

	/**
	 * 连接超时
	 */
	@Override
	public void afterMoikitConnectTimeout() {
		if (syncIcon != null)  {
			ToastUtils.showToast(this, "连接超时");
			syncIcon.clearAnimation();
		}
	}

	/**
	 * 不存在喝水记录
	 */
	@Override
	public void afterMoikitNoRecord() {
		if (syncIcon != null) {
			syncIcon.clearAnimation();
			ToastUtils.showLong(this, "没有喝水记录");
		}
	}
	
	/**
	 *  动态修改本次喝水的总量(todayDrinkText)
	 */
	@Override
	public void changeMoikitDrinkAmout(int amount, int currentProgress) {
		// Adds each reported amount to the running total and redraws it, e.g. 300 then 200 on a
		// total of 1000 shows 1500.
		todayTotal += amount;
		requestBluetoothEnable(todayTotal);
	}

	/**
	 * 喝水记录读取完毕
	 */
	@Override
	protected void afterRecordsLoaded(ArrayList<MoikitDrinkRecord> records) {
		if (syncIcon == null) {
			return;
		}

		syncIcon.clearAnimation();
		LogUtils.logWithTag("moikit", System.currentTimeMillis());
		ArrayList<UserDrinkwaterEntity> needUpdateList = new ArrayList<UserDrinkwaterEntity>();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// 逐条更新喝水记录
		for (int i = 0; i < records.size(); i++) {

			// 判断时间戳
			MoikitDrinkRecord r = records.get(i);
			// r.getTimestamp() is checked against the seconds strings held in drinkTimes.
			// A record already held is skipped, and the later records are still checked.
			if (drinkTimes.contains(r.getTimestamp() + "")) {
				continue;
			}
			
			// 更新同步记录
			MoikitDrinkRecord mr = records.get(i);
			UserDrinkwaterEntity dw = new UserDrinkwaterEntity();
			dw.setUserid(UserDao.getUserId(getDBHelper()));// 用户id
			dw.setDrinktype(2);// 喝水类型
			dw.setDrinktypeid(1);// 容器id
			dw.setDrinkcupid(cupId);// 容器id
			dw.setDrinktime(mr.getTimestamp() * 1000L);// 时间戳
			dw.setDrinktemp(mr.getTemperature() + "");// 水温
			dw.setDrinkintake(mr.getIntake());// 饮水量
			// Inserting at index 0 puts each new entity at the top, so a batch appears in reverse
			// of its order in records.
			drinkList.add(0, dw);
			needUpdateList.add(dw);
			// Recording the timestamp also skips a repeat of the same time later in this batch.
			drinkTimes.add(mr.getTimestamp() + "");
		}

		if (!needUpdateList.isEmpty()) {
			drinkAdapter.notifyDataSetChanged();

			EventBus.getDefault().post(needUpdateList, "action_drinkwater_smart_drink");
		}
	}
	
	@Override
	public String getCurrentMac() {
		return mac;
	}

	@Override
	public String getCurrentCupId() {
		return cupId;
	}

	@Override
	public void afterMoikitdisConnectSuccess() {
		syncIcon.clearAnimation();
	}

	@Override
	protected void onDestroy() {
		// The flag is set first so the pending delayed scan sees it; scanning stops, queued
		// messages are removed and the cup is disconnected before the parent's onDestroy.
		destroyed = true;
		stopMoikitScan();
		removeAllMessage();
		disConnectMoikit();
		super.onDestroy();
	}

}

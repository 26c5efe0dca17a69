/*
 * Edits the current user's daily drinking reminders and four reminder switches. The alarm list is
 * read from AlarmClockDao into alarmList and shown by AlarmClockAdapter in a recycler view. A
 * header attached to the recycler view holds the switches and the add button. A tap edits an
 * alarm's time, a long press deletes it, and the add button creates one. Each edit changes only
 * the in-memory list and sets changed. The list is uploaded, stored locally and announced on the
 * event bus when the activity calls onDataRefresh on leaving this page, or when the fragment is
 * destroyed. Switch flips, by contrast, are written to the water plan at once.
 */
package com.taltavex.module.drinkwater.seting.alarmclock;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TimePicker;

import butterknife.Bind;

import com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.dao.AlarmClockDao;
import com.taltavex.dao.UserDao;
import com.taltavex.dao.WaterPlanDao;
import com.taltavex.entity.UserAlarmClockEntity;
import com.taltavex.entity.UserWaterPlanEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.ActionBarFragment;
import com.taltavex.module.drinkwater.IntakeCalculator;
import com.taltavex.module.drinkwater.view.CustomSwitchView;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.view.DividerItemDecoration;
import com.taltavex.widget.CustomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @ClassName: DrinkWaterSetingAlarmClockFragment
 * @Description:       饮水提醒设置
 */
public class DrinkWaterSetingAlarmClockFragment extends ActionBarFragment {

	@Bind(R.id.recyclerview_drinkwater_set_alarmclock)
	RecyclerView recyclerview_drinkwater_set_alarmclock;

	private List<UserAlarmClockEntity> alarmList;
	/**
	 * Adding is refused once the list holds 12 or more alarms. Editing an existing alarm is not
	 * limited.
	 */
	private final int maxAlarmCount = 12;
	/**
	 * Deleting is refused while 6 or fewer alarms remain, so a delete can never bring the list
	 * below 6.
	 */
	private final int minAlarmCount = 6;

	private AlarmClockAdapter adapter;
	private ImageView addButton;
	private CustomSwitchView switchAll;
	private CustomSwitchView switchWeekend;
	private CustomSwitchView switchSound;
	private CustomSwitchView switchShake;

	/**
	 * Set by every add, time edit, delete and open toggle, and reset each time the view is
	 * created. saveAlarms does nothing while it is false.
	 */
	private boolean changed; // 提醒是否有改动

	public static DrinkWaterSetingAlarmClockFragment newInstance() {
		return new DrinkWaterSetingAlarmClockFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the base class still holds a root view, the layout is not inflated again and that
		// view is returned. Data and switches are reloaded either way.
		boolean firstCreate = getRootView() == null;
		if (firstCreate) {
			View headerView = inflater
					.inflate(R.layout.fragment_dringkwater_seting_alarmclock,
							container, false);
			initViews(headerView, false);
		}
		initContent(firstCreate);
		return getRootView();
	}

	/**
	 * The recycler view must be set up before initHeader, because the header attaches to it. The
	 * header, and with it the switch fields, exists only after the first creation. loadSwitches
	 * and bindSwitchListeners depend on it and run on every creation.
	 */
	private void initContent(boolean firstCreate) {
		changed = false;
		initRecyclerView(firstCreate);
		if (firstCreate) {
			initHeader();
		}
		loadSwitches();
		bindSwitchListeners();
	}

	@Subscriber(tag = "action_drinkwater_alarm")
	public void onOtherFragmentChanged(String phone) {
		// Rebuilds the list from the database when an event with this tag is posted. The fresh
		// list replaces the adapter's data.
		alarmList = AlarmClockDao.getAlarmClocks(getDbHelper(),
				UserDao.getUserId(getDbHelper()));
		adapter.setData(alarmList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The header is inflated from its own layout and attached to the recycler view. The four
	 * switches and the add button are looked up inside it, not inside the fragment layout.
	 */
	private void initHeader() {
		RecyclerViewHeader header = RecyclerViewHeader.fromXml(context,
				R.layout.layout_header_drinkwater_seting_alarmclock);
		header.attachTo(recyclerview_drinkwater_set_alarmclock);
		switchAll = (CustomSwitchView) header
				.findViewById(R.id.switch_all_drinkwater_alarmclock);
		switchWeekend = (CustomSwitchView) header
				.findViewById(R.id.switch_weekend_drinkwater_alarmclock);
		switchSound = (CustomSwitchView) header
				.findViewById(R.id.switch_sound_drinkwater_alarmclock);
		switchShake = (CustomSwitchView) header
				.findViewById(R.id.switch_shake_drinkwater_alarmclock);

		addButton = (ImageView) header
				.findViewById(R.id.iv_add_drinkwater_seting_alarmclock);
		addButton.setOnClickListener(this::onAddClick);
	}

	final void onAddClick(View v) {
		// Position -1 tells showTimePicker and saveAlarmTime to create a new alarm instead of
		// editing one.
		showTimePicker(-1);
	}

	private void initRecyclerView(boolean firstCreate) {
		alarmList = AlarmClockDao.getAlarmClocks(getDbHelper(),
				UserDao.getUserId(getDbHelper()));
		recyclerview_drinkwater_set_alarmclock
				.setLayoutManager(new LinearLayoutManager(context,
						LinearLayoutManager.VERTICAL, false));
		// Item decorations accumulate on each call, so the divider is added only on first creation
		// to avoid drawing it twice.
		if (firstCreate) {
			recyclerview_drinkwater_set_alarmclock
					.addItemDecoration(new DividerItemDecoration(context, 1));
		}
		// A new adapter is built over the freshly loaded list each time, and its listeners are
		// attached before it is set on the view.
		adapter = new AlarmClockAdapter(this, alarmList);
		adapter.setRecyclerItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(RecyclerView.ViewHolder holder, int position) {
				showTimePicker(position);
			}
		});
		adapter.setRecyclerItemLongClickListener(this::onItemLongClick);
		recyclerview_drinkwater_set_alarmclock.setAdapter(adapter);
	}
	
	final void onItemLongClick(RecyclerView.ViewHolder holder, int position) {
		confirmDelete(position);
	}

	private void loadSwitches() {
		UserWaterPlanEntity plan = WaterPlanDao.getWaterPlan(getDbHelper(),
				UserDao.getUserId(getDbHelper()));
		// Only a stored "1" shows a switch as on. While the master switch is off, the other three
		// are shown off whatever they store. For example, alarmall "0" with alarmsound "1" shows
		// sound off.
		boolean allOpen = TextUtils.equals("1", plan.getAlarmall());
		boolean weekend = allOpen ? TextUtils.equals("1",
				plan.getAlarmweekend()) : false;
		boolean sound = allOpen ? TextUtils.equals("1", plan.getAlarmsound())
				: false;
		boolean shake = allOpen ? TextUtils.equals("1", plan.getAlarmshake())
				: false;
		switchAll.setCheck(allOpen);
		switchWeekend.setCheck(weekend);
		switchSound.setCheck(sound);
		switchShake.setCheck(shake);

	}

	private void bindSwitchListeners() {
		// Each listener writes its switch straight to the water plan. The change does not pass
		// through changed or saveAlarms, and it is what the alarm receiver reads.
		switchAll.setOnSwitchClickListener(this::onAllSwitchClick);
		switchWeekend.setOnSwitchClickListener(this::onWeekendSwitchClick);
		switchSound.setOnSwitchClickListener(this::onSoundSwitchClick);
		switchShake.setOnSwitchClickListener(this::onShakeSwitchClick);
	}

	final void onAllSwitchClick(View v) {
		// The switch state is stored as "1" or "0", the values loadSwitches and the receiver
		// compare against.
		WaterPlanDao.updateWaterPlanField(getDbHelper(),
				UserDao.getUserId(getDbHelper()), "alarmall", ""
						+ (switchAll.isSwitchOn() ? "1" : "0"));
	}

	final void onWeekendSwitchClick(View v) {
		WaterPlanDao.updateWaterPlanField(getDbHelper(),
				UserDao.getUserId(getDbHelper()), "alarmweekend", ""
						+ (switchWeekend.isSwitchOn() ? "1" : "0"));
	}

	final void onSoundSwitchClick(View v) {
		WaterPlanDao.updateWaterPlanField(getDbHelper(),
				UserDao.getUserId(getDbHelper()), "alarmsound", ""
						+ (switchSound.isSwitchOn() ? "1" : "0"));
	}

	final void onShakeSwitchClick(View v) {
		WaterPlanDao.updateWaterPlanField(getDbHelper(),
				UserDao.getUserId(getDbHelper()), "alarmshake", ""
						+ (switchShake.isSwitchOn() ? "1" : "0"));
	}

	private void confirmDelete(final int position) {
		// At or below minAlarmCount the user only gets a toast and no dialog.
		if (alarmList.size() <= minAlarmCount) {
			ToastUtils.showToast(context, "提醒太少了，别删了");
			return;
		}

		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setTitle("删除");
		builder.setMessage3("删除此提醒？");
		builder.setNegativeButton("取消", DrinkWaterSetingAlarmClockFragment::dismissDialog);
		// The alarm is removed only when the user confirms. The negative button just closes the
		// dialog.
		builder.setPositiveButton("确定", (dialog, which) -> removeAlarm(position, dialog, which));
		builder.show2();
	}

	static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final void removeAlarm(int position, DialogInterface dialog, int which) {
		changed = true;
		dialog.dismiss();
		alarmList.remove(position);
		// After a delete, the daily target is spread again over the remaining alarms. The target is
		// the saved plan's, not DrinkWaterNewFragment.dailyTarget (0 unless that screen ran).
		IntakeCalculator.distributeAlarmIntake(alarmList, WaterPlanDao.getWaterPlan(getDbHelper(), UserDao.getUserId(getDbHelper())).getAlltarget());
		adapter.notifyDataSetChanged();
	}

	public void showTimePicker(int position) {
		// The cap applies only when adding (-1). Tapping an existing alarm can always change its
		// time.
		if (position == -1 && alarmList.size() >= maxAlarmCount) {
			ToastUtils.showToast(context, "提醒太多了，别加了");
			return;
		}

		// Alarm times are HHmm integers, so 1430 splits into hour 14 and minute 30. A new alarm
		// starts the picker at 08:00, and the final true selects 24-hour mode.
		int hourOfDay = position == -1 ? 8 : alarmList.get(position)
				.getAlarmtime() / 100;
		int minute = position == -1 ? 0 : alarmList.get(position).getAlarmtime() % 100;
		TimePickerDialog dialog = new TimePickerDialog(context,
				(picker, hour, min) -> saveAlarmTime(position, picker, hour, min),
				hourOfDay, minute, true);
		dialog.show();
	}

	final void saveAlarmTime(int position, TimePicker view, int hourOfDay, int minute) {
		// 提醒时间以HHmm格式的整数保存
		int alarmTime = hourOfDay * 100 + minute;
		// Picking a time that is already in use ends here without setting changed. That includes
		// leaving an edited alarm at its own time. For example, 9:05 becomes 905 and is rejected
		// if any alarm holds 905.
		if (adapter.hasAlarmAtTime(alarmTime)) {
			return;
		}
		changed = true;
		if (position == -1) {
			// A new alarm starts open. The list is re-sorted by time and the plan's daily target
			// is spread again over every alarm, the new one included.
			UserAlarmClockEntity entity = new UserAlarmClockEntity(
					UserDao.getUserId(getDbHelper()), alarmTime, 0);
			entity.setIsopen("1");
			alarmList.add(entity);
			AlarmClockDao.sortAlarmClocks(alarmList);
			IntakeCalculator.distributeAlarmIntake(alarmList, WaterPlanDao.getWaterPlan(getDbHelper(), UserDao.getUserId(getDbHelper())).getAlltarget());
		} else {
			// A time edit only re-sorts the list, so the alarm may move to another position.
			// Per-alarm intake amounts are not spread again.
			alarmList.get(position).setAlarmtime(alarmTime);
			AlarmClockDao.sortAlarmClocks(alarmList);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Only updates the in-memory entry and marks the list as changed. Nothing is stored until
	 * saveAlarms runs.
	 */
	public void setAlarmOpen(int position, boolean open) {
		changed = true;
		alarmList.get(position).setIsopen(open ? "1" : "0");
	}

	@Override
	public void onDataRefresh() {
		super.onDataRefresh();
		saveAlarms();
	}

	@Override
	public void onDestroy() {
		saveAlarms();
		super.onDestroy();
	}

	/**
	 * The server upload, the local save and the "action_drinkwater_main" event all use the same
	 * list. changed is not cleared here, so a later onDataRefresh or onDestroy saves the list
	 * again.
	 */
	private void saveAlarms() {
		if (changed) {
			uploadAlarms(alarmList);
			AlarmClockDao.saveAlarmClocks(getDbHelper(), alarmList);
			EventBus.getDefault().post("", "action_drinkwater_main");
		}
	}

	private void uploadAlarms(List<UserAlarmClockEntity> alarms) {
		// The subscriber only logs success or failure. The local save in saveAlarms does not look
		// at the upload's outcome.
		ProgressSubscriber progressSubscriber = new ProgressSubscriber(
				context) {
			
			@Override
			public void onSuccess(Object baseEn) {
				LogUtils.logMessage("上传喝水提醒成功");
			}
			
			@Override
			public void onError(ApiException e) {
				LogUtils.logMessage("上传喝水提醒失败");
			}
		};
		progressSubscriber.setNeddProgress(false);
		Map<String, Object> map = new HashMap<String, Object>();
		// The whole alarm list is sent under the single key remindDataJson.
		map.put("remindDataJson", alarms);
		HttpMethods.getInstance().uploadDrinkwaterAlarm(progressSubscriber, map);
	}
}

/*
 * Runs a task screen with two fragment pages in a ViewPager that stays in step with a RadioGroup.
 * It also shows a drop count and a banner entity fetched from the server. initData builds the
 * pages and initNetData requests the banner. A banner click opens either the in-app web view or a
 * named activity. An activity opened for REQUEST_CODE triggers a banner reload and a delayed
 * message to both pages when it returns. Pages report their drop counts through loadDataSuccess,
 * which posts the total once both have reported. initGoldPop must run before startGoldAnim, which
 * plays a frame animation in a popup for 1800 ms.
 */
package com.taltavex.module.drinkwater.task;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.TaskForwardEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.module.me.adapter.MePagerAdapter;
import com.taltavex.module.me.view.MagicTextView;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.IconResUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.FrameAnimation;
import com.taltavex.utils.SoundManager;
import com.taltavex.view.StatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 饮水任务Activity
 */
public class DrinkWaterTaskActivity extends BaseActivity implements ViewPager.OnPageChangeListener,RadioGroup.OnCheckedChangeListener {

	@Bind(R.id.actionbar_custom)
	View actionbar;

	@Bind(R.id.tv_actionbar_title)
	TextView title;

	@Bind(R.id.drinkwater_task_radiogroup)
	RadioGroup radioGroup;
	
	@Bind(R.id.drinkwater_task_viewpager)
	ViewPager mViewPager;

	@Bind(R.id.task_water_drop_text)
	MagicTextView waterDropText;

	@Bind(R.id.task_forward_linear)
	LinearLayout forwardLinear;

	@Bind(R.id.task_forward_text)
	TextView forwardText;

	@Bind(R.id.task_forward_btn)
	LinearLayout forwardBtn;
	
	private List<Fragment> fragments;
	private MePagerAdapter pagerAdapter;
	/**
	 * -1 means the page has not reported yet. loadDataSuccess posts only when neither value is -1.
	 */
	private int dailyDrops = -1, medalDrops = -1;

	private FrameAnimation goldAnim;
	private TaskForwardEntity forwardEntity;
	private WaterDropPopup goldPop;
	/**
	 * Matched in onActivityResult to refresh data after an activity opened from the banner
	 * returns.
	 */
	private final static int REQUEST_CODE=1000;

	@Override
	protected boolean hasActionBar() {
		return false;
	}

	@Override
	protected boolean hasStatusBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drink_water_task);
	}

	
	@Override
	public void initData() {
		StatusBarHelper.setupStatusBar(this);
		setupSystemBar();
		setSystemBarBg(R.color.transparent);

		actionbar.setBackgroundColor(Color.TRANSPARENT);
		title.setText("任务");
		((FrameLayout.LayoutParams)actionbar.getLayoutParams()).setMargins(0, getStatusBarHeight(), 0, 0); //设置顶部margin，避开状态栏

		fragments = new ArrayList<>();
		// Index 0 is the daily page and index 1 the medal page, matching the radio ids in
		// onPageSelected and onCheckedChanged.
		for(int i = 0; i < 2; i ++){
			fragments.add(DrinkWaterTaskFragment.newInstance(i));
		}
		pagerAdapter = new MePagerAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(pagerAdapter);
		// With only two pages, a limit of 2 keeps both fragments alive, which onActivityResult
		// relies on when it reaches both uiHandlers.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.addOnPageChangeListener(this);
		// Each listener moves the other widget, so a swipe updates the radio buttons and a radio
		// tap changes the page.
		radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void initNetData() {
		ProgressSubscriber<TaskForwardEntity> subscriber=new ProgressSubscriber<TaskForwardEntity>(this) {
			@Override
			public void onSuccess(TaskForwardEntity taskForwardEntity) {
				showForwardEntity(taskForwardEntity);
			}

			public void showForwardEntity(TaskForwardEntity taskForwardEntity){
				Log.e("DROP", taskForwardEntity.toString());
				// The entity is stored for taskForwardClick, which does nothing while it is still
				// null.
				forwardEntity=taskForwardEntity;
				forwardLinear.setVisibility(View.VISIBLE);
				forwardText.setText(taskForwardEntity.getActivityTitle());
				// Shows the server's drop count through setValueFromZero.
				waterDropText.setValueFromZero(taskForwardEntity.getDropCount());
				// The button is hidden when the action is blank. Nothing in this class makes it
				// visible again.
				if(TextUtils.isEmpty(forwardEntity.getAndroidAction().trim())){
					forwardBtn.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(ApiException e) {
				// On failure, the stored user's balance string is parsed as an int. A non-numeric
				// balance throws NumberFormatException here.
				waterDropText.setValueFromZero(Integer.parseInt(UserDao.getCurrentUser(getDBHelper()).getBalance()));
			}
		};

		Map<String, Object> map=new HashMap<>();
		map.put("command", "10006.207");
		// The subscriber is registered with the base activity before the request is sent.
		addRequest(subscriber);
		subscriber.setNeddProgress(false);
		HttpMethods.getInstance().getDropAward(subscriber, map);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the banner, then sends message 1 to each page's uiHandler after 300 ms. Any
		// exception, such as a cast failure, is only printed.
		if(requestCode==REQUEST_CODE){
			try {
				initNetData();
				((DrinkWaterTaskFragment)fragments.get(0)).uiHandler.sendEmptyMessageDelayed(1,300);
				((DrinkWaterTaskFragment)fragments.get(1)).uiHandler.sendEmptyMessageDelayed(1,300);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@OnClick({R.id.action_bar_left})
	public void backClick() {
		finish();
	}

	@OnClick({R.id.task_forward_linear})
	public void taskForwardClick(){
		if(forwardEntity!=null) {
			Intent intent = new Intent();
			String androidAction=forwardEntity.getAndroidAction().trim();
			if(!TextUtils.isEmpty(androidAction)){
				// Actions starting with "http" open in the in-app web view. Any other value is
				// used as a class name inside the com.taltavex package.
				if(androidAction.startsWith("http")){
					Intent intent1=new Intent(this,GlobalWebViewActivity.class);
					intent1.putExtra(GlobalWebViewActivity.URL,androidAction);
					startActivity(intent1);
				}else {
					intent.setComponent(new ComponentName("com.taltavex", androidAction));
					// Each param is copied as a String extra, and a null value becomes "".
					for (Map.Entry entry:forwardEntity.getAndroidParam().entrySet()){
						intent.putExtra(entry.getKey().toString(), entry.getValue() == null ? "" : entry.getValue().toString());
					}
					// Opened for a result so that returning triggers the refresh in
					// onActivityResult. The web-view branch uses startActivity and does not
					// trigger it.
					startActivityForResult(intent, REQUEST_CODE);
				}
			}
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			radioGroup.check(R.id.drinkwater_task_daily);
			break;
		case 1:
			radioGroup.check(R.id.drinkwater_task_medal);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.drinkwater_task_daily:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.drinkwater_task_medal:
			mViewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Position 0 sets the daily count and any other position sets the medal count. For example,
	 * daily 3 posts nothing, then medal 5 posts 8 tagged action_task_success. After that, every
	 * further call posts the sum again.
	 */
	public void loadDataSuccess(int position, int drops) {
		if(position == 0)
			dailyDrops = drops;
		else
			medalDrops = drops;
		if(dailyDrops != -1 && medalDrops != -1){
			EventBus.getDefault().post(medalDrops + dailyDrops, "action_task_success");
		}
	}

	public void initGoldPop(){
		// The popup and animation are created only once. Frames come from R.array.gold at 66 ms
		// each and start stopped.
		if(goldPop==null){
			goldPop = new WaterDropPopup(this);
			goldPop.setOutsideTouchDismiss(false);
			int[] gold = IconResUtils.getResIdArray(this, R.array.gold);
			goldAnim =  new FrameAnimation(goldPop.getImageView(), gold, 66);
			goldAnim.playOrStop(false);
		}
	}

	/**
	 * 展示任务完成图片
	 */
	public void startGoldAnim() {
		// Requires initGoldPop to have run, since goldPop and goldAnim are null until then.
		goldPop.showPopup();
		goldAnim.playOrStop(true);
		stopGoldAnimLater();
		SoundManager.getInstance(this).playSound(SoundManager.SoundType.TYPE_ANIM_TASK);
	}

	private void stopGoldAnimLater() {
		// compute sleeps 1800 ms and returns null. accept then stops the animation and dismisses
		// the popup.
		RxUtils.runAsync(new RxUtils.AsyncWork() {
			@Override
			public Object compute() {
				try {
					Thread.sleep(1800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void accept(Object param) {
				goldAnim.playOrStop(false);
				goldPop.dismissPopup();
			}
		});
	}

	/**
	 * Closes the screen on any EventBus event tagged action_task_finish. The String payload is
	 * ignored.
	 */
	@Subscriber(tag = "action_task_finish")
	public void onFinish(String temp){
		finish();
	}
}

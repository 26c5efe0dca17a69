/*
 * Shows an endlessly looping pager of meter cards or advertisement images and moves it one page
 * every five seconds. Callers set a data list and optional listeners, then call startAutoScroll.
 * That call creates AdPagerAdapter on first use and starts the loop. The adapter reports a huge
 * count and maps each position back into the list by modulo. The loop runs through the shared
 * handler: AutoScrollTask sends the first message, and each message moves to the next page and
 * queues another. Touching a page stops the loop, releasing it restarts it, and detaching from the
 * window clears the handler.
 */
package com.taltavex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.entity.AdEntity;
import com.taltavex.entity.AdvertisementEntity;
import com.taltavex.entity.MeterListEntity;
import com.taltavex.module.service.view.CardItemView;
import com.taltavex.utils.DensityUtils;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 描述：商城广告轮播
 */
public class RollViewPager extends ViewPager {
	private String TAG = "RollViewPager";

	private AutoScrollTask autoScrollTask;

	private Context context;

	private AdPagerAdapter adapter;
	//广告点击事件
	private ItemClickListener itemClickListener;
	//小管家卡点击事件
	private CardSwitchListener cardSwitchListener;

	/**
	 * Built in setMeterList and shared by the mask, pay, pre-store and retry buttons of every
	 * card; it stays null until a meter list is set.
	 */
	private View.OnClickListener meterClickListener;

	//广告列表
	private List<AdEntity> adList;

	private List<AdvertisementEntity> advertisementList;

	private List<String> titles;
	private List<String> descriptions;

	//小管家卡列表
	private List<MeterListEntity> meterList;

	public RollViewPager(Context context, AttributeSet attrs) {
		super(context,attrs);
		// Without a views list the page-change listener never enables or disables anything.
		init(context, null);
	}

	public RollViewPager(Context context, List<View> views) {
		super(context);
		init(context, views);
	}

	public void setCardSwitchListener(CardSwitchListener cardSwitchListener) {
		this.cardSwitchListener = cardSwitchListener;
	}

	public void setOnViewClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {

		// Stops the auto-scroll loop so no queued message keeps moving a detached pager.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	private void init(final Context context, final List<View> views) {
		this.context = context;

		autoScrollTask = new AutoScrollTask();

		if (views != null) {
			// Keeps up to views.size() pages on each side of the current one alive.
			setOffscreenPageLimit(views.size());
		}
		addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (views != null) {
					// Maps the unbounded pager index back to a view. For example, item 100001 with
					// 3 views gives 2, so only the third view is enabled.
					int currentPage = getCurrentItem() % views.size();


					for (int i = 0; i < views.size(); i++) {
						views.get(i).setEnabled(i == currentPage ? true : false);
					}

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	public void setTitles(List<String> titles) {
		this.titles = titles;
	}

	public void setDescriptions(List<String> descriptions) {
		// A null argument is ignored and the previous list is kept; the ad and meter setters below
		// follow the same rule.
		if (descriptions != null) {
			this.descriptions = descriptions;
		}
	}

	//配置广告
	public void setAdList(List<AdEntity> adList) {
		if (adList != null) {
			this.adList = adList;
		}
	}

	//配置广告
	public void setAdvertisementList(List<AdvertisementEntity> advertisementList) {
		if (advertisementList != null) {
			this.advertisementList = advertisementList;
		}
	}

	/**
	 * 配置小管家卡数据
	 * @param meterList
     */
	public void setMeterList(List<MeterListEntity> meterList) {
		if (meterList != null) {
			this.meterList = meterList;
			// The lambda captures this list, so a later setMeterList replaces it with one bound to
			// the new list.
			meterClickListener = view -> handleCardClick(meterList, view);
		}
	}

	private void handleCardClick(List list, View view) {
		if (cardSwitchListener != null) {
			// Converts the unbounded pager index to a card index, e.g. item 99999 with 3 cards
			// gives 0. View ids not listed below are ignored.
			int position = getCurrentItem() % list.size();
			switch (view.getId()) {
				case R.id.maskView:
					cardSwitchListener.onMaskClick(position);
					break;
				case R.id.meter_card_payBtn:
					cardSwitchListener.onPayClick(position);
					break;
				case R.id.meter_card_retryBtn:
					cardSwitchListener.onRetryClick();
					break;
				case R.id.meter_card_preStore:
					cardSwitchListener.onPreStoreClick(position);
					break;
			}
		}
	}

	/**
	 * The first call creates the adapter; later calls (for example on every touch release) only
	 * refresh it and start the scroll loop again, in place of any loop already running.
	 */
	public void startAutoScroll() {
		if (adapter == null) {
			adapter = new AdPagerAdapter();
			setAdapter(adapter);
			// Starts deep into the huge count on a multiple of the list size, so list item 0 shows
			// first and the user can swipe either way. For example, size 3 gives 100000 - 1 =
			// 99999. Each set list must be non-empty, and if several are set the last call wins. A
			// single item yields 100000, which ViewPager clamps to the only page.
			if (advertisementList != null)
				setCurrentItem(100000 - 100000 % advertisementList.size());
			if (adList != null)
				setCurrentItem(100000 - 100000 % adList.size());
			if (meterList != null)
				setCurrentItem(100000 - 100000 % meterList.size());
		} else {
			adapter.notifyDataSetChanged();
		}
		// Clears any pending start task or next-page message first, so repeated calls never run
		// two loops.
		handler.removeCallbacksAndMessages(null);
		// Only ad lists with more than one entry scroll. When advertisementList is set it alone
		// decides, and a meter list never starts the loop.
		if (advertisementList != null) {
			if (advertisementList.size() > 1)
				handler.postDelayed(autoScrollTask, 5000);
		} else if (adList != null && adList.size() > 1)
			handler.postDelayed(autoScrollTask, 5000);
	}

	public class FixedDurationScroller extends Scroller {
		/**
		 * Used for every scroll in place of the duration the caller asks for: 2000 ms unless
		 * setDuration changes it.
		 */
		private int duration = 2000;

		public FixedDurationScroller(Context context) {
			super(context);
		}

		public FixedDurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@SuppressLint("NewApi")
		public FixedDurationScroller(Context context, Interpolator interpolator, boolean flywheel) {
			super(context, interpolator, flywheel);
		}

		public void setDuration(int duration) {
			this.duration = duration;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, this.duration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, duration);
		}

		// 通过反射替换 ViewPager 内部的 Scroller
		public void attachToPager(ViewPager viewPager) {
			try {
				// Replaces the ViewPager's private scroller field. On any failure the stack trace
				// is printed and the pager keeps its own scroller.
				Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
				scrollerField.setAccessible(true);
				scrollerField.set(viewPager, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class AdPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// A single-item list gives a count of 1 so that item cannot be swiped. Otherwise the
			// count is effectively endless, and instantiateItem wraps positions by modulo.
			if ((advertisementList != null && advertisementList.size() == 1)
					||
					(adList != null && adList.size() == 1)
					||
					(meterList != null && meterList.size() == 1)
					)
				return 1;
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view;
			// Meter cards take precedence over ad images when both kinds of list are set.
			if (meterList != null) {
				view = View.inflate(context, R.layout.item_roll_meter_card, null);
				CardItemView cardView = (CardItemView) view.findViewById(R.id.meter_mask);
				cardView.bindMeter(meterList.get(position % meterList.size()));
				cardView.maskView.setOnClickListener(meterClickListener);
				cardView.payButton.setOnClickListener(meterClickListener);
				cardView.preStoreButton.setOnClickListener(meterClickListener);
				cardView.retryButton.setOnClickListener(meterClickListener);
				ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
				Resources resources = context.getResources();
				DisplayMetrics dm = resources.getDisplayMetrics();
				// Card width is the screen width less 14 dp, with 6 extra pixels before Lollipop.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					layoutParams.width = dm.widthPixels - DensityUtils.dip2px(getContext(), 14f);
				else
					layoutParams.width = dm.widthPixels - DensityUtils.dip2px(getContext(), 14f) + 6;
				cardView.setLayoutParams(layoutParams);
			} else {
				view = View.inflate(context, R.layout.item_view_pager, null);
				SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.drawee_mall_roll_item);
				if (advertisementList != null)
					draweeView.setImageURI(Uri.parse("" + advertisementList.get(position % advertisementList.size()).getImgUrl()));
				// If both ad lists are set, this image replaces the one set just above.
				if (adList != null) {
					draweeView.setImageURI(Uri.parse("" + adList.get(position % adList.size()).getAdPicUrl()));
				}
			}
			view.setOnTouchListener(new OnTouchListener() {
				private int downX;
				private long downTime;
				private long upTime;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:

							// Pauses the auto-scroll loop while a finger is down.
							handler.removeCallbacksAndMessages(null);

							downX = (int) event.getX();

							downTime = System.currentTimeMillis();
							break;
						case MotionEvent.ACTION_UP:
							int upX = (int) event.getX();

							// Restarts the loop, which also refreshes the adapter.
							startAutoScroll();

							upTime = System.currentTimeMillis();
							// A press shorter than 500 ms counts as a click. The listener gets the
							// raw adapter position, such as 100001, not an index into the list.
							if (upTime - downTime < 500) {
								if (itemClickListener != null) {
									itemClickListener.onItemClick(position);
								}
							}
							break;
						case MotionEvent.ACTION_CANCEL:
							// A cancelled gesture also restarts the loop, so scrolling resumes
							// after a swipe taken over by the pager.
							startAutoScroll();
							break;
					}
					// Consuming every event lets this view receive the matching up and cancel
					// events.
					return true;
				}

			});
			ViewGroup parent = (ViewGroup) view.getParent();

			if (parent != null) {

				parent.removeAllViews();
			}

			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView((View) object);

		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			RollViewPager.this.setCurrentItem(RollViewPager.this.getCurrentItem() + 1);
			// Each message schedules the next, so the loop runs every 5000 ms until the handler is
			// cleared.
			handler.sendEmptyMessageDelayed(0, 5000);
		}
	};

	class AutoScrollTask implements Runnable {

		@Override
		public void run() {
			// Sends only the first message; the handler keeps the loop going from there.
			handler.obtainMessage().sendToTarget();
		}
	}

	public interface CardSwitchListener {

		void onCardSelected(int position);

		void onPreStoreClick(int position);

		void onPayClick(int position);

		void onRetryClick();

		void onMaskClick(int position);
	}

	public interface ItemClickListener {
		void onItemClick(int position);
	}
}

/*
 * Places one ImageView per alarm clock around a circle, positioned by its time of day, and gives
 * each an icon state. The state comes from the current time and the water intake stored in the
 * database for the period ending at that alarm. Alarm times are HHMM integers (hour = value/100,
 * minute = value%100). Each selection change rebuilds all item views through loadAlarms so the
 * selected icon variant is shown. Selecting an item reports its details to AlarmClickListener and
 * starts a countdown; if the item is still selected when it ends, it is clicked again to deselect
 * it. Clicking the same item again, or the container itself, clears the selection.
 */
package com.taltavex.module.drinkwater.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taltavex.R;
import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.dao.AlarmClockDao;
import com.taltavex.dao.DrinkwaterDao;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.UserAlarmClockEntity;
import com.taltavex.utils.DensityUtils;
import com.taltavex.utils.RxUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.Calendar;
import java.util.List;

import rx.Subscriber;

/**
 * 主页饮水记录View
 */
public class DrinkwaterAlarmView extends FrameLayout {
    /**
     * Passed to RxUtils.countdown when an item is selected.
     */
    private final int DEFAULT_COUNT = 5; // 选中后自动取消的倒计时

    private Context context;
    private IWaterDatabaseHelper dbHelper;
    private AlarmClickListener alarmClickListener;

    private int centerX;
    private int centerY;
    private int radius;

    /**
     * Position of the selected alarm in alarms, or -1 for none. Reset to -1 on every size change.
     */
    private int selectedIndex;

    private Drawable drawablePending;       //未到时间的
    private Drawable drawableMissed;        //未喝的
    private Drawable drawableDone;          //已喝的
    private Drawable drawablePendingSelected;
    private Drawable drawableMissedSelected;
    private Drawable drawableDoneSelected;

    /**
     * Cached list; refreshAlarms reuses it, and only loadAlarms(true) or a null list reads the
     * database again.
     */
    private List<UserAlarmClockEntity> alarms;

    private Subscriber subscription;

    private LayoutParams itemLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    public DrinkwaterAlarmView(Context context) {
        this(context, null);

        itemClickListener = view -> onItemClicked(view);
    }

    public DrinkwaterAlarmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrinkwaterAlarmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Assigned before setOnClickListener below, which would otherwise receive null. The
        // container gets the same handler as the items, but has no position tag.
        itemClickListener = view -> onItemClicked(view);

        this.context = context;
        dbHelper = OpenHelperManager.getHelper(context, IWaterDatabaseHelper.class);

        //获取未到时间喝水drawable
        drawablePending = ContextCompat.getDrawable(context, R.mipmap.icon_drinkwater_wdsj);

        //获取未喝的drawable
        drawableMissed = ContextCompat.getDrawable(context, R.mipmap.icon_drinkwater_wdb);

        //获取已喝的drawable
        drawableDone = ContextCompat.getDrawable(context, R.mipmap.icon_drinkwater_ydb);

        drawablePendingSelected = ContextCompat.getDrawable(context, R.mipmap.icon_drinkwater_wdsj_click);

        drawableMissedSelected = ContextCompat.getDrawable(context, R.mipmap.icon_drinkwater_wdb_click);

        drawableDoneSelected = ContextCompat.getDrawable(context, R.mipmap.icon_drinkwater_ydb_click);

        setOnClickListener(itemClickListener);
    }

    public void setOnAlarmClickListener(AlarmClickListener alarmClickListener) {
        this.alarmClickListener = alarmClickListener;
    }

    /**
     * Fires onAlarmCleared without changing selectedIndex or the item views.
     */
    public void notifyAlarmClick() {
        if (alarmClickListener != null) {
            alarmClickListener.onAlarmCleared();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = getWidth() / 2;
        centerY = getWidth() / 2;
        // Items sit on a circle 18dp inside the view's half-width.
        radius = getWidth() / 2 - DensityUtils.dipToPx(context, 18.0F);
        selectedIndex = -1;
        refreshAlarms();
    }

    public void refreshAlarms() {
        loadAlarms(false);
    }

    public void loadAlarms(boolean force) {
        if (alarms == null || force) {
            alarms = AlarmClockDao.getAlarmClocks(dbHelper, UserDao.getUserId(dbHelper));
        }

        // All item views are discarded and recreated, so any ImageView reference held from before
        // this call is no longer a child.
        removeAllViews();
        for (int i = 0; i < alarms.size(); ++i) {
            final UserAlarmClockEntity alarm = alarms.get(i);
            // Position comes from computeItemAngle; state and icon come from applyItemState.
            double angle = computeItemAngle(alarm);

            ImageView view = new ImageView(getContext());
            view.setLayoutParams(itemLayoutParams);

            /*
             * view_tag_position：闹钟下标;
             * view_tag_state：闹钟状态;
             */
            int state = applyItemState(i, i == 0 ? 0 : alarms.get(i - 1).getAlarmtime(),
                    alarm.getAlarmtime(), alarm.getAlarmintake(), view, toX(angle), toY(angle));

            view.setTag(R.id.view_tag_position, i);
            view.setTag(R.id.view_tag_state, state);

            view.setOnClickListener(itemClickListener);
            addView(view);
        }
    }

    View.OnClickListener itemClickListener;

    private void onItemClicked(View view) {
        // The container has no position tag, so a click on it yields -1. With nothing selected
        // that takes the deselect branch; otherwise it goes through the null-tag branch. Either
        // way, onAlarmCleared is sent.
        int index = view.getTag(R.id.view_tag_position) == null ? -1 : (int) view.getTag(R.id.view_tag_position);
        if (selectedIndex == index) {
            selectedIndex = -1;
            // deselect
            refreshAlarms();
            if (alarmClickListener != null) {
                alarmClickListener.onAlarmCleared();
            }
        } else {
            selectedIndex = index;
            // select
            refreshAlarms();
            if (alarmClickListener != null) {
                if (view.getTag(R.id.view_tag_position) == null) {
                    // clear
                    alarmClickListener.onAlarmCleared();
                } else {
                    // notify
                    int positon = (int) view.getTag(R.id.view_tag_position);
                    int state = (int) view.getTag(R.id.view_tag_state);
                    int lastAlarmtime = positon == 0 ? 0 : alarms.get(positon - 1).getAlarmtime();
                    String userId = UserDao.getUserId(dbHelper);
                    int totalintake = DrinkwaterDao.getTotalIntake(dbHelper, userId, lastAlarmtime, alarms.get(positon).getAlarmtime());
                    alarmClickListener.onAlarmSelected(alarms.get(positon).getIosAlarmtime(), totalintake,
                            alarms.get(positon).getAlarmintake(), state);
                    // Only the latest selection's countdown may act; the previous one is
                    // cancelled.
                    if (subscription != null && !subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }
                    final int clickedIndex = index;
                    subscription = new Subscriber() {
                        @Override
                        public void onCompleted() {
                            // If the selection is unchanged, clicking the same tagged view routes
                            // back here with the same index and takes the deselect branch.
                            if (selectedIndex == clickedIndex) {
                                view.performClick();
                            }
                            subscription.unsubscribe();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    };
                    // 倒计时结束后仍选中则取消选中
                    RxUtils.countdown(DEFAULT_COUNT, subscription);
                }
            }

        }
    }


    /**
     * Picks the normal or _click icon for the state, then centres it on (x, y) by offsetting the
     * view's left and top by half the drawable's minimum size. Unknown states fall back to the
     * pending icon.
     */
    private int applyItemState(int index, int start_time, int end_time, int choiceintake, ImageView view, float x, float y) {
        int state = computeItemState(start_time, end_time, choiceintake);
        Drawable drawable;
        switch (state) {
            case 1:
                drawable = index == selectedIndex ? drawablePendingSelected : drawablePending;
                break;
            case 2:
                drawable = index == selectedIndex ? drawableDoneSelected : drawableDone;
                break;
            case 3:
                drawable = index == selectedIndex ? drawableMissedSelected : drawableMissed;
                break;
            default:
                drawable = index == selectedIndex ? drawablePendingSelected : drawablePending;
                break;
        }
        view.setImageDrawable(drawable);//设置view，

        view.setX(x - (drawable.getMinimumWidth() / 2)); //但是可能不完全居中，这个是计算居中的位置。
        view.setY(y - (drawable.getMinimumHeight() / 2));

        return state;
    }

    /**
     * Returns 1 (pending), 2 (done) or 3 (missed). For example, at 10:30 with start 0900, end
     * 1100, a target of 200 and 150 logged, the result is 1. At 11:05 with the same intake, it is
     * 3. Logging 200 or more gives 2 once the start has passed.
     */
    private int computeItemState(int start_time, int end_time, int choiceintake) {
        int state = 1;
        int start = Integer.valueOf(start_time);
        int end = Integer.valueOf(end_time);
        Calendar calendar = Calendar.getInstance();
        // The start is later than now by hour, or by minute within the same hour, so the period
        // has not begun.
        if (start / 100 > calendar.get(Calendar.HOUR_OF_DAY) || (start / 100 == calendar.get(Calendar.HOUR_OF_DAY) && start % 100 > calendar.get(Calendar.MINUTE))) {
            // 未到时间
            state = 1;
        } else {
            //判断当时段喝水情况
            boolean is_due = true;
            if (end / 100 > calendar.get(Calendar.HOUR_OF_DAY) || (end / 100 == calendar.get(Calendar.HOUR_OF_DAY) && end % 100 > calendar.get(Calendar.MINUTE))) {
                is_due = false;
            }
            String userId = UserDao.getUserId(dbHelper);
            int totalintake = DrinkwaterDao.getTotalIntake(dbHelper, userId, start_time, end_time);
            if (totalintake >= choiceintake) {
                //已喝的
                state = 2;
            } else {
                if (is_due) {
                    //未喝的
                    state = 3;
                } else {
                    //未到时段，前面一个饮水计划未达成
                    state = 1;
                }
            }
        }
        return state;
    }

    private double computeItemAngle(UserAlarmClockEntity alarm) {
        // The first and last list entries give the start and end of the span, in minutes since
        // midnight.
        double startTime = Double.valueOf(alarms.get(0).getAlarmtime());
        double start = ((int) startTime / 100) * 60 + startTime % 100; // start time in min

        double endTime = Double.valueOf(alarms.get(alarms.size() - 1).getAlarmtime());
        double end = ((int) endTime / 100) * 60 + endTime % 100;     // end time in min

        double t = end - start;

        double angle;
        if (t == 0) {
            // group
            angle = 0;
        } else {
            double alarmTime = Double.valueOf(alarm.getAlarmtime());
            double alarmValue = ((int) alarmTime / 100) * 60 + alarmTime % 100;
            // Maps the span onto 0–300 degrees. For example, first 0800 (480 min), last 2200 (1320
            // min), alarm 1500 (900 min): (900−480)/840×300 = 150. If all alarms share one time,
            // every item gets angle 0.
            angle = (alarmValue - start) / t * 300;
        }
        return angle;
    }

    /**
     * Angles go clockwise from the top. The branches here and in toY reduce to centerX +
     * r·sin(angle) and centerY − r·cos(angle). For example, 90 gives the right edge and 180 the
     * bottom.
     */
    private float toX(double angle) {
        if (angle >= 0 && angle <= 180) {
            return (float) (centerX + cosCoord(angle - 90));
        } else {
            return (float) (centerX - cosCoord(angle + 90));
        }
    }

    private float toY(double angle) {
        if (angle >= 0 && angle <= 90) {
            return (float) (centerY - sinCoord(angle + 90));
        } else if (angle <= 180) {
            return (float) (centerY + sinCoord(angle - 90));
        } else if (angle <= 270) {
            return (float) (centerY - sinCoord(angle + 90));
        } else {
            return (float) (centerY + sinCoord(angle - 90));
        }
    }

    private double cosCoord(double angle) {
        // Rounds the offset to two decimals by scaling by 100, rounding, then dividing back.
        return Math.round(radius * Math.cos(Math.PI * angle / 180) * 100) / 100.0;
    }

    private double sinCoord(double angle) {
        return Math.round(radius * Math.sin(Math.PI * angle / 180) * 100) / 100.0;
    }

    public interface AlarmClickListener {
        void onAlarmSelected(String iosAlarmtime, int totalintake, int choiceintake, int state);

        void onAlarmCleared();
    }
}

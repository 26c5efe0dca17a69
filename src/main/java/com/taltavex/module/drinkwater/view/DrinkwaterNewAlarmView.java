/*
 * Lays out one ImageView per saved alarm on a ring inside this FrameLayout. Each item is placed by
 * its time of day, and its icon depends on how much water was logged in the window since the
 * previous alarm. Alarms are read from the database once and then reused; populateViews rebuilds
 * every child from that list, and refresh does so without reloading. Tapping an item selects it,
 * redraws, reports the window's intake and target to the listener, and starts a countdown that
 * taps the item again to clear the selection. Tapping the selected item or the background clears
 * the selection at once.
 */
package com.taltavex.module.drinkwater.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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

public class DrinkwaterNewAlarmView extends FrameLayout {

    // states returned by computeAlarmState and stored in the view_tag_state tag
    private static final int ALARM_STATE_NOT_DUE = 1;
    private static final int ALARM_STATE_COMPLETED = 2;
    private static final int ALARM_STATE_DUE = 3;

    /**
     * Centre of the ring; both values are taken from the view width in onSizeChanged.
     */
    private int centerX, centerY;
    private int radius;
    private Context context;

    /**
     * Cached alarm list, loaded on the first populateViews call or when forced; item position tags
     * and the click handler index into it, so it must stay in the order the items were built from.
     */
    private List<UserAlarmClockEntity> alarms;
    private final int maxAlarmSlots = 5;

    /**
     * Index of the highlighted item, or -1 for none; each position is compared against it when
     * icons are chosen.
     */
    private int selectedIndex;

    /**
     * Unselected icons for the not-due, completed and due states; the Selected fields hold the
     * highlighted variants of the same three.
     */
    private Drawable drawableType1;
    private Drawable drawableType2;
    private Drawable drawableType3;
    private Drawable drawableType1Selected;
    private Drawable drawableType2Selected;
    private Drawable drawableType3Selected;

    private FrameLayout.LayoutParams layoutParams;

    private IWaterDatabaseHelper dbHelper;

    /**
     * Pending auto-deselect countdown for the current selection; it is replaced on every new
     * selection.
     */
    private Subscriber subscription;

    private OnAlarmClickListener alarmClickListener;

    /**
     * onAlarmSelected receives the alarm's display time, the intake logged in its window, its
     * target intake and one of the ALARM_STATE values.
     */
    public interface OnAlarmClickListener {
        void onAlarmSelected(String alarmTime, int currentIntake, int targetIntake, int alarmState);

        void onAlarmDeselected();
    }

    public DrinkwaterNewAlarmView(Context context) {
        this(context, null);
    }

    public DrinkwaterNewAlarmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrinkwaterNewAlarmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        // One shared wrap-content params object serves every item, because position comes from
        // setX and setY rather than from the params.
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        dbHelper = OpenHelperManager.getHelper(context, IWaterDatabaseHelper.class);

        drawableType1 = ContextCompat.getDrawable(context, R.mipmap.icon_drinkwaternew_wdsj);
        drawableType3 = ContextCompat.getDrawable(context, R.mipmap.icon_drinkwaternew_wdb);
        drawableType2 = ContextCompat.getDrawable(context, R.mipmap.icon_drinkwaternew_ydb);

        drawableType1Selected = ContextCompat.getDrawable(context, R.mipmap.icon_drinkwaternew_wdsj_click);
        drawableType3Selected = ContextCompat.getDrawable(context, R.mipmap.icon_drinkwaternew_wdb_click);
        drawableType2Selected = ContextCompat.getDrawable(context, R.mipmap.icon_drinkwaternew_ydb_click);

        // The container uses the item listener too. It has no position tag, so a tap on empty
        // space resolves to position -1 and clears the selection. Field initializers run right
        // after the superclass constructor, so itemClickListener is already set here.
        setOnClickListener(itemClickListener);
    }

    public void setOnAlarmClickListener(OnAlarmClickListener listener) {
        this.alarmClickListener = listener;
    }

    /**
     * Reports a deselection to the owner without changing selectedIndex or the icons.
     */
    public void notifyListener() {
        if (alarmClickListener != null) {
            alarmClickListener.onAlarmDeselected();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = getWidth() / 2;
        centerY = getWidth() / 2;

        // The ring is inset 15dp from half the width so item centres stay inside the view.
        radius = getWidth() / 2 - DensityUtils.dpToPx(context, 15);

        // A size change drops any selection before the items are rebuilt at the new coordinates.
        selectedIndex = -1;

        refresh();
    }

    public void refresh() {
        populateViews(false);
    }

    /**
     * force re-reads the alarms from the database; otherwise the cached list is reused. All
     * children are removed and recreated, so views kept from an earlier pass are no longer
     * attached.
     */
    public void populateViews(boolean force) {
        if (alarms == null || force) {
            alarms = AlarmClockDao.getAlarmClocks(dbHelper, UserDao.getUserId(dbHelper));
        }

        removeAllViews();

        for (int i = 0; i < alarms.size(); i++) {
            UserAlarmClockEntity alarm = alarms.get(i);
            double angle = computeAngle(alarm);
            ImageView item = new ImageView(getContext());
            item.setLayoutParams(layoutParams);

            // Each alarm's window starts at the previous alarm's time, or 0 for the first, and
            // ends at its own time; the returned state is stored as a tag for the click handler.
            int alarmState = updateAlarmView(
                    i,
                    i == 0 ? 0 : alarms.get(i - 1).getAlarmtime(),
                    alarm.getAlarmtime(),
                    alarm.getAlarmintake(),
                    item,
                    angleToX(angle),
                    angleToY(angle)
            );
            // These tags let onAlarmViewClick map a tapped view back to its alarm.
            item.setTag(R.id.view_tag_position, i);
            item.setTag(R.id.view_tag_state, alarmState);
            item.setOnClickListener(itemClickListener);
            addView(item);
        }
    }

    View.OnClickListener itemClickListener = view -> onAlarmViewClick(view);


    private void onAlarmViewClick(View view) {
        // Views without a position tag, such as the container, map to -1.
        int position = view.getTag(R.id.view_tag_position) == null ? -1 : (int) view.getTag(R.id.view_tag_position);
        // Tapping the selected item again, or tapping the background while nothing is selected (-1
        // equals -1), takes this branch.
        if (selectedIndex == position) {
            selectedIndex = -1;
            refresh();

            if (alarmClickListener != null) {
                alarmClickListener.onAlarmDeselected();
            }
        } else {
            selectedIndex = position;
            // refresh replaces every child, so view is detached from here on. Its tags and
            // listener remain, and the countdown below relies on that.
            refresh();

            if (alarmClickListener != null) {
                // Reached for the container while an item was selected; selectedIndex is already
                // -1, so this only reports the deselection.
                if (view.getTag(R.id.view_tag_position) == null) {
                    alarmClickListener.onAlarmDeselected();
                } else {
                    position = (int) view.getTag(R.id.view_tag_position);
                    int alarmState = (int) view.getTag(R.id.view_tag_state);

                    int startTime = position != 0 ?
                            alarms.get(position - 1).getAlarmtime() : 0;

                    // Intake logged between the previous alarm and this one; with alarms 800 and
                    // 1200, the second item's window is 800 to 1200.
                    int totalIntake = DrinkwaterDao.getTotalIntake(
                            dbHelper,
                            UserDao.getUserId(dbHelper),
                            startTime,
                            alarms.get(position).getAlarmtime()
                    );

                    alarmClickListener.onAlarmSelected(
                            alarms.get(position).getIosAlarmtime(),
                            totalIntake,
                            alarms.get(position).getAlarmintake(),
                            alarmState
                    );

                    // Cancels the countdown of any earlier selection so only the newest one can
                    // fire.
                    if (subscription != null && !subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }

                    final int index = position;
                    subscription = new Subscriber() {
                        @Override
                        public void onCompleted() {
                            // Acts only if the same item is still selected; performClick re-enters
                            // onAlarmViewClick with an equal position, which takes the deselect
                            // branch.
                            if (selectedIndex == index) {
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

                    /**
                     * Countdown that is triggered upon selection of alarm view.
                     * Selection of alarm is cancelled after period of time of no user interaction.
                     */
                    RxUtils.countdown(5, subscription);
                }
            }
        }

    }

    /**
     * Picks the icon from the computed state and whether position is selected, drawing unknown
     * states like not-due. The icon is then centred on (x, y) by subtracting half its minimum
     * width and height, using integer division.
     */
    private int updateAlarmView(int position, int startTime, int endTime, int targetIntake, ImageView item, float x, float y) {
        Drawable drawable = null;

        int alarmState = computeAlarmState(startTime, endTime, targetIntake);

        switch (alarmState) {
            case ALARM_STATE_NOT_DUE:
                if (position == selectedIndex) {
                    drawable = drawableType1Selected;
                } else {
                    drawable = drawableType1;
                }

                break;
            case ALARM_STATE_COMPLETED:
                if (position == selectedIndex) {
                    drawable = drawableType2Selected;
                } else {
                    drawable = drawableType2;
                }

                break;
            case ALARM_STATE_DUE:
                if (position == selectedIndex) {
                    drawable = drawableType3Selected;
                } else {
                    drawable = drawableType3;
                }

                break;
            default:
                if (position == selectedIndex) {
                    drawable = drawableType1Selected;
                } else {
                    drawable = drawableType1;
                }

                break;
        }

        item.setImageDrawable(drawable);

        item.setX(x - drawable.getMinimumWidth() / 2);
        item.setY(y - drawable.getMinimumHeight() / 2);

        return alarmState;
    }

    /**
     * Times are HHMM integers, compared against the current clock by hour first and then minute. A
     * window counts as started once startTime is not after now, and isOverdue is set while endTime
     * is still after now. At 10:30, with window 900 to 1100 and 200 of 300 logged, the result is
     * NOT_DUE; at 11:30 it is DUE.
     */
    private int computeAlarmState(int startTime, int endTime, int targetIntake) {
        int intStartTime = Integer.valueOf(startTime);
        int intEndTime = Integer.valueOf(endTime);

        boolean isDue = true;

        Calendar calendar = Calendar.getInstance();
        //if current time is the same hour, also consider minutes
        if (intStartTime / 100 > calendar.get(Calendar.HOUR_OF_DAY)
                || (intStartTime / 100 == calendar.get(Calendar.HOUR_OF_DAY)
                && intStartTime % 100 > calendar.get(Calendar.MINUTE))) {
            isDue = false;
        }

        boolean isOverdue = false;

        // A time equal to the current hour and minute counts as passed here, and as started for
        // the start check above.
        if (intEndTime / 100 > calendar.get(Calendar.HOUR_OF_DAY)
                || (intEndTime / 100 == calendar.get(Calendar.HOUR_OF_DAY)
                && intEndTime % 100 > calendar.get(Calendar.MINUTE))) {
            isOverdue = true;
        }

        int state;

        if (!isDue) {
            state = ALARM_STATE_NOT_DUE;
        } else if (DrinkwaterDao.getTotalIntake(dbHelper, UserDao.getUserId(dbHelper), intStartTime, intEndTime) >= targetIntake) {
            state = ALARM_STATE_COMPLETED;
        } else {
            if (!isOverdue) {
                state = ALARM_STATE_DUE;
            } else {
                state = ALARM_STATE_NOT_DUE;
            }
        }

        return state;
    }

    /**
     * Converts HHMM to minutes past midnight, so 830 becomes 30 + 8 * 60 = 510. The alarm is
     * mapped linearly between the first and last list entries onto 0 to 300 degrees. For alarms
     * 800, 1200 and 2000 the span is 1200 - 480 = 720 minutes, and 1200 lands at 240 / 720 * 300 =
     * 100 degrees. Angles stay in that range only if the list is in time order.
     */
    private double computeAngle(UserAlarmClockEntity alarm) {
        double minTime = Double.valueOf(alarms.get(0).getAlarmtime());
        minTime = minTime % 100 + (int) minTime / 100 * 60;
        double maxTime = Double.valueOf(alarms.get(alarms.size() - 1).getAlarmtime());
        maxTime = maxTime % 100 + (int) maxTime / 100 * 60;
        double timeDiff = maxTime - minTime;

        double angle;

        // With one alarm, or equal first and last times, the division would be by zero, so the
        // item is placed at the top.
        if (timeDiff == 0) {
            angle = 0;
        } else {
            double time = Double.valueOf(alarm.getAlarmtime());
            time = time % 100 + (int) time / 100 * 60;
            time -= minTime;
            angle = time / timeDiff * 300;
        }

        return angle;
    }

    // angle in degrees, measured clockwise from the top of the circle
    private float angleToX(double angle) {
        // Both branches reduce to centerX + radius * sin(angle), since cos(angle - 90) and
        // -cos(angle + 90) both equal sin(angle).
        if (angle >= 0 && angle <= 180) {
            return (float) (centerX + xComponent(angle - 90));
        } else { // (angle > 180 && angle < 360)
            return (float) (centerX - xComponent(angle + 90));
        }
    }

    private float angleToY(double angle) {
        // Every branch reduces to centerY - radius * cos(angle), so 0 degrees is the top and 90
        // the right-hand side.
        if (angle >= 0 && angle <= 90) {
            return (float) (centerY - yComponent(angle + 90));

        } else if (angle <= 180) {
            return (float) (centerY + yComponent(angle - 90));

        } else if (angle <= 270) {
            return (float) (centerY - yComponent(angle + 90));

        } else
            return (float) (centerY + yComponent(angle - 90));
    }

    /**
     * Rounds the offset to two decimal places; a radius of 100 at 30 degrees gives 8660.25 before
     * rounding, then 86.6.
     */
    private double xComponent(double angle) {
        return Math.round(radius * Math.cos(Math.PI * angle / 180) * 100) / 100.0;
    }

    private double yComponent(double angle) {
        return Math.round(radius * Math.sin(Math.PI * angle / 180) * 100) / 100.0;
    }

}

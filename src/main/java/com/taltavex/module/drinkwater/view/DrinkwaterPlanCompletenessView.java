/*
 * Draws a white ring with one dot per saved alarm, placed by time of day. Each dot's colour comes
 * from the intake logged since the previous alarm: white before the window starts or while it is
 * still open, blue when the target is reached, red when the window has closed short of it. Alarms
 * load from the database on the first draw only, while dot positions are rebuilt on every draw.
 * Taps post to EventBus: a new empty drinkwater entity for the centre area, or the latest
 * drinkwater record of the tapped dot's window.
 */
package com.taltavex.module.drinkwater.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.dao.AlarmClockDao;
import com.taltavex.dao.DrinkwaterDao;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.UserAlarmClockEntity;
import com.taltavex.entity.UserDrinkwaterEntity;
import com.taltavex.utils.LogUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.simple.eventbus.EventBus;

public class DrinkwaterPlanCompletenessView extends View {

    private int centerX, centerY;
    private int radius;
    private int pointRadius;
    private Context context;

    private Paint circlePaint;
    private Paint pointPaint;

    /**
     * Copy of the last ACTION_DOWN event, compared with ACTION_UP to tell a tap from a drag.
     */
    private MotionEvent lastTouch;

    private final int pointRadiusDp = 5;

    /**
     * Pixel inset of the ring from half the width, not scaled by density; handleTap shrinks the
     * centre area by twice this value.
     */
    private final int circleMargin = 50;

    @ColorInt
    public final int colorWhite = Color.parseColor("#ffffff");
    @ColorInt
    public final int colorBlue = Color.parseColor("#0000ff");
    @ColorInt
    public final int colorRed = Color.parseColor("#ff0000");

    /**
     * Read once in onDraw and not reloaded by this class; points shares its indices.
     */
    private List<UserAlarmClockEntity> alarms;

    private List<Point> points;

    private IWaterDatabaseHelper dbHelper;

    public DrinkwaterPlanCompletenessView(Context context) {
        super(context);
    }

    /**
     * This constructor prepares the paints, point list and database helper that onDraw and
     * handleTap use.
     */
    public DrinkwaterPlanCompletenessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initPaints();

        points = new ArrayList<>();
        dbHelper = OpenHelperManager.getHelper(context, IWaterDatabaseHelper.class);
    }

    public DrinkwaterPlanCompletenessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The ring is an anti-aliased white outline; setPointColor sets the dot paint's colour for
     * each alarm.
     */
    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setColor(colorWhite);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Geometry is recomputed on each draw so it follows the current size; unlike the centre,
        // the radius uses only the width.
        radius = getWidth() / 2 - circleMargin;
        pointRadius = dpToPx(context, pointRadiusDp);

        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        canvas.drawCircle(centerX, centerY, radius, circlePaint);

        if (alarms == null) {
            alarms = AlarmClockDao.getAlarmClocks(dbHelper, UserDao.getUserId(dbHelper));
        }

        // points is indexed like alarms, so rebuild it on every draw
        points.clear();

        for (int i = 0; i < alarms.size(); i++) {
            UserAlarmClockEntity alarm = alarms.get(i);
            double angle = computeAngle(alarm);

            // Sets pointPaint's colour for this alarm, so it must run before the dot is drawn.
            setPointColor(
                    i == 0 ? 0 : alarms.get(i - 1).getAlarmtime(),
                    alarm.getAlarmtime(),
                    alarm.getAlarmintake()
            );

            // Stored as ints for hit-testing in handleTap.
            points.add(new Point((int)angleToX(angle), (int)angleToY(angle)));
            canvas.drawCircle(angleToX(angle), angleToY(angle), pointRadius, pointPaint);
        }

    }

    /**
     * Uses HHMM rules: a start not after now means the window has begun, and isOverdue is set
     * while the end is still ahead. Take window 1200 to 1300 with less than the target logged. At
     * 14:00 both times have passed, giving red; at 12:30 the window is still open, giving white.
     */
    private void setPointColor(int startTime, int endTime, int targetIntake) {

        int intStartTime = Integer.valueOf(startTime);
        int intEndTime = Integer.valueOf(endTime);

        boolean isDue = true;
        boolean isOverdue = false;

        Calendar calendar = Calendar.getInstance();
        //if current time is the same hour, also consider minutes
        if (intStartTime / 100 > calendar.get(Calendar.HOUR_OF_DAY)
                || (intStartTime / 100 == calendar.get(Calendar.HOUR_OF_DAY)
                && intStartTime % 100 > calendar.get(Calendar.MINUTE))) {
            isDue = false;
        }

        if (intEndTime / 100 > calendar.get(Calendar.HOUR_OF_DAY)
                || (intEndTime / 100 == calendar.get(Calendar.HOUR_OF_DAY)
                && intEndTime % 100 > calendar.get(Calendar.MINUTE))) {
            isOverdue = true;
        }

        if (!isDue) {
            pointPaint.setColor(colorWhite);
        } else if (DrinkwaterDao.getTotalIntake(dbHelper, UserDao.getUserId(dbHelper), intStartTime, intEndTime) >= targetIntake) {
            pointPaint.setColor(colorBlue);
        } else {
            if (!isOverdue) {
                pointPaint.setColor(colorRed);
            } else {
                pointPaint.setColor(colorWhite);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // keep a copy, the framework recycles the event object
                if (lastTouch != null) {
                    lastTouch.recycle();
                }
                lastTouch = MotionEvent.obtain(event);
                break;

            case MotionEvent.ACTION_UP:
                // A release within 20 px of the press on both axes counts as a tap.
                if (Math.abs(event.getX() - lastTouch.getX()) <= 20
                        && Math.abs(event.getY() - lastTouch.getY()) <= 20) {
                    handleTap(event);
                }

                break;
        }


        // Returning true claims the gesture, so the view keeps receiving events after ACTION_DOWN,
        // including the ACTION_UP checked above.
        return true;
    }

    /**
     * The centre test is a square with half-side radius - 100 px. A 600 px wide view has radius
     * 250 and accepts taps up to 150 px from the centre on each axis. Outside it, the first dot
     * within a 45 px square wins, and its window runs from the previous alarm, or 0, to its own
     * time.
     */
    private void handleTap(MotionEvent event) {
        if (Math.abs(event.getX() - centerX) <= radius - circleMargin * 2
                && Math.abs(event.getY() - centerY) <= radius - circleMargin * 2) {
            EventBus.getDefault().post(new UserDrinkwaterEntity());
        } else {
            for (int i = 0; i < points.size(); i++) {
                Point point = points.get(i);
                if (Math.abs(event.getX() - point.x) <= 45
                        && Math.abs(event.getY() - point.y) <= 45) {

                    LogUtils.logMessage("click:" + alarms.get(i).getIosAlarmtime());

                    int startTime = i != 0 ? Integer.valueOf(alarms.get(i - 1).getAlarmtime()) : 0;
                    EventBus.getDefault().post(
                            DrinkwaterDao.getLatestDrinkwater(dbHelper, UserDao.getUserId(dbHelper), startTime, alarms.get(i).getAlarmtime())
                    );

                    break;
                }
            }
        }
    }

    /**
     * HHMM becomes minutes past midnight, so 1330 gives 30 + 13 * 60 = 810. The first to last
     * alarm then spans 0 to 300 degrees, or every dot sits at 0 when those two times are equal.
     */
    private double computeAngle(UserAlarmClockEntity alarm) {
        double minTime = Double.valueOf(alarms.get(0).getAlarmtime());
        minTime = minTime % 100 + (int) minTime / 100 * 60;
        double maxTime = Double.valueOf(alarms.get(alarms.size() - 1).getAlarmtime());
        maxTime = maxTime % 100 + (int) maxTime / 100 * 60;
        double timeDiff = maxTime - minTime;

        double angle;

        if (timeDiff == 0) {
            angle = 0;
        } else {
            double time = Double.valueOf(alarm.getAlarmtime());
            time = time % 100 + (int) time / 100 * 60;
            time -= minTime;
            angle = time / timeDiff * 300;
            LogUtils.logMessage("time:" + alarm.getIosAlarmtime() + "  cc:" + angle);
        }

        return angle;
    }

    // angle in degrees, measured clockwise from the top of the circle
    private float angleToX(double angle) {
        // Both branches reduce to centerX + radius * sin(angle).
        if (angle >= 0 && angle <= 180) {
            return (float)(centerX + xComponent(angle - 90));
        } else { // (angle > 180 && angle < 360)
            return (float)(centerX - xComponent(angle + 90));
        }
    }

    /**
     * Every branch reduces to centerY - radius * cos(angle).
     */
    private float angleToY(double angle) {
        if (angle >= 0 && angle <= 90) {
            return (float)(centerY - yComponent(angle + 90));

        } else if (angle <= 180) {
            return (float)(centerY + yComponent(angle - 90));

        } else if (angle <= 270) {
            return (float)(centerY - yComponent(angle + 90));

        } else
            return (float)(centerY + yComponent(angle - 90));
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel; 5 dp at density 2.75 gives 13.75 +
     * 0.5 = 14.25, so 14.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Offsets are rounded to two decimal places before use.
     */
    private double xComponent(double angle) {
        return Math.round(radius * Math.cos(Math.PI * angle / 180) * 100) / 100.0;
    }

    private double yComponent(double angle) {
        return Math.round(radius * Math.sin(Math.PI * angle / 180) * 100) / 100.0;
    }

}

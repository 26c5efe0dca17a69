/*
 * Displays one water meter as a rounded white card inside a CardSlidePanel and moves it with
 * spring animation. The constructor inflates the card layout and looks up its views. bindMeter
 * then fills them either with a hint message or with the meter's amounts, choosing the paid or
 * owing state from the arrearage. setParentView must run before animateTo, jumpTo or settle,
 * because it stores the panel and creates the two springs those methods use. Each spring update
 * moves the card by an offset and asks the panel to update the cards beneath it.
 */
package com.taltavex.module.service.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.taltavex.R;
import com.taltavex.entity.MeterListEntity;
import com.taltavex.utils.DateUtils;
import com.taltavex.utils.IntentUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @decs: 水卡item视图（列表中展示的卡片视图item）
 */
@SuppressLint("NewApi")
public class CardItemView extends CardView {


    private ImageView noArrearageIcon;
    public Button payButton,preStoreButton, retryButton;
    private TextView userNameText, addressText, dueDayText, balanceText, hintText,fullAmountText,arrearageText;
    public TextView nickText;
    public LinearLayout meterLayout;
    private LinearLayout contentLayout;

    private Spring screenXSpring;
    private Spring screenYSpring;
    private CardSlidePanel slidePanel;

    //遮罩物
    public View maskView;

    //卡片阴影高度
    public static final int ELEVATION = 3;

    public CardItemView(Context context) {
        this(context,null);
    }

    public CardItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.item_water_meter_card, this);
        noArrearageIcon = (ImageView) findViewById(R.id.meter_card_noArrearage);
        maskView = findViewById(R.id.maskView);
        payButton = (Button) findViewById(R.id.meter_card_payBtn);
        userNameText = (TextView) findViewById(R.id.meter_card_username);
        nickText = (TextView) findViewById(R.id.meter_card_nick);
        addressText = (TextView) findViewById(R.id.meter_card_address);
        meterLayout= (LinearLayout) findViewById(R.id.meter_card_meterlinear);
        dueDayText = (TextView) findViewById(R.id.meter_card_dueDay);
        hintText = (TextView) findViewById(R.id.meter_card_hintMsg);
        contentLayout = (LinearLayout) findViewById(R.id.meter_card_layout);
        retryButton = (Button) findViewById(R.id.meter_card_retryBtn);
        arrearageText = (TextView) findViewById(R.id.meter_card_arrearage_money);
        balanceText = (TextView) findViewById(R.id.meter_card_balance_money);
        fullAmountText = (TextView) findViewById(R.id.meter_card_full_money);
        preStoreButton = (Button) findViewById(R.id.meter_card_preStore);
        // Any exception from these styling calls is swallowed, and the remaining calls in the
        // block are skipped.
        try {
            setCardBackgroundColor(Color.WHITE);
            setCardElevation(ELEVATION);
            // The radius is given in pixels, not dp.
            setRadius(10);
            if (Build.VERSION.SDK_INT >= 21) {
                // setClipToOutline exists only from API 21, hence the version check. It turns off
                // clipping the card's content to its rounded outline.
                setClipToOutline(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 初始化弹簧
     */
    private void initSprings() {

        // Bounciness 15 and speed 20 are shared by both axes, and each card builds its own
        // SpringSystem.
        SpringConfig config = SpringConfig.fromBouncinessAndSpeed(15, 20);
        SpringSystem springSystem = SpringSystem.create();
        //弹簧X
        screenXSpring = springSystem.createSpring().setSpringConfig(config);
        //弹簧Y
        screenYSpring = springSystem.createSpring().setSpringConfig(config);

        screenXSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                // The spring value is truncated to a whole pixel before the card is moved there.
                int x = (int) spring.getCurrentValue();
                CardItemView.this.setScreenX(x);
                //联动更新下层View的UI状态
                slidePanel.updateCardPosition(CardItemView.this);
            }
        });

        screenYSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                int y = (int) spring.getCurrentValue();
                CardItemView.this.setScreenY(y);
                //联动更新下层View的UI状态
                slidePanel.updateCardPosition(CardItemView.this);
            }
        });
    }

    /**
     * 设置适配器（空实现）
     */
    public void setAdapter(MeterCardItem item) {

    }

    public void bindMeter(MeterListEntity meter) {
        // A non-empty hint replaces the content: the content layout becomes INVISIBLE but keeps
        // its space, and the retry button is shown only when hasData is 0.
        if (!TextUtils.isEmpty(meter.getHintMsg())) {
            hintText.setText(meter.getHintMsg());
            hintText.setVisibility(VISIBLE);
            contentLayout.setVisibility(INVISIBLE);
            if (meter.getHasData() == 0) {
                retryButton.setVisibility(VISIBLE);
            }
        } else {
            // 水表网点用户名、编号、地址
            userNameText.setText(meter.getMeterName());
            nickText.setText(meter.getMeterNumber()+"("+meter.getMeterNick()+")");
            addressText.setText(meter.getMeterAddress());
            // An address longer than 7 characters is shown in full with '...' appended.
            if (meter.getMeterAddress().length()>7) {
                addressText.setText(meter.getMeterAddress() + "...");
            }
            // 欠费
            String arrearage = IntentUtils.formatAmount(meter.getArrearage());
            float arrearageNum = 0;
            try {
                // The formatted amount is parsed back into a number. If formatting yields
                // non-numeric text, arrearageNum stays 0 and the card shows the paid state.
                arrearageNum = Float.parseFloat(arrearage);
            } catch (Exception e) {
            }
            // 本期已缴费、本期未缴费
            if (arrearageNum > 0) {
                payButton.setVisibility(VISIBLE);
                dueDayText.setVisibility(VISIBLE);
                noArrearageIcon.setVisibility(GONE);
                preStoreButton.setVisibility(INVISIBLE);

                IntentUtils.setTwoPartText(arrearage, " 元", arrearageText, getContext());
                IntentUtils.setTwoPartText(IntentUtils.formatAmount(meter.getBalance()), " 元", balanceText, getContext());
                IntentUtils.setTwoPartText(IntentUtils.formatAmount(meter.getFullAmount()), " 元", fullAmountText, getContext());
                fullAmountText.setGravity(Gravity.CENTER);

                long day = getDueDay();
                // The absolute day count minus 1 is shown, so the sign returned by
                // daysBetweenDateStrings makes no difference.
                dueDayText.setText(Math.abs(day)-1 +"天到期");
            } else {
                //没有欠费
                IntentUtils.setTwoPartText("0.00", " 元", arrearageText, getContext());
                IntentUtils.setTwoPartText(IntentUtils.formatAmount(meter.getBalance()), " 元", balanceText, getContext());
                IntentUtils.setPlainText("已缴清",fullAmountText, getContext());

                payButton.setVisibility(GONE);
                dueDayText.setVisibility(INVISIBLE);
                noArrearageIcon.setVisibility(VISIBLE);
                preStoreButton.setVisibility(VISIBLE);
                if (TextUtils.equals("1",meter.getWaterCorprestore())) {// 1是预存
                    preStoreButton.setText("预存");
                } else {
                    preStoreButton.setText("充值");
                }
            }
        }
    }

    /**
     * Counts the days from now to the first day of next month. The target is built as a 14-digit
     * string of year, month, '01' and '000000'. Months 1 to 8 need a leading zero, so month 3
     * gives year + '04' + '01000000'. Months 9 to 11 need none, so month 10 gives year + '11' +
     * '01000000'. December rolls over to '0101000000' of the next year.
     */
    private long getDueDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateTime = sdf.format(new Date());
        int year = Integer.parseInt(dateTime.substring(0, 4));
        int month = Integer.parseInt(dateTime.substring(4, 6));
        long day = 0;
        if (month <= 11) {
            if (month < 9) {
                day = DateUtils.daysBetweenDateStrings(DateUtils.getNowDateTime(), year + "0" + (month + 1) + "01000000");
            } else {
                day = DateUtils.daysBetweenDateStrings(DateUtils.getNowDateTime(), "" + year + (month + 1) + "01000000");
            }
        }
        if (month == 12) {
            day = DateUtils.daysBetweenDateStrings(DateUtils.getNowDateTime(), (year + 1) + "0101000000");
        }
        return day;
    }

    public void animateTo(int x, int y){
        // Both springs first jump to the card's current left and top, so the animation starts from
        // where the card is now rather than from the last spring value.
        jumpTo(getLeft(), getTop());
        // Setting the end values starts the motion, and every step then runs through the spring
        // listeners.
        screenXSpring.setEndValue(x);
        screenYSpring.setEndValue(y);
    }

    private void jumpTo(int x, int y){
        screenXSpring.setCurrentValue(x);
        screenYSpring.setCurrentValue(y);
    }

    public void setScreenX(int screenX){
        // offsetLeftAndRight shifts by a delta, so the target position is turned into one. For
        // example, left 100 and target 130 give dx 30.
        int dx = screenX - getLeft();
        offsetLeftAndRight(dx);
    }

    public void setScreenY(int screenY){
        int dy = screenY - getTop();
        offsetTopAndBottom(dy);
    }

    public void setParentView(CardSlidePanel parentView){
        this.slidePanel = parentView;
        // The springs are created here rather than in the constructor, so the panel their
        // listeners call is already set when they first update.
        initSprings();

    }

    /**
     * Puts both springs at rest, so the motion stops where the card currently is.
     */
    public void settle(){
        screenXSpring.setAtRest();
        screenYSpring.setAtRest();
    }
}

/*
 * Runs the water treasure home screen. When network data is requested it fires three independent
 * requests: one records whether a bank card is bound, one fills the chart with the net value
 * history, and one animates the balance figures. Their responses can arrive in any order. Each tap
 * that leads to details, transfer in or withdraw first passes through ensureBound. While no card
 * is known to be bound, that opens the binding screen for a result. A successful result re-queries
 * the binding state, so the next tap goes through.
 */
package com.taltavex.module.me.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.taltavex.R;
import com.taltavex.entity.WaterBaoBindbankEntity;
import com.taltavex.entity.WaterBaoNavEntity;
import com.taltavex.entity.WaterBaoTreasureEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.module.me.view.MagicTextView;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.ChartHelper2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 我的水宝粑粑
 * */
public class WaterBaoActivity extends BaseActivity {
    @Bind(R.id.water_bao_growthRate)
    MagicTextView growthRateText;
    @Bind(R.id.water_bao_totalProfit)
    MagicTextView totalProfitText;
    @Bind(R.id.water_bao_profit)
    MagicTextView incomeText;
    @Bind(R.id.water_bao_totaVol)
    MagicTextView totalVolText;
    @Bind(R.id.water_bao_line_chart)
    LineChart lineChart;
    /**
     * Filled together in loadNav with one entry per returned point, so index i of each array
     * describes the same chart point.
     */
    private String[] dateLabels;
    private Float[] navValues;
    /**
     * Help page address read from the starting intent; it may stay null, which helpClick treats as
     * "no help".
     */
    private String helpUrl;
    /**
     * False until loadBindBankInfo gets a non-null entity, so any tap before that response arrives
     * is sent to the binding screen.
     */
    private boolean bound;
    /**
     * Request code that onActivityResult matches to recognise the return from the binding screen.
     */
    private final int bindRequestCode = 1000;
    /**
     * Intent extra key under which callers pass the help URL.
     */
    public final  static String SHUIBAOHELP = "SHUIBAOHELP";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_ebao);
    }

    @Override
    public void initData() {
        // Sets the title, the right icon, the status bar and the action bar colour.
        setTitle("水宝");
        setRightImage(R.mipmap.icon_waterbao_rightbar);
        setSystemBarBg(R.color.mine_tab);
        setActionBarBackground("#ff9000");
        Intent intent = getIntent();
        if (intent != null){
            helpUrl = intent.getStringExtra(SHUIBAOHELP);
        }
    }

    /**
     * The three loads are started back to back and do not wait for each other.
     */
    @Override
    public void initNetData() {
        loadBindBankInfo();
        loadNav();
        loadTreasure();
    }


    /**
     * This only records whether a bank card is bound: a non-null response means
     * bound, while a null response or an error means not bound.
     */
    private void loadBindBankInfo() {
        ProgressSubscriber<WaterBaoBindbankEntity> subscriber =
                new ProgressSubscriber<WaterBaoBindbankEntity>(this) {
                    @Override
                    public void onSuccess(WaterBaoBindbankEntity entity) {
                        handleBindbank(entity);
                    }

                    private void handleBindbank(WaterBaoBindbankEntity entity) {
                        if (entity == null) {
                            bound = false;
                        } else {
                            bound = true;
                        }
                    }

                    @Override
                    public void onError(ApiException ex) {
                        // An error counts as unbound, and because super.onError is not called, the
                        // base subscriber's error handling does not run.
                        bound = false;
                    }

                };

        // The request sends an empty parameter map.
        Map<String, Object> postMap = new HashMap<>();
        addRequest(subscriber);
        HttpMethods.getInstance().getBindbankInfo(subscriber, postMap);
    }


    /**
     * Parses each figure from its string with Double.parseDouble, so a null or non-numeric value
     * throws inside onSuccess.
     */
    private void loadTreasure() {
        ProgressSubscriber<WaterBaoTreasureEntity> subscriber =
                new ProgressSubscriber<WaterBaoTreasureEntity>(this) {
                    @Override
                    public void onSuccess(WaterBaoTreasureEntity entity) {
                        handleTreasure(entity);
                    }

                    private void handleTreasure(WaterBaoTreasureEntity entity) {
                        totalProfitText.setValue(Double.parseDouble(entity.getTotalProfit()));
                        totalVolText.setValue(Double.parseDouble(entity.getTotaVol()));
                        // When income is positive the text is reset to "0" and counts up to the
                        // income; the income is not displayed otherwise.
                        if (Double.parseDouble(entity.getIncome()) > 0) {
                            incomeText.setText("0");
                            incomeText.setValue(Double.parseDouble(entity.getIncome()));
                        }
                        // The growth rate is always set, unlike the income, which is skipped when
                        // it is zero or negative.
                        growthRateText.setValue(Double.parseDouble(entity.getGrowthRate()));
                    }

                    // With an empty body, a failed balance request leaves the figures as they were
                    // and skips the base error handling.
                    @Override
                    public void onError(ApiException ex) {

                    }
                };

        Map<String, Object> postMap = new HashMap<>();
        addRequest(subscriber);
        HttpMethods.getInstance().queryTreasureBalance(subscriber, postMap);
    }

    /**
     * Converts each returned point into a float value and a "MM-dd" style label, then draws the
     * line chart once with all points.
     */
    private void loadNav() {
        ProgressSubscriber<List<WaterBaoNavEntity>> subscriber = new ProgressSubscriber<List<WaterBaoNavEntity>>(this) {
            @Override
            public void onSuccess(List<WaterBaoNavEntity> entity) {
                handleNav(entity);
            }

            private void handleNav(List<WaterBaoNavEntity> entity) {
                int pointsNum = entity.size();
                dateLabels = new String[pointsNum];
                navValues = new Float[pointsNum];
                for (int i = 0; i < pointsNum; i++) {
                    WaterBaoNavEntity item = entity.get(i);
                    // Float.parseFloat throws on a null or non-numeric nav string.
                    Float nav = Float.parseFloat(item.getNav());
                    navValues[i] = nav;
                    String calDate = item.getCalcDate();
                    // The label takes characters 5–6 of the first six characters plus the last two
                    // characters; for an eight-character yyyyMMdd value this yields month and day,
                    // joined by a dash. A string shorter than six characters throws
                    // StringIndexOutOfBoundsException.
                    String monthAndDate = calDate.substring(0, 6);
                    String month = monthAndDate.substring(monthAndDate.length() - 2, monthAndDate.length());
                    String date = calDate.substring(calDate.length() - 2, calDate.length());
                    dateLabels[i] = month + "-" + date;
                }
                // Chart styling is set through ChartHelper2's static setters before showLineChart
                // is given the labels and values as two parallel lists.
                ChartHelper2.setGridLineColor(ContextCompat.getColor(WaterBaoActivity.this, R.color.background_tv));
                ChartHelper2.setIsStartAtZero(false);
                ChartHelper2.setIsShowHorGridLine(true);
                ChartHelper2.setIsShowVertGridLine(true);
                ChartHelper2.setIsDrawFilled(true);
                ChartHelper2.setTextColor(Color.BLACK);
                ChartHelper2.setLineColor(Color.argb(255, 255, 92, 92));
                ChartHelper2.setFillColor(Color.argb(50, 255, 92, 92));
                ChartHelper2.showLineChart(lineChart, Arrays.asList(dateLabels), Arrays.asList(navValues), Color.BLACK);
            }

            // Errors leave the chart empty and skip the base error handling.
            @Override
            public void onError(ApiException ex) {

            }
        };

        Map<String, Object> postMap = new HashMap<>();
        addRequest(subscriber);
        HttpMethods.getInstance().getUserNav(subscriber, postMap);

    }

    /**
     * Returns true when a card is bound. Otherwise it starts the binding screen for a result and
     * returns false, so the caller skips its own navigation.
     */
    private boolean ensureBound() {
        if (!bound) {
            Intent intent = new Intent(this, BindingWaterBaoActivity.class);
            startActivityForResult(intent, bindRequestCode);
            return false;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 绑定成功后重新查询绑定状态
        if (requestCode == bindRequestCode && resultCode == RESULT_OK) {
            loadBindBankInfo();
        }
    }

    /**
     * Does nothing when no help URL was passed in, because TextUtils.isEmpty treats both null and
     * "" as empty.
     */
    @OnClick(R.id.water_bao_help)
    public void helpClick() {
        if (!TextUtils.isEmpty(helpUrl)) {
            Intent intent = new Intent(this,GlobalWebViewActivity.class);
            intent.putExtra(GlobalWebViewActivity.URL, helpUrl);
            intent.putExtra(GlobalWebViewActivity.TITLE, "帮助说明");
            startActivity(intent);
        }
    }

    /**
     * Opens profit details, but only after ensureBound passes.
     */
    @OnClick({R.id.water_bao_profit, R.id.water_bao_totalProfitLayout})
    public void incomeClick() {
        if (ensureBound()) {
            Intent intent = new Intent(this, WaterBaoProfitDetailsActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens the balance details list, guarded by ensureBound in the same way.
     */
    @OnClick({R.id.action_bar_ivitem_right, R.id.water_bao_totaVol})
    public void totalVolClick() {
        if (ensureBound()) {
            Intent intent = new Intent(this, WaterBaoDetailsActivity.class);
            startActivity(intent);
        }
    }

    //转入
    @OnClick(R.id.water_bao_into)
    public void intoClick() {
        // The analytics event is logged before the bound check, so it is counted even when the
        // user is redirected to binding.
        AnalyticsUtils.onEvent(this, "mine_shuibao_transferinBtn");
        if (ensureBound()) {
            Intent intent = new Intent(this, ManageWaterBaoActivity.class);
            // The help URL and a MANAGETYPE of "INTOTYPE" are passed on; the withdraw handler
            // opens the same screen with "WITHDRAWTYPE".
            intent.putExtra(GlobalWebViewActivity.URL, helpUrl);
            intent.putExtra("MANAGETYPE", "INTOTYPE");
            startActivity(intent);
        }
    }

    //转出
    @OnClick(R.id.water_bao_withdraw)
    public void withdrawClick() {
        // Same flow as intoClick, with its own event name and the withdraw type.
        AnalyticsUtils.onEvent(this, "mine_shuibao_withdrawlBtn");
        if (ensureBound()) {
            Intent intent = new Intent(this, ManageWaterBaoActivity.class);
            intent.putExtra(GlobalWebViewActivity.URL, helpUrl);
            intent.putExtra("MANAGETYPE", "WITHDRAWTYPE");
            startActivity(intent);
        }
    }

}

/*
 * Shows the user's profit history in a pull-to-refresh list with a total at the top, filtered
 * through a popup opened from the action bar's right text. Every load goes through the refresh
 * control: onResume and a filter pick call refreshWithDelay, whose setRefreshing leads to
 * onRefresh, which runs initNetData. initNetData sends selectType to getProfitDetails, and the
 * subscriber then either fills the adapter and the total or shows the empty layout. selectType is
 * the state that links the popup to the request.
 */
package com.taltavex.module.me.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.R;
import com.taltavex.entity.WaterBaoProfitEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.me.adapter.WaterProfitAdapter;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.DensityUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.view.RefreshHeaderView;

import java.util.HashMap;
import java.util.Map;

public class WaterBaoProfitDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener, View.OnClickListener {

    @Bind(R.id.water_bao_profit)
    TextView profitText;

    @Bind(R.id.action_bar_custom)
    RelativeLayout actionbar;

    @Bind(R.id.waterbao_profit_recycler)
    PullToRefreshRecyclerView mRefreshRecyclerView;

    @Bind(R.id.rl_empty)
    RelativeLayout emptyLayout;

    @Bind(R.id.iv_empty)
    ImageView emptyImg;

    @Bind(R.id.tv_empty)
    TextView emptyText;

    private PopupWindow filterPopup;
    /**
     * Filter code sent as the request's selectType. It starts at "0", the same value the
     * last-month entry sets, and changes only in onClick.
     */
    private String selectType = "0";
    private WaterProfitAdapter profitAdapter;
    private WrapRecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_bao_profit_details);
    }

    @Override
    public void initData() {
        initViews();
        setupFilterPopup();
    }

    private void initViews() {
        setTitle("累计收益");
        setRightText("筛选");

        mRefreshRecyclerView.setHeaderLayout(new RefreshHeaderView(this));
        // Registering this activity as the refresh listener is what turns setRefreshing calls from
        // refreshWithDelay into initNetData requests.
        mRefreshRecyclerView.setOnRefreshListener(this);
        recyclerView = mRefreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with a null list; its data arrives only through replaceData in
        // initNetData's subscriber.
        profitAdapter = new WaterProfitAdapter(this,null);
        recyclerView.setAdapter(profitAdapter);
    }

    private void setupFilterPopup() {
        View v = LayoutInflater.from(this).inflate(R.layout.water_bao_detail_popup,null);
        // The first entry and its divider are hidden, which leaves two choices: last week's profit
        // (selectType "1") and last month's profit ("0").
        v.findViewById(R.id.waterbao_filter_one_line).setVisibility(View.GONE);
        TextView filterOne = (TextView) v.findViewById(R.id.waterbao_filter_one);
        filterOne.setText("累计收益");
        filterOne.setOnClickListener(this);
        filterOne.setVisibility(View.GONE);
        TextView filterTwo = (TextView) v.findViewById(R.id.waterbao_filter_two);
        filterTwo.setText("近一周收益");
        filterTwo.setOnClickListener(this);
        TextView filterThree = (TextView) v.findViewById(R.id.waterbao_filter_three);
        filterThree.setText("近一月收益");
        filterThree.setOnClickListener(this);

        filterPopup = new PopupWindow(v, DensityUtils.dp2px(this,
                100.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        // A transparent background together with outside-touchable lets a tap outside dismiss the
        // popup on older platforms, where a PopupWindow with no background does not react to
        // outside touches.
        filterPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        filterPopup.setOutsideTouchable(true);
        filterPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        filterPopup.update();
        filterPopup.setTouchable(true);
        filterPopup.setFocusable(true);
    }

    @OnClick(R.id.action_bar_tvitem_right)
    public void filterClick() {
        // The showAsDropDown overload with a gravity argument exists from API 19. Here 5 is
        // Gravity.RIGHT, so the popup sits under the action bar's right edge, moved 5 dp left and
        // up. Older versions place it at the window's top-right instead, 5 dp from the edge and
        // just below the status bar plus action bar height.
        if(Build.VERSION.SDK_INT >= 19){
            //4.4以上
            filterPopup.showAsDropDown(actionbar, -DensityUtils.dp2px(this, 5.0F), -DensityUtils.dp2px(this, 5.0F), 5);
        } else {
            //4.4以下
            filterPopup.showAtLocation((View) findViewById(R.id.activity_water_bao_profit_details),
                    Gravity.TOP | Gravity.RIGHT,
                    DensityUtils.dp2px(this, 5.0F), (int) getResources().getDimension(R.dimen.actionbar_height) + getStatusBarHeight());
        }
    }

    @Override
    public void initNetData() {

        // The subscriber uses the raw type, so onSuccess receives an Object and casts it, which
        // assumes getProfitDetails emits WaterBaoProfitEntity.
        ProgressSubscriber<WaterBaoProfitEntity> subscriber = new ProgressSubscriber(this) {

            @Override
            public void onSuccess(Object entity) {
                showProfit((WaterBaoProfitEntity)entity);
            }

            public void showProfit(WaterBaoProfitEntity entity) {
                // A null entity, a null list or an empty list each show the empty layout and the
                // "no profit" text; the adapter keeps its previous rows in that case.
                if (entity == null || entity.getProfitList() == null || entity.getProfitList().size() == 0){
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyImg.setImageResource(R.mipmap.icon_waterdrop_empty);
                    emptyText.setText(R.string.waterbao_no_data);
                    profitText.setText("暂无收益");
                }else {
                    profitText.setText(entity.getTotalProfit());
                    emptyLayout.setVisibility(View.GONE);
                    profitAdapter.replaceData(entity.getProfitList());
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Ends the refresh animation that setRefreshing started.
                mRefreshRecyclerView.onRefreshComplete();
            }
        };
        Map<String,Object> map=new HashMap<String, Object>();
        map.put("selectType",selectType);
        // The refresh header already shows loading, so the subscriber's progress indicator is
        // turned off.
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().getProfitDetails(subscriber,map);
        addRequest(subscriber);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        initNetData();
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed first, so it closes on every click, including ids that leave
        // selectType unchanged.
        filterPopup.dismiss();
        switch (v.getId()) {
            case R.id.waterbao_filter_two:
                selectType = "1";
                break;
            case R.id.waterbao_filter_three:
                selectType = "0";
                break;
            default:
                break;
        }
        // Reloads even when the selection did not change; picking last month twice sends "0" both
        // times.
        refreshWithDelay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after creation, so coming back from
        // another screen refreshes the list.
        refreshWithDelay();

    }

    // Starts a pull-to-refresh after a short delay.
    private void refreshWithDelay() {
        // compute sleeps 300 ms and returns true only as a result value. accept then calls
        // setRefreshing, which leads to onRefresh.
        RxUtils.runAsync(new RxUtils.AsyncWork() {
                             @Override
                             public Object compute() {
                                 try {
                                     Thread.sleep(300);
                                 } catch (InterruptedException e) {
                                     e.printStackTrace();
                                 }
                                 return true;
                             }

                             @Override
                             public void accept(Object p) {
                                 // unbind nulls this field, so this check skips the refresh if the
                                 // views were released during the delay.
                                 if (mRefreshRecyclerView != null) {
                                     mRefreshRecyclerView.setRefreshing();
                                 }
                             }
                         }
        );
    }
}

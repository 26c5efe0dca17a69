/*
 * Shows post detail cards one per ViewPager page, starting at the position the caller passes in.
 * The cards come from a JSON extra when "from" is "h5" and from a Parcelable list otherwise. An
 * overscroll past the last page is detected through the ViewPager's right edge effect, read by
 * reflection, and requests the next page of the list the caller came from. The new cards, views
 * and holders are appended in step. The right-hand action opens a report popup, built once the
 * report reasons have loaded, which reports the current card. Leaving through the back key or the
 * left button returns the grown list, position, page and type.
 */
package com.taltavex.module.watercircle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.widget.EdgeEffect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltavex.R;
import com.taltavex.adapter.ViewPagerAdapter;
import com.taltavex.exception.ApiException;
import com.taltavex.entity.WaterCircleCardEntity;
import com.taltavex.entity.WaterCircleMineInfoEntity;
import com.taltavex.entity.WaterCircleReportInfoEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.watercircle.View.ReportPopup;
import com.taltavex.module.watercircle.cards.WaterCircleDetailView;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterCircleItemDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,ReportPopup.ReportListener{

    /**
     * List kinds from the caller's "all_type" extra. Types 1 and 2 load more through the all or
     * attention requests, types 3 and 4 through getMyCollectList, and any other value loads
     * nothing more.
     */
    public static final int TYPE_ALL =1;
    public static final int TYPE_ATTENTION =2;
    public static final int TYPE_DYNAMICS=3;
    public static final int TYPE_COLLECT=4;

    @Bind(R.id.vp_detail)
    ViewPager vp_detail;

    /**
     * itemViews, cardHolders and cards are parallel: index i in each refers to the same card, and
     * all three are appended together.
     */
    private ArrayList<View> itemViews;
    private ArrayList<WaterCircleDetailView> cardHolders;
    private ArrayList<WaterCircleCardEntity> cards;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Page number sent with the next load request. It defaults to 2 when the caller gives none and
     * is raised only after a non-empty reply.
     */
    private int currentPage;
    private int allType;
    private String userId;

    /**
     * Sent as "type" with the dynamics or collect request.
     */
    private int mineType;

    //ViewPager右边缘效果，用于判断是否滑到最后一页
    // The support library's ViewPager holds platform EdgeEffects, so the field is an EdgeEffect,
    // not an EdgeEffectCompat.
    private EdgeEffect edgeEffect;
    /**
     * Stays null until the report reasons request completes, and onRightclick ignores taps until
     * then.
     */
    private ReportPopup reportPopup;
    private List<WaterCircleReportInfoEntity> reportInfos;
    /**
     * Index into cards of the page shown. It is kept by onPageSelected, used to pick the card to
     * report and returned to the caller.
     */
    private int currentPosition;
    /**
     * Set true when a load request starts and false on error or completion, so overscrolls during
     * a request do not start another.
     */
    private boolean loadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_circle_detail);
    }


    @Override
    public void initData() {
        action_bar_custom.setFocusable(true);
        action_bar_custom.setFocusableInTouchMode(true);
        action_bar_custom.requestFocus();
        setTitle("详情");
        setRightText("举报");

        Intent intent=getIntent();
        String from=intent.getStringExtra("from");
        // Gson builds an ArrayList for a List type token, which is why the result can go into the
        // ArrayList field.
        if(!TextUtils.isEmpty(from)&&"h5".equals(from)){
            String jsonList=intent.getStringExtra("content_list");
            Gson gson=new Gson();
            cards=gson.fromJson(jsonList,new TypeToken<List<WaterCircleCardEntity>>(){}.getType());
        }else{
            cards = intent.getParcelableArrayListExtra("content_list");
        }
        // The empty-list check applies only when no "from" extra is given.
        if (TextUtils.isEmpty(from)&&(cards==null||cards.size()==0)) {
            ToastUtils.show(this,"参数传递错误");
            finish();
            return;
        }
        // Defaults are position 0, page 2 and type 0. Type 0 matches no TYPE_ constant, so such a
        // screen never loads more.
        currentPosition = intent.getIntExtra("current_position", 0);
        currentPage=intent.getIntExtra("current_page",2);
        allType=intent.getIntExtra("all_type",0);

        userId=intent.getStringExtra("user_id");
        mineType=intent.getIntExtra("mine_type",0);

        itemViews=new ArrayList<>();
        cardHolders=new ArrayList<>();
        // Builds one detail view per card and keeps its holder alongside it.
        for (int i=0;i<cards.size();i++) {
            WaterCircleDetailView holder=new WaterCircleDetailView(this,cards.get(i));
            itemViews.add(holder.getView());
            cardHolders.add(holder);
        }

        pagerAdapter=new ViewPagerAdapter(itemViews);
        vp_detail.setAdapter(pagerAdapter);

        vp_detail.setCurrentItem(currentPosition);
        vp_detail.setOnPageChangeListener(this);
        // getDeclaredField throws rather than returning null when the private field is absent. The
        // catch then leaves edgeEffect null, which turns off loading more.
        try{
            Field lEdge = vp_detail.getClass().getDeclaredField("mLeftEdge");
            Field rEdge = vp_detail.getClass().getDeclaredField("mRightEdge");
            if (lEdge != null&&rEdge != null) {
                lEdge.setAccessible(true);
                rEdge.setAccessible(true);
                edgeEffect = (EdgeEffect) rEdge.get(vp_detail);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void initNetData() {
        getWaterCircleReportInfo();
    }


    @Override
    public void onRightclick(View v) {
        // Taps before the report reasons have loaded do nothing.
        if (reportPopup == null) {
            return;
        }
        reportPopup.show();
        setRightText("取消");
    }

    /**
     * Loads the report reasons without a progress dialog. onError does nothing here, so the popup
     * is built only if onCompleted runs; otherwise the report button stays inert.
     */
    public void getWaterCircleReportInfo(){
        ProgressSubscriber<List<WaterCircleReportInfoEntity>> subscriber=new ProgressSubscriber<List<WaterCircleReportInfoEntity>>(this) {
            @Override
            public void onSuccess(List<WaterCircleReportInfoEntity> reportInfoEntities) {
                handleReportInfo(reportInfoEntities);
            }

            public void handleReportInfo(List<WaterCircleReportInfoEntity> reportInfoEntities) {
                reportInfos=reportInfoEntities;
            }

            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Builds the popup with whatever reasons onSuccess stored, which may still be
                // null, and anchors it to the action bar and its right-hand text.
                reportPopup=new ReportPopup(WaterCircleItemDetailActivity.this,reportInfos,action_bar_custom, (TextView) findViewById(R.id.action_bar_tvitem_right));
                reportPopup.setOnBtnClickListener(WaterCircleItemDetailActivity.this);
            }
        };
        Map<String,Object> parms=new HashMap<>();
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().getWaterCircleReportInfo(subscriber,parms);
    }

    /**
     * Reports the card at currentPosition using its resource id and type together with the chosen
     * reason id.
     */
    public void reportWaterCircleInfo(String reportId){
        ProgressSubscriber<Object> subscriber=new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                ToastUtils.show(WaterCircleItemDetailActivity.this,"举报成功");
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.show(WaterCircleItemDetailActivity.this,"举报失败");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        };
        Map<String,Object> parms=new HashMap<>();
        parms.put("resourceId",cards.get(currentPosition).getResourceId());
        parms.put("resourceType",cards.get(currentPosition).getType());
        parms.put("reportReasonId",reportId);
        HttpMethods.getInstance().reportWaterCircleInfo(subscriber,parms);
    }

    @Override
    public void onBtnClick(String reportId) {
        // Closes the popup before sending the report; the report's outcome is shown only as a
        // toast.
        reportPopup.dismiss();
        reportWaterCircleInfo(reportId);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        currentPosition=i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // An unfinished right edge effect means the pager is being pulled past its last page. Each
        // scroll state change in that condition asks for the next page of the caller's list,
        // unless a load is already running.
        if (edgeEffect!=null&&!edgeEffect.isFinished()&&!loadingMore) {
            if (allType==TYPE_ALL||allType==TYPE_ATTENTION) {
                getAllOrAttentionList();
            }else if(allType==TYPE_DYNAMICS||allType==TYPE_COLLECT){
                getDynamicsOrCollectList();
            }

        }
    }

    /**
     * Requests page currentPage of the all or attention list. On a non-empty reply it raises the
     * page and appends to cards, views and holders before refreshing the pager. For example, with
     * page 2 and 10 cards, a reply of 10 makes the page 3 and the list 20. An empty reply leaves
     * the page unchanged, so the next overscroll asks for the same page again.
     */
    public void getAllOrAttentionList() {
        ProgressSubscriber<List<WaterCircleCardEntity>> subscriber=new ProgressSubscriber<List<WaterCircleCardEntity>>(this) {
            @Override
            public void onSuccess(List<WaterCircleCardEntity> cardEntities) {
                handleCardList(cardEntities);
            }

            public void handleCardList(List<WaterCircleCardEntity> cardEntities) {
                if (cardEntities != null && cardEntities.size() != 0) {
                    currentPage++;
                    cards.addAll(cardEntities);
                    for (int i = 0; i < cardEntities.size(); i++ ) {
                        WaterCircleDetailView holder=new WaterCircleDetailView(WaterCircleItemDetailActivity.this,cardEntities.get(i));
                        itemViews.add(holder.getView());
                        cardHolders.add(holder);
                    }
                    pagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ApiException e) {
                loadingMore = false;
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                loadingMore = false;
            }
        };
        Map<String,Object> parms=new HashMap<>();
        parms.put("page",currentPage);
        subscriber.setNeddProgress(false);
        // Set before the request is issued so the guard in onPageScrollStateChanged holds for the
        // request's whole duration.
        loadingMore = true;
        // The lists send TYPE_ALL (1) and TYPE_ATTENTION (2).
        if (allType==TYPE_ALL) {
            HttpMethods.getInstance().getWaterCircleAllList(subscriber,parms);
        }else if(allType==TYPE_ATTENTION){
            HttpMethods.getInstance().getWaterCircleAttentionList(subscriber,parms);
        }
        addRequest(subscriber);
    }

    /**
     * Both types 3 and 4 use getMyCollectList; the server tells them apart by the "type" value
     * (mineType) and the userId sent. The cards come from the reply's essay list, and only a
     * non-empty list raises the page and extends the pager.
     */
    public void getDynamicsOrCollectList() {
        ProgressSubscriber<WaterCircleMineInfoEntity> subscriber=new ProgressSubscriber<WaterCircleMineInfoEntity>(this) {
            @Override
            public void onSuccess(WaterCircleMineInfoEntity waterCircleMineInfoEntity) {
                handleMineInfo(waterCircleMineInfoEntity);
            }

            public void handleMineInfo(WaterCircleMineInfoEntity waterCircleMineInfoEntity) {
                if (waterCircleMineInfoEntity.getEssayList()!=null&&
                        waterCircleMineInfoEntity.getEssayList().size()!=0){
                    currentPage++;
                    cards.addAll(waterCircleMineInfoEntity.getEssayList());
                    for (int i =0;i<waterCircleMineInfoEntity.getEssayList().size();i++) {
                        WaterCircleDetailView holder=new WaterCircleDetailView(WaterCircleItemDetailActivity.this,waterCircleMineInfoEntity.getEssayList().get(i));
                        itemViews.add(holder.getView());
                        cardHolders.add(holder);
                    }
                    pagerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ApiException e) {
                loadingMore = false;
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                loadingMore = false;
            }
        };
        Map<String,Object> parms=new HashMap<>();
        parms.put("page",currentPage);
        parms.put("userId",userId);
        parms.put("type",mineType);
        subscriber.setNeddProgress(false);
        loadingMore = true;
        HttpMethods.getInstance().getMyCollectList(subscriber,parms);
        addRequest(subscriber);
    }


    /**
     * Puts the possibly grown card list, the position shown, the next page and the list type into
     * the result, so the caller can sync its own list and paging.
     */
    private void setReturnResult() {	//页面返回的前一刻，进一步修改页码

        Intent intent=new Intent();
        intent.putParcelableArrayListExtra("content_list",cards);
        intent.putExtra("current_position",currentPosition);
        intent.putExtra("current_page",currentPage);
        intent.putExtra("all_type",allType);
        setResult(RESULT_OK,intent);
    }

    @Override
    public void onLeftclick(View v) {
        // The result is set first, before the base left-click handling runs.
        setReturnResult();
        super.onLeftclick(v);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Only the release of the back key sets the result, and this happens before the event is
        // passed on to the base handling.
        if (event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 返回键派发事件
            setReturnResult();
        }
        return super.dispatchKeyEvent(event);
    }
}

/*
 * Shows the user's scratch cards in a pull-to-refresh list loaded page by page from the server,
 * and lets the user scratch one in a popup to claim its prize. The first load is delayed:
 * setUserVisibleHint posts a message to handler, handleMessage puts the list into its refreshing
 * state, and the refresh listener onRefresh requests page 1. Reaching the last item calls
 * onLastItemVisible for the next page. Tapping a card records clickedPosition and opens
 * scratchDialog. When erasing completes, offerPrize reports the card and removes it at that
 * position on success, or offers a retry dialog on failure.
 */
package com.taltavex.module.me.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.ScratchEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.ActionBarFragment;
import com.taltavex.module.me.adapter.ScratchCardAdapter;
import com.taltavex.module.me.view.ScratchPopup;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.view.LoadMoreFooter2;
import com.taltavex.view.RefreshHeaderView;
import com.taltavex.widget.CustomDialog;
import com.taltavex.widget.ScratchView;
import com.taltavex.widget.popup.BasePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScratchCardFragment extends ActionBarFragment implements Handler.Callback, PullToRefreshBase.OnRefreshListener, PullToRefreshBase.OnLastItemVisibleListener,
        BaseRecyclerAdapter.OnItemClickListener, ScratchView.EraseStatusListener, BasePopup.OnDismissListener {

    @Bind(R.id.scratch_card_refresh_recycler)
    PullToRefreshRecyclerView mRefreshRecyclerView;
    @Bind(R.id.rl_empty)
    RelativeLayout emptyLayout;
    @Bind(R.id.iv_empty)
    ImageView emptyImg;
    @Bind(R.id.tv_empty)
    TextView emptyText;

    private ScratchCardAdapter adapter;
    /**
     * Server page number, starting at 1. onRefresh resets it to 1 and onLastItemVisible increments
     * it before requesting. A failed load-more decrements it again, so a retry asks for the same
     * page, for example 2 → 3 → failure → 2.
     */
    private int page = 1;
    /**
     * True while a load-more request is in flight. onLastItemVisible ignores triggers until the
     * subscriber's onCompleted clears it.
     */
    private boolean loadingMore;
    private boolean viewCreated = false;//View是否已创建
    /**
     * Set by any successful list response, even an empty one. setUserVisibleHint therefore
     * schedules an automatic load only until the first success, and after an error the next
     * visibility change tries again.
     */
    private boolean loaded;//控制数据刷新
    private WrapRecyclerView recyclerView;
    private LoadMoreFooter2 loadMoreFooter;
    private View rootView5;
    private Handler handler;
    private ScratchPopup scratchDialog;
    /**
     * Adapter index of the card opened in the popup. offerPrize removes the card at this index
     * once the prize is granted.
     */
    private int clickedPosition;//刮刮卡点击位置，删除数据用

    public static ScratchCardFragment newInstance() {
        return new ScratchCardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and set up only once. Later calls reuse it, so adapter, footer,
        // handler and popup are created a single time per fragment instance.
        if (getRootView() == null) {
            rootView5 = inflater.inflate(R.layout.fragment_scratch_card, container, false);
            initViews(rootView5, false);
            viewCreated = true;

            initView();
        }

        // A reused view may still be attached to its old container, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView5.getParent();
        if (parent != null) {
            parent.removeView(rootView5);
        }
        return getRootView();
    }

    private void initView() {
        mRefreshRecyclerView.setHeaderLayout(new RefreshHeaderView(getContext()));
        loadMoreFooter = new LoadMoreFooter2(getContext());
        mRefreshRecyclerView.setOnRefreshListener(this);//recyclerView刷新的监听

        recyclerView = (WrapRecyclerView) mRefreshRecyclerView.getRefreshableView();
        recyclerView.setHasFixedSize(true);//recyclerView为固定大小
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list starts empty and is filled by the first refresh. Item taps come back to
        // onItemClick in this class.
        adapter = new ScratchCardAdapter(context, new ArrayList<ScratchEntity>());
        recyclerView.setAdapter(adapter);
        adapter.setRecyclerItemClickListener(this);
        // Delayed messages sent from setUserVisibleHint are delivered to handleMessage through
        // this handler.
        handler = new Handler(this);

        // The popup reports erase completion to onCompleted(View) and its dismissal to
        // onDialogDismiss.
        scratchDialog = new ScratchPopup(getActivity());
        scratchDialog.setEraseStatusListener(this);
        scratchDialog.setOnDismissListener(this);
    }

    //更新刮刮卡列表
    private void loadScratchList(final boolean refresh) {
        // The refresh flag decides the outcome. A refresh replaces the list or shows the empty
        // page, while a load-more appends cards or updates the footer.
        ProgressSubscriber<List<ScratchEntity>> subscriber = new ProgressSubscriber<List<ScratchEntity>>(context) {

            @Override
            public void onSuccess(List<ScratchEntity> scratchEntity) {
                showScratchList(scratchEntity);
            }

            @Override
            public void onError(ApiException e) {
                // Refresh failures go to the default error handling. A load-more failure instead
                // rolls page back and shows the failure in the footer.
                if (refresh)
                    super.onError(e);
                else {
                    page--;
                    loadMoreFooter.showLoadFailed();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Ends the pull-down animation for a refresh, or releases the loadingMore guard
                // for a load-more.
                if (refresh)
                    mRefreshRecyclerView.onRefreshComplete();//刷新结束
                else
                    loadingMore = false;
            }

            public void showScratchList(List<ScratchEntity> scratchEntityList) {
                loaded = true;
                // An empty page means "no cards" on refresh but "no more cards" on load-more.
                if (scratchEntityList == null || scratchEntityList == null || scratchEntityList.size() == 0) {//没有刮刮卡数据或者记录
                    if (refresh) {//刷新数据
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImg.setImageResource(R.mipmap.icon_coupon_empty);
                        emptyText.setText(R.string.scratch_card_no_data);
                    } else {
                        loadMoreFooter.showNoMore();//没有更多刮刮卡
                    }
                } else if (refresh) {//刷新数据
                    emptyLayout.setVisibility(View.GONE);
                    loadMoreFooter.reset();//重置loadmoreFooter
                    adapter.setCards(scratchEntityList);//清空并填充数据
                    // The load-more footer is attached only after a refresh returns more than 12
                    // cards, and only once. With 12 or fewer, for example 10, no footer or
                    // last-item listener is installed, so paging never starts.
                    if (recyclerView.getAdapter().getItemCount() > 12 && !mRefreshRecyclerView.hasSecondFooterLayout()) {//没上拉过加载更过设置
                        mRefreshRecyclerView.setSecondFooterLayout(loadMoreFooter);
                        mRefreshRecyclerView.setOnLastItemVisibleListener(ScratchCardFragment.this);
                    }
                } else {
                    // Load-more results are appended after the existing cards.
                    adapter.addCards(scratchEntityList);
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        // The page is sent as a string, for example "2".
        params.put("page", page + "");
        params.put("command", "30003.206");
        subscriber.setNeddProgress(false);
        addSubscription(subscriber);
        HttpMethods.getInstance().getScratchList(subscriber, params);
    }

    //开始下拉刷新
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        page = 1;
        loadScratchList(true);
    }

    //开始加载更多
    @Override
    public void onLastItemVisible() {
        // Paging runs only while the footer allows it and no load-more is in flight, which keeps
        // one page request at a time.
        if (loadMoreFooter.isLoadMoreEnabled() && !loadingMore)//是否可以加载更多
        {
            if (!loadMoreFooter.isLoading())//未在加载时显示加载中
                loadMoreFooter.showLoading();
            loadingMore = true;
            page++;
            loadScratchList(false);
        }
    }

    //通知服务器颁发奖励
    private void offerPrize(ScratchEntity scratchEntity) {
        ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(context) {

            @Override
            public void onSuccess(Object object) {
                // Relies on clickedPosition still pointing at the card shown in the popup.
                // Removing the last card swaps the list for the empty page.
                adapter.removeCard(clickedPosition);
                if (adapter.getData().size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyImg.setImageResource(R.mipmap.icon_coupon_empty);
                    emptyText.setText(R.string.scratch_card_no_data);
                    mRefreshRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ApiException e) {
                // A failed prize claim keeps the card and asks the user whether to retry.
                showPrizeErrorDialog();
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("command", "30002.206");
        params.put("orderId", scratchEntity.getOrderId());
        params.put("prizesDistributionId", scratchEntity.getPrizesDistributionId());
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().informOfferPrize(subscriber, params);
    }

    private void showPrizeErrorDialog() {
        // Both buttons close the dialog and the popup.
        new CustomDialog.Builder(context)
                .setMessage3("奖品领取失败，请重试")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        scratchDialog.dismissPopup();
                    }
                })
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        scratchDialog.dismissPopup();
                        // The retry reads the card back from the popup after dismissing it, so it
                        // depends on the popup keeping its data across dismissal.
                        offerPrize(scratchDialog.getScratchData());
                    }
                })
                .show2();
    }

    //刮刮卡列表点击事件
    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // Stored before the lookup so that offerPrize can later remove this card.
        clickedPosition = position;//为了删除数据
        try {
            scratchDialog.setScratchData(adapter.getData().get(position));
        } catch (IndexOutOfBoundsException e) {//位置无效时刷新列表
            adapter.notifyDataSetChanged();
            e.printStackTrace();
            return;
        }
        scratchDialog.showPopup();
    }

    //ScratchView刮开进度
    @Override
    public void onProgress(int percent) {
    }

    //ScratchView刮开完成
    @Override
    public void onCompleted(View view) {
        // Once the card is fully erased, the whole result is revealed and the prize is claimed at
        // once.
        scratchDialog.showAll();
        offerPrize(scratchDialog.getScratchData());
    }

    //ScratchPopup消失时重置ScratchView
    @Override
    public void onDialogDismiss() {
        // Resets the scratch surface so the next card opened in the popup starts covered again.
        scratchDialog.resetScratch();
    }

    //处理延时加载
    @Override
    public boolean handleMessage(Message msg) {
        // The delayed message can arrive after unbind has nulled the view field, so the null check
        // avoids acting on a released view.
        if (mRefreshRecyclerView != null) {
            mRefreshRecyclerView.setRefreshing();
        }
        return false;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // An automatic load is scheduled only when the fragment is shown, its view exists and no
        // list has loaded yet. The 300 ms delay lets the page settle before the refresh animation
        // starts.
        if (getUserVisibleHint() && viewCreated && !loaded) {
            handler.sendEmptyMessageDelayed(1, 300);
        }
    }
}

/*
 * Shows one tab of the drink-water ranking, chosen by the index passed to newInstance, and pages
 * through it from the server. The view is inflated once and reused. The first load waits until the
 * view exists, the tab is visible and nothing has loaded yet; it then maps the tab index to a rank
 * type and posts a delayed message whose handler runs a refresh. loadRanking sends the type and
 * page, replaces or appends rows, and reports progress and the user summary to the hosting
 * DrinkWaterRankingActivity, which the code casts to. Tapping an item opens a profile page for
 * result, and tapping the checkbox sends an add-friend request.
 */
package com.taltavex.module.drinkwater.ranking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.RankEntity;
import com.taltavex.entity.WaterRankEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.module.me.fragment.LazyFragment;
import com.taltavex.module.watercircle.activity.FriendHomePageActivity;
import com.taltavex.module.watercircle.activity.MineHomePageActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.ToastUtils;
import com.taltavex.view.LoadMoreFooter2;

import java.util.HashMap;
import java.util.Map;

/**
 * 饮水量排行榜子fragment
 */

public class DrinkWaterRankingFragment extends LazyFragment implements Handler.Callback, WrapRecyclerView.OnLastItemVisibleListener, BaseRecyclerAdapter.OnItemChildClickListener, BaseRecyclerAdapter.OnItemClickListener {

    private View rootView2;

    @Bind(R.id.refresh_recycler) WrapRecyclerView mRecyclerView;
    @Bind(R.id.rl_empty) RelativeLayout emptyLayout;
    @Bind(R.id.iv_empty) ImageView emptyImg;
    @Bind(R.id.tv_empty) TextView emptyText;

    private DrinkWaterRankAdapter adapter;
    private LoadMoreFooter2 loadMoreView;


    private static final String ARG_FRAGMENT_INDEX = "fragment_index";
    /**
     * Stays -1 when no arguments were set, which leaves rankType at its default in requestLoad.
     */
    private int tabIndex = -1;
    private boolean isViewCreated;

    private Handler handler;

    /**
     * Set on any successful response, even an empty one. It stops repeat lazy loads, turns off the
     * subscriber's progress display on later requests and gates paging.
     */
    private boolean hasLoaded;

    /**
     * One-based page number, sent as a string. refresh resets it to 1, paging increments it, and a
     * failed page request decrements it again.
     */
    private int page = 1;
    private String rankType = "0";

    public static DrinkWaterRankingFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt(ARG_FRAGMENT_INDEX, index);
        DrinkWaterRankingFragment fragment = new DrinkWaterRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated and bound only once, so view setup and the first lazyLoad run a
        // single time per fragment instance.
        if (rootView2 == null) {
            rootView2 = inflater.inflate(R.layout.fragment_water_drop_balance, container, false);
            ButterKnife.bind(this, rootView2);
            Bundle args = getArguments();
            if (args != null) {
                tabIndex = args.getInt(ARG_FRAGMENT_INDEX);
            }
            isViewCreated = true;
            initViews();
            lazyLoad();
        }
        // A View can have only one parent, so the cached root is detached from any earlier
        // container before it is returned for re-attachment.
        ViewGroup parent = (ViewGroup) rootView2.getParent();
        if (parent != null) {
            parent.removeView(rootView2);
        }
        return rootView2;
    }

    private void initViews() {
        loadMoreView = new LoadMoreFooter2(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts empty and receives the current user id so it can hide the add-friend
        // checkbox on the user's own row.
        adapter = new DrinkWaterRankAdapter(getContext(),null, UserDao.getCurrentUser(getDbHelper()).getUserid());
        mRecyclerView.setAdapter(adapter);
        adapter.setRecyclerItemClickListener(this);
        // Only the add-friend checkbox is registered for child clicks, so onItemChildClick handles
        // just that control.
        adapter.addChildClickListener(R.id.checkbox_rank_item_addFriend,this);
        handler = new Handler(this);
    }

    private void loadRanking(final boolean isRefresh) {
        // Refresh loads assume the host is DrinkWaterRankingActivity and switch its progress
        // indicator on; onCompleted switches it off.
        if (isRefresh) ((DrinkWaterRankingActivity)getActivity()).setShowProgress(true);
        ProgressSubscriber<WaterRankEntity> subscriber = new ProgressSubscriber<WaterRankEntity>(getContext()) {
            @Override
            public void onSuccess(WaterRankEntity response) {
                handleRankResult(response);
            }

            public void handleRankResult(WaterRankEntity data) {
                hasLoaded = true;
                if (data != null && data.getUserInfo() != null ) {
                    ((DrinkWaterRankingActivity)getActivity()).setUserInfo(data.getUserInfo());
                }
                // When rows arrive, a refresh hides the empty view and replaces the list, while a
                // page load appends. When nothing arrives, a page load marks the footer as having
                // no more. A refresh then shows the empty view only for rank types 1 and 2 and
                // keeps any old rows.
                if (data != null && !data.getRanklist().isEmpty()) {
                    if (isRefresh) {
                        emptyLayout.setVisibility(View.GONE);
                        loadMoreView.reset();
                        adapter.replaceItems(data.getRanklist());
                        // The footer and the last-item listener are attached once, and only when a
                        // refresh yields at least 10 rows. After a refresh of 8 rows neither is
                        // added, so no page loads can start from that refresh.
                        if (mRecyclerView.getAdapter().getItemCount() >= 10 && mRecyclerView.getFootersCount() == 0) {
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
                            LinearLayout layout = new LinearLayout(getActivity());
                            layout.setLayoutParams(params);
                            layout.setGravity(Gravity.CENTER);
                            layout.addView(loadMoreView);
                            mRecyclerView.getAdapter().addFooterView(layout);
                            mRecyclerView.setOnLastItemVisibleListener(DrinkWaterRankingFragment.this);
                        }
                    } else {
                        adapter.addItems(data.getRanklist());
                        loadMoreView.reset();
                    }
                } else {
                    if (!isRefresh) {
                        loadMoreView.showNoMore();
                    } else {
                        //显示暂无数据
                        if ("1".equals(rankType)){
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyImg.setImageResource(R.mipmap.icon_medal_empty);
                            emptyText.setText(R.string.task_no_data);
                        }else if ("2".equals(rankType)){
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyImg.setImageResource(R.mipmap.icon_friend_empty);
                            emptyText.setText(R.string.rank_no_data);
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException ex) {
                // A failed refresh goes to the base error handling. A failed page rolls page back,
                // for example from 3 to 2, so the next scroll asks for the same page again.
                if (isRefresh) {
                    super.onError(ex);
                } else {
                    page--;
                    loadMoreView.showError();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Ends the activity's pull-to-refresh and progress indicator for a refresh, or the
                // recycler's load-more state for a page load.
                if (isRefresh) {
                    ((DrinkWaterRankingActivity)getActivity()).scrollView.finishRefresh();
                    ((DrinkWaterRankingActivity)getActivity()).setShowProgress(false);
                } else {
                    mRecyclerView.loadMoreComplete();
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("type",rankType);
        params.put("page", page+"");

        // After the first successful load the subscriber skips its own progress display, and
        // refreshes rely on the activity indicator instead.
        if (hasLoaded) {
            subscriber.setNeddProgress(false);
        }
        addSubscription(subscriber);
        HttpMethods.getInstance().getWaterDrinkRanking(subscriber, params);
    }

    @Override
    protected void lazyLoad() {
        if (isViewCreated && visible && !hasLoaded) {
            requestLoad();
        }
    }

    private void requestLoad() {
        // Tab indexes 0 to 3 map to rank types 1 to 4; any other index keeps the current type,
        // which starts as 0.
        switch (tabIndex) {
            case 0:
                rankType = "1";
                break;
            case 1:
                rankType = "2";
                break;
            case 2:
                rankType = "3";
                break;
            case 3:
                rankType = "4";
                break;
            default:
                break;
        }
        // The load itself happens in handleMessage after 300 ms, and that method does not look at
        // the message code.
        handler.sendEmptyMessageDelayed(1, 300);
    }

    @Override
    public boolean handleMessage(Message msg) {
        loadRanking(true);
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    /**
     * Restarts from page 1, so the first page replaces the current rows.
     */
    public void refresh() {
        page = 1;
        loadRanking(true);
    }

    // 列表滑到底部时加载下一页
    @Override
    public void onLastItemVisible() {
        // Paging starts only after a first load, while visible, while the footer still allows
        // more and no page is loading; page is incremented before the request and rolled back if
        // it fails.
        if (hasLoaded && visible && loadMoreView.canLoadMore() && !loadMoreView.isLoading()) {
            loadMoreView.showLoading();
            page++;
            loadRanking(false);
        }
    }
    /**
     * Ties the profile page's result back to onActivityResult.
     */
    private final int requestCode = 1000;
    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        // Remembers the tapped row so onActivityResult can update it when the profile page
        // returns.
        adapter.setSelectedPosition(position);
        RankEntity itemData = (RankEntity) adapter.getData().get(position);
        Intent intent;
        // The signed-in user's own row opens the user's page with just the id; other rows also
        // pass the nickname and picture.
        if (itemData.getFriendUserId().equals(UserDao.getUserId(getDbHelper()))) {
            //自己
            intent = new Intent(getContext(), MineHomePageActivity.class);
            intent.putExtra("user_id", itemData.getFriendUserId());
        } else {
            intent = new Intent(getContext(), FriendHomePageActivity.class);
            intent.putExtra("user_id", itemData.getFriendUserId());
            intent.putExtra("user_name", itemData.getUserNick());
            intent.putExtra("user_pic", itemData.getUserPic());
        }
        startActivityForResult(intent,requestCode);

    }
    @Override
    public void onItemChildClick(RecyclerView.ViewHolder holder, int position, final int childPosition) {
        // The row is read from the data list at childPosition, and the same row is updated when
        // the request succeeds.
        String friendUserId = ((RankEntity) adapter.getData().get(childPosition)).getFriendUserId();
        ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(getActivity()) {
            @Override
            public void onSuccess(Object res) {
                ToastUtils.showToast(getActivity(),res.toString());
                ((RankEntity) adapter.getData().get(childPosition)).setIsFriend(0);
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onError(ApiException ex) {
                ToastUtils.showToast(getActivity(),ex.getErrorMsg());
                // Rebinding after a failure resets the checkbox from the unchanged data, which
                // undoes the tap.
                adapter.notifyDataSetChanged();
            }
        };
        Map<String,Object> params = new HashMap<>();
        params.put("friendUserId",friendUserId);
        params.put("type","1");
        addSubscription(subscriber);
        HttpMethods.getInstance().addFriend(subscriber,params);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the profile page started with this request code gives the selected row
        // the same isFriend 0 state as a successful add-friend request.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            ((RankEntity) adapter.getData().get(adapter.getSelectedPosition())).setIsFriend(0);
            adapter.notifyDataSetChanged();
        }

    }
}

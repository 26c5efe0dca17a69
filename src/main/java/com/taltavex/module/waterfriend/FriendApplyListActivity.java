/*
 * Lists incoming friend requests in a pull-to-refresh list and lets the user accept or refuse each
 * one. Pulling down resets the page to 1 and reloads, and reaching the last item asks for the next
 * page once the load-more footer is attached. Both paths go through initNetData(boolean), whose
 * subscriber either fills the list or shows an empty or no-more state. A click on a row button
 * stores that row's views and friend id in fields, which the accept or refuse callback reads when
 * the server answers.
 */
package com.taltavex.module.waterfriend;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.dao.PushDataDao;
import com.taltavex.entity.FriendEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.waterfriend.adapter.FriendApplyAdapter;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.view.LoadMoreFooter2;
import com.taltavex.view.RefreshHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendApplyListActivity extends BaseActivity implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase
        .OnRefreshListener, BaseRecyclerAdapter.OnItemChildClickListener {

    @Bind(R.id.friend_apply_recycler)
    PullToRefreshRecyclerView mRefreshRecyclerView;
    @Bind(R.id.rl_empty)
    RelativeLayout emptyLayout;
    @Bind(R.id.iv_empty)
    ImageView emptyImg;
    @Bind(R.id.tv_empty)
    TextView emptyText;
    private WrapRecyclerView recyclerView;
    private FriendApplyAdapter adapter;
    /**
     * Page of the list last requested: 1 after a refresh, raised before each load-more request and
     * lowered again if that request fails.
     */
    private int page = 1;
    private LoadMoreFooter2 loadMoreFooter;
    /**
     * itemLayout, itemText and selectedFriendId are overwritten on every row button click and read
     * by the accept or refuse callback when its response arrives.
     */
    private View itemLayout;
    private TextView itemText;
    private int selectedFriendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_apply_list);
    }

    @Override
    public void initData() {
        setTitle("新好友");
        mRefreshRecyclerView.setHeaderLayout(new RefreshHeaderView(this));
        loadMoreFooter = new LoadMoreFooter2(this);
        mRefreshRecyclerView.setOnRefreshListener(this);

        recyclerView = mRefreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FriendApplyAdapter(this, new ArrayList<FriendEntity>());
        adapter.addChildClickListener(R.id.friend_apply_item_accept, this);
        adapter.addChildClickListener(R.id.friend_apply_item_refuse, this);
        recyclerView.setAdapter(adapter);
        // Removes stored push records of type 2 from the local database when the screen opens.
        PushDataDao.deleteByType(getDBHelper(), 2);
    }

    /**
     * Left empty: network loads here start only from onRefresh and onLastItemVisible.
     */
    @Override
    public void initNetData() {
    }

    public void initNetData(final boolean refresh) {
        ProgressSubscriber subscriber = new ProgressSubscriber<List<FriendEntity>>(this) {
            @Override
            public void onSuccess(List<FriendEntity> entities) {
                onListSuccess(entities);
            }

            public void onListSuccess(List<FriendEntity> data) {
                // A null or empty page is handled by mode. On a refresh the list is hidden behind
                // the empty-state layout; on a later page the footer switches to its no-more state
                // and the existing rows stay.
                if (data == null || data.size() == 0) {
                    // 刷新没数据
                    if (refresh) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImg.setImageResource(R.mipmap.icon_friend_empty);
                        emptyText.setText(R.string.friend_apply_no_data);
                        mRefreshRecyclerView.setVisibility(View.GONE);
                    } else {
                        loadMoreFooter.showNoMore();
                    }
                    return;
                }
                if (refresh) {
                    loadMoreFooter.reset();
                    adapter.setData2(data);
                    emptyLayout.setVisibility(View.GONE);
                    mRefreshRecyclerView.setVisibility(View.VISIBLE);
                    // The footer and last-item listener are attached together, once, and only when
                    // a refresh brings more than 12 rows. With 20 rows both are added; with 12
                    // neither is, so a short list never triggers onLastItemVisible.
                    if (recyclerView.getAdapter().getItemCount() > 12 && !mRefreshRecyclerView.hasSecondFooterLayout()) {
                        mRefreshRecyclerView.setSecondFooterLayout(loadMoreFooter);
                        mRefreshRecyclerView.setOnLastItemVisibleListener(FriendApplyListActivity.this);
                    }
                } else {
                    // Later pages are appended, and resetting the footer lets the next last-item
                    // event load again.
                    adapter.addData(data);
                    loadMoreFooter.reset();
                }
            }

            @Override
            public void onError(ApiException e) {
                if (refresh) {
                    super.onError(e);
                } else {
                    // Undoing the increment from onLastItemVisible means the next scroll to the
                    // end asks for the same page again. For example, if page 3 fails, page drops
                    // back to 2 and the next scroll requests 3 once more.
                    page--;
                    loadMoreFooter.showError();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Load-more requests are tracked by the footer instead, so only refresh requests
                // end the pull-to-refresh state.
                if (refresh) {
                    mRefreshRecyclerView.onRefreshComplete();
                }
            }
        };
        Map map = new HashMap<>();
        map.put("page", page + "");
        subscriber.setNeddProgress(false);
        addRequest(subscriber);
        HttpMethods.getInstance().getFriendApplyList(subscriber, map);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        page = 1;
        initNetData(true);
    }

    @Override
    public void onLastItemVisible() {
        // The footer's state is the paging guard: a success resets it, an empty page shows no-more
        // and a failure shows the error state.
        if (loadMoreFooter.canLoadMore() && !loadMoreFooter.isLoading()) {
            loadMoreFooter.showLoading();
            // The page number rises before the request; no other page is asked for until it
            // returns.
            page++;
            initNetData(false);
        }
    }

    @Override
    public void onItemChildClick(RecyclerView.ViewHolder holder, int viewId, int position) {
        FriendApplyAdapter.ApplyViewHolder applyViewHolder = (FriendApplyAdapter.ApplyViewHolder) holder;
        itemLayout = applyViewHolder.findView(R.id.friend_apply_item_layout);
        itemText = (TextView) applyViewHolder.findView(R.id.friend_apply_item_text);
        // position indexes the adapter's data list directly, so the row's entity supplies the
        // friend id sent to the server.
        FriendEntity friendEntity = (FriendEntity) adapter.getData().get(position);
        selectedFriendId = friendEntity.getFriendId();

        // Any child click other than accept is treated as refuse; only these two ids are
        // registered in initData.
        if (viewId == R.id.friend_apply_item_accept) {//同意
            acceptApply();
        } else {// 拒绝
            refuseApply2();
        }

    }

    private void acceptApply() {
        AnalyticsUtils.onEvent(this, "mine_friends_acceptBtn");
        ProgressSubscriber subscriber = new ProgressSubscriber<FriendEntity>(this) {
            @Override
            public void onSuccess(FriendEntity entity) {
                onAcceptSuccess(entity);
            }

            public void onAcceptSuccess(FriendEntity entity) {
                itemLayout.setVisibility(View.GONE);
                itemText.setVisibility(View.VISIBLE);
                // The row's buttons are swapped for a status text, and RESULT_OK tells the calling
                // screen that a friend was added; refusing sets no result.
                itemText.setText("已添加");
                setResult(RESULT_OK);
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("friendId", String.valueOf(selectedFriendId));
        // Status 1 goes to passOrRefuseApply, while refuseApply2 sends status 2 to the refuseApply
        // call instead.
        map.put("status", "1");
        addRequest(subscriber);
        HttpMethods.getInstance().passOrRefuseApply(subscriber, map);
    }

    //拒绝好友申请
    private void refuseApply2() {
        ProgressSubscriber subscriber = new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                itemText.setVisibility(View.VISIBLE);
                itemLayout.setVisibility(View.GONE);
                itemText.setText("已拒绝");
            }
        };
        Map<String, Object> map = new HashMap<>();
        map.put("friendId", String.valueOf(selectedFriendId));
        map.put("status", "2");
        addRequest(subscriber);
        HttpMethods.getInstance().refuseApply(subscriber, map);
    }


    @Override
    protected void onResume() {
        super.onResume();
        stopRefreshAfterDelay();
    }

    /**
     * Waits 300 ms inside compute, then in accept calls setRefreshing on the pull-to-refresh view
     * if it is still bound; this runs on every resume.
     */
    private void stopRefreshAfterDelay() {
        RxUtils.runAsync(new RxUtils.AsyncWork() {
            @Override
            public Object compute() {
                // 延迟300毫秒
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void accept(Object o) {
                if (mRefreshRecyclerView != null) {
                    mRefreshRecyclerView.setRefreshing();
                }
            }
        });
    }
}

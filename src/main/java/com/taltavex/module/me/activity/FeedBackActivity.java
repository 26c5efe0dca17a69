/*
 * Shows the user's feedback history in a paged pull-to-refresh list and lets them submit new
 * feedback. initData wires the list, its adapter and this activity as refresh listener. Each
 * onResume waits 300 ms and starts a refresh, which resets pageNo to 1 and loads the first page
 * through initHelpList. Once the footer is attached, scrolling to the end pulls later pages;
 * pageNo and loadingMore are shared between the scroll handler and the request callbacks. A
 * successful submit clears the input and reloads page 1.
 */
package com.taltavex.module.me.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.R;
import com.taltavex.dao.PushDataDao;
import com.taltavex.entity.FeedBackListEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.me.adapter.FeedHelpAdapter;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.KeyboardAdjuster;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.view.LoadMoreFooter2;
import com.taltavex.view.RefreshHeaderView;
import com.taltavex.widget.EditTextContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 反馈
 */
public class FeedBackActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener, PullToRefreshBase.OnLastItemVisibleListener, FeedHelpAdapter.OnHelpSendClickListener {
    @Bind(R.id.feed_back_recycler)
    PullToRefreshRecyclerView mRefreshRecyclerView; // 下拉刷新控件
    private FeedHelpAdapter adapter;
    private LoadMoreFooter2 footerView;
    private WrapRecyclerView recyclerView;
    /**
     * Page number sent with the next list request. It starts at 1, is raised before a load-more
     * request and is lowered again if that request fails.
     */
    private int pageNo = 1;
    /**
     * True while a load-more request is pending, so repeated last-item callbacks don't start a
     * second request.
     */
    private boolean loadingMore;

    @Bind(R.id.feed_back_edit)
    EditTextContent feedBackEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        KeyboardAdjuster.attach(this, recyclerView);
    }

    @Override
    public void initData() {
        setTitle("问题反馈");
        mRefreshRecyclerView.setHeaderLayout(new RefreshHeaderView(this));
        footerView = new LoadMoreFooter2(this);
        mRefreshRecyclerView.setOnRefreshListener(this);
        // The inner list comes from the refresh view, so this must run after mRefreshRecyclerView
        // is bound.
        recyclerView = (WrapRecyclerView) mRefreshRecyclerView.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FeedHelpAdapter(this, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClick(this);


    }

    @Override
    public void initNetData() {

    }

    @OnClick(R.id.feed_back_commit)
    public void feedCommitClick() {
        // Whitespace-only input trims to empty and is rejected with a toast before any request is
        // made.
        String content = feedBackEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入反馈内容!", Toast.LENGTH_SHORT).show();
            return;
        }
        ProgressSubscriber subscriber = new ProgressSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object entity) {
                feedBackEdit.setText("");
                ToastUtils.show(FeedBackActivity.this, "发送反馈成功!");
                // Reloads the list from the first page so the new feedback appears.
                pageNo = 1;
                initHelpList(true);
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(feedBackEdit.getWindowToken(), 0);
            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.show(FeedBackActivity.this, "发送反馈失败!");
            }
        };
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("helpContent", content);
        addRequest(subscriber);
        HttpMethods.getInstance().askForHelp(subscriber, map);
    }

    /**
     * 获取反馈列表
     *
     * @param isRefresh 是否刷新
     */
    public void initHelpList(final boolean isRefresh) {
        ProgressSubscriber<List<FeedBackListEntity>> subscriber = new ProgressSubscriber<List<FeedBackListEntity>>(this) {
            @Override
            public void onSuccess(List<FeedBackListEntity> objects) {
                handleList(objects);
            }

            public void handleList(List<FeedBackListEntity> objects) {
                // Runs on every successful load, even an empty page: stored push records of type 9
                // are cleared and the feedback event is posted before the data is checked.
                PushDataDao.deleteByType(getDBHelper(), 9);
                // 发送反馈消息事件
                EventBus.getDefault().post("", "action_message_feedback");
                // An empty or null page marks the footer as having no more data and returns. On a
                // refresh, the adapter keeps whatever it already shows.
                if (null == objects || objects.size() == 0) {
                    footerView.showNoMore(); // 没有数据了
                    return;
                }
                if (isRefresh) {
                    footerView.reset();
                    adapter.setFeedbacks(objects);
                    // 加载更多事件
                    if (recyclerView.getAdapter().getItemCount() > 22 && !mRefreshRecyclerView.hasSecondFooterLayout()) {
                        mRefreshRecyclerView.setSecondFooterLayout(footerView);
                        mRefreshRecyclerView.setOnLastItemVisibleListener(FeedBackActivity.this);
                    }
                } else {
                    // Later pages are appended to the current list instead of replacing it.
                    adapter.addFeedbacks(objects);
                }
            }

            @Override
            public void onError(ApiException e) {
                if (isRefresh) {
                    super.onError(e);
                } else {
                    // Undoes the increment from onLastItemVisible so the same page is requested
                    // again. At page 2, a scroll raises pageNo to 3; a failure brings it back to
                    // 2, and the next scroll requests 3 again.
                    pageNo--;
                    // Cleared here as well as in onCompleted, so a failed page does not leave
                    // paging locked.
                    loadingMore = false;
                    footerView.showError();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Refreshes end the pull-to-refresh animation; page loads only release the
                // loadingMore guard.
                if (isRefresh) {
                    mRefreshRecyclerView.onRefreshComplete();
                } else {
                    loadingMore = false;
                }
            }
        };
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", pageNo + "");
        // List loads turn setNeddProgress off, while the submit request keeps the subscriber's
        // default.
        subscriber.setNeddProgress(false);
        addRequest(subscriber);
        HttpMethods.getInstance().getFeedHelpList(subscriber, map);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        pageNo = 1;
        initHelpList(true);
    }

    /**
     * 加载更多事件
     */
    @Override
    public void onLastItemVisible() {
        // Both the footer state and loadingMore must allow it, so a no-more footer or a pending
        // page stops further requests.
        if (footerView.canLoadMore() && !loadingMore) {
            if (!footerView.isLoading()) {
                footerView.showLoading();
            }
            // pageNo is raised before the request because initHelpList reads it when building the
            // request map.
            pageNo++;
            loadingMore = true;
            initHelpList(false);
        }
    }

    @Override
    public void onHelpSendClick(CheckBox checkHelp, TextView helpText) {
        // Toggles one item's help text and keeps the checkbox in step. Hidden text becomes visible
        // and checked; visible text becomes hidden and unchecked.
        if (helpText.getVisibility() == View.GONE) {
            helpText.setVisibility(View.VISIBLE);
            checkHelp.setChecked(true);
        } else {
            helpText.setVisibility(View.GONE);
            checkHelp.setChecked(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initNetData is empty, so this delayed refresh is the lifecycle path that loads the list.
        // It runs again on every return to the screen.
        startDelayedRefresh();
    }

    // 延迟300毫秒后调用刷新控件
    private void startDelayedRefresh() {
        RxUtils.runAsync(new RxUtils.AsyncWork() {
            @Override
            public Object compute() {
                try {
                    // compute only waits 300 ms. accept then calls setRefreshing on the refresh
                    // view, which in this pull-to-refresh library leads to onRefresh and a
                    // first-page load.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void accept(Object result) {
                // unbind sets this field to null, so the check skips the refresh if that happened
                // during the delay.
                if (mRefreshRecyclerView != null) {
                    mRefreshRecyclerView.setRefreshing();
                }
            }
        });
    }
}

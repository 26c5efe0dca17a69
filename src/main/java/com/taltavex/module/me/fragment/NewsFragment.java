/*
 * Shows one of three message lists in a pull-to-refresh list: index 0 uses the personal message
 * adapter, 1 the system notice adapter and 2 the private letter adapter, chosen by the index
 * passed to newInstance. When lazyLoadData2 runs, setupAdapter installs the matching adapter and
 * posts a delayed handler message; handleMessage sets the list refreshing, which reaches onRefresh
 * and requests page 1. Reaching the last item requests the next page through the same loader with
 * isRefresh false, and all loaders share the page and loadingMore fields. A click opens a notice's
 * detail or a chat, and a long click on a private letter offers to delete it.
 */
package com.taltavex.module.me.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.dao.PushDataDao;
import com.taltavex.entity.MineMsgEntity;
import com.taltavex.entity.PrivateMsgEntity;
import com.taltavex.entity.SystemMsgEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.module.me.adapter.MineMsgAdapter;
import com.taltavex.module.me.adapter.PrivateLetterAdapter;
import com.taltavex.module.me.adapter.SystemMsgAdapter;
import com.taltavex.module.me.activity.SysNewsDetailActivity;
import com.taltavex.module.watercircle.activity.PrivateMsgActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.view.LoadMoreFooter2;
import com.taltavex.view.RefreshHeaderView;
import com.taltavex.widget.CustomDialog;
import com.taltavex.widget.LazyLoadFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * Acts as its own Handler callback, refresh listener, last-item listener and item click listeners,
 * so every list event arrives at this one instance.
 */
public class NewsFragment extends LazyLoadFragment implements Handler.Callback, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnItemLongClickListener {

    @Bind(R.id.mine_news_refresh_recycler)
    PullToRefreshRecyclerView mRefreshRecyclerView;
    @Bind(R.id.rl_empty)
    RelativeLayout emptyLayout;
    @Bind(R.id.iv_empty)
    ImageView emptyImg;
    @Bind(R.id.tv_empty)
    TextView emptyText;

    /**
     * Inflated once and reused on later onCreateView calls, so the bound fields, adapter and
     * footer stay the same objects when the view is requested again.
     */
    private View rootView4;

    private MineMsgAdapter mineAdapter;
    private SystemMsgAdapter systemAdapter;
    private PrivateLetterAdapter privateAdapter;

    /**
     * Load-more footer. It is attached under the list only after a refresh yields more than 22
     * items.
     */
    private LoadMoreFooter2 footerLayout;
    private Handler handler;
    private WrapRecyclerView recyclerView;

    private static final String FRAGMENT_INDEX_KEY = "fragment_index";

    /**
     * Stays -1 when the fragment was built without arguments; newInstance stores the real value
     * under FRAGMENT_INDEX_KEY.
     */
    private int fragmentIndex = -1;

    private static final String TAG = "NewsFragment";

    // 跳到系统通知详情页的KEY
    public static final String SYS_NEWS_DETAIL_EXTRA = "SYSNEWSDETAIL";
    // ======================== !LifeCycle ====================================

    public static NewsFragment newInstance(int fragmentIndex) {
        // The index travels in the arguments bundle rather than a constructor, so it is still
        // there when Android recreates the fragment through its no-argument constructor.
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_INDEX_KEY, fragmentIndex);
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void lazyLoadView2() {

    }

    @Override
    protected void lazyLoadData2() {
        // Creating the adapter here also schedules the first refresh, so nothing is fetched until
        // this lazy data hook runs.
        setupAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, binding, reading the index and view setup happen only on the first call;
        // later calls reuse rootView4.
        if (rootView4 == null) {
            rootView4 = inflater.inflate(R.layout.fragment_mine_news, container, false);
            ButterKnife.bind(this, rootView4);
            Bundle args = getArguments();
            if (args != null) {
                fragmentIndex = args.getInt(FRAGMENT_INDEX_KEY);
            }
            // viewCreated is a base-class flag, set here before dispatchLazyLoad is called below.
            viewCreated = true;
            initViews();
        }

        dispatchLazyLoad();

        // A reused view may still sit in the container it was given before, and a View can have
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView4.getParent();
        if (parent != null) {
            parent.removeView(rootView4);
        }
        return rootView4;
    }

    // ============================== !LifeCycle =============================================================

    private void initViews() {
        mRefreshRecyclerView.setHeaderLayout(new RefreshHeaderView(getContext()));
        footerLayout = new LoadMoreFooter2(getContext());
        mRefreshRecyclerView.setOnRefreshListener(this);
        // The adapter and layout manager go on the inner WrapRecyclerView, while the wrapper keeps
        // the refresh header and the footer.
        recyclerView = mRefreshRecyclerView.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created with this class as its callback, so the delayed message from setupAdapter lands
        // in handleMessage.
        handler = new Handler(this);
    }

    /**
     * Next page to request. Refresh sets it to 1, load-more raises it before the request, and a
     * failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * True while a load-more request is outstanding; that request's completion or error clears it.
     */
    private boolean loadingMore;

    /***
     * 加载个人消息列表
     */
    private void loadMineMsg(final boolean isRefresh) {
        ProgressSubscriber<List<MineMsgEntity>> mineMsgSubscriber = new ProgressSubscriber<List<MineMsgEntity>>(getContext()) {
            @Override
            public void onSuccess(List<MineMsgEntity> mineMsgModels) {
                handleResult(mineMsgModels);
            }

            public void handleResult(List<MineMsgEntity> mineMsgModels) {
                // No data means an empty list on a refresh, so the empty layout is shown, or the
                // end of the list on load-more, so the footer shows that there is no more.
                if (mineMsgModels == null || mineMsgModels == null || mineMsgModels.size() == 0) {
                    // 添加提示
                    if (isRefresh) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImg.setImageResource(R.mipmap.icon_message_empty);
                        emptyText.setText(R.string.news_no_data);
                    } else {
                        footerLayout.showNoMore();
                    }
                    return;
                }

                // 第一次请求成功后，刷新推送数据
                if (!lazyDataLoaded) {
                    PushDataDao.deleteByType(NewsFragment.this.getDbHelper(), 1);

                    int remindCount = PushDataDao.countByTypes(NewsFragment.this.getDbHelper(), 8, 11);
                    EventBus.getDefault().post(remindCount, "action_message_remind");
                }
                // Set only once data has arrived, so an empty first response leaves the push
                // cleanup for a later successful load.
                lazyDataLoaded = true;

                if (isRefresh) {
                    emptyLayout.setVisibility(View.GONE);
                    footerLayout.reset();
                    // On a refresh the adapter's list is replaced, and the else branch appends
                    // later pages with addMessages.
                    mineAdapter.setMessages(mineMsgModels);
                    int count = recyclerView.getAdapter().getItemCount();
                    // The footer and the last-item listener are installed once, after a refresh
                    // whose adapter reports more than 22 items; until then, reaching the end of
                    // the list requests nothing.
                    if (count > 22 && !mRefreshRecyclerView.hasSecondFooterLayout()) {
                        mRefreshRecyclerView.setSecondFooterLayout(footerLayout);
                        mRefreshRecyclerView.setOnLastItemVisibleListener(NewsFragment.this);
                    }
                } else {
                    Log.e(TAG, "size:" + mineMsgModels.size());
                    mineAdapter.addMessages(mineMsgModels);
                }
            }

            @Override
            public void onError(ApiException ex) {
                if (isRefresh) {
                    // Refresh errors go to the base subscriber's handling; load-more errors are
                    // handled in the else branch.
                    super.onError(ex);
                } else {
                    loadingMore = false;
                    // Undoing the increment from onLastItemVisible makes the next load-more ask
                    // for the same page: if the request for page 3 fails, page drops back to 2 and
                    // the retry requests 3 again.
                    --page;
                    footerLayout.showError();

                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // After a refresh this ends the pull header's refreshing state; after a load-more,
                // clearing loadingMore lets onLastItemVisible request the next page.
                if (isRefresh) {
                    mRefreshRecyclerView.onRefreshComplete();
                } else {
                    loadingMore = false;
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        // page is read when the request is built, so onRefresh and onLastItemVisible set it before
        // calling a loader.
        params.put("page", "" + page);
        mineMsgSubscriber.setNeddProgress(false);
        addSubscription(mineMsgSubscriber);
        HttpMethods.getInstance().getMineMsgList(mineMsgSubscriber, params);
    }

    /***
     * 加载系统通知列表
     */
    private void loadSystemMsg(final boolean isRefresh) {
        // Follows the same flow as loadMineMsg with the system notice adapter; its first non-empty
        // result deletes push type 8 and counts types 1 and 11.
        ProgressSubscriber<List<SystemMsgEntity>> systemSubscriber = new ProgressSubscriber<List<SystemMsgEntity>>(getContext()) {
            @Override
            public void onSuccess(List<SystemMsgEntity> systemMsgModel) {
                handleResult(systemMsgModel);
            }

            public void handleResult(List<SystemMsgEntity> systemMsgModel) {
                if (systemMsgModel == null || systemMsgModel.size() == 0) {
                    // 添加提示
                    if (isRefresh) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImg.setImageResource(R.mipmap.icon_message_empty);
                        emptyText.setText(R.string.news_no_data);
                    } else {
                        footerLayout.showNoMore();
                    }
                    return;
                }

                // 第一次请求成功后，刷新推送数据
                if (!lazyDataLoaded) {
                    PushDataDao.deleteByType(NewsFragment.this.getDbHelper(), 8);

                    int remindCount = PushDataDao.countByTypes(NewsFragment.this.getDbHelper(), 1, 11);
                    EventBus.getDefault().post(remindCount, "action_message_remind");
                }
                lazyDataLoaded = true;

                if (isRefresh) {
                    emptyLayout.setVisibility(View.GONE);
                    footerLayout.reset();
                    systemAdapter.setMessages(systemMsgModel);
                    int count = recyclerView.getAdapter().getItemCount();
                    if (count > 22 && !mRefreshRecyclerView.hasSecondFooterLayout()) {
                        mRefreshRecyclerView.setSecondFooterLayout(footerLayout);
                        mRefreshRecyclerView.setOnLastItemVisibleListener(NewsFragment.this);
                    }
                } else {
                    systemAdapter.addMessages(systemMsgModel);
                }
            }

            @Override
            public void onError(ApiException ex) {
                if (isRefresh) {
                    super.onError(ex);
                } else {
                    loadingMore = false;
                    --page;
                    footerLayout.showError();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (isRefresh) {
                    mRefreshRecyclerView.onRefreshComplete();
                } else {
                    loadingMore = false;
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("page", "" + page);
        systemSubscriber.setNeddProgress(false);
        addSubscription(systemSubscriber);
        HttpMethods.getInstance().getSystemMsgList(systemSubscriber, params);
    }

    /***
     * 加载私信列表
     */
    private void loadPrivateMsg(final boolean isRefresh) {
        // Follows the same flow as loadMineMsg for private letters, with its own empty text; its
        // first non-empty result deletes push type 11, counts types 1 and 8, and also posts 0
        // under the action_message_pivremind tag.
        ProgressSubscriber<List<PrivateMsgEntity>> privateSubscriber = new ProgressSubscriber<List<PrivateMsgEntity>>(getContext()) {
            @Override
            public void onSuccess(List<PrivateMsgEntity> privateLetterModels) {
                handleResult(privateLetterModels);
            }

            public void handleResult(List<PrivateMsgEntity> privateLetterModels) {
                if (privateLetterModels == null || privateLetterModels.size() == 0) {
                    // 添加提示
                    if (isRefresh) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImg.setImageResource(R.mipmap.icon_message_empty);
                        emptyText.setText(R.string.private_letter_no_data);
                    } else {
                        footerLayout.showNoMore();
                    }
                    return;
                }

                // 第一次请求成功后，刷新推送数据
                if (!lazyDataLoaded) {
                    PushDataDao.deleteByType(NewsFragment.this.getDbHelper(), 11);

                    int remindCount = PushDataDao.countByTypes(NewsFragment.this.getDbHelper(), 1, 8);
                    EventBus.getDefault().post(remindCount, "action_message_remind");
                    EventBus.getDefault().post(0, "action_message_pivremind");
                }
                lazyDataLoaded = true;

                if (isRefresh) {
                    emptyLayout.setVisibility(View.GONE);
                    footerLayout.reset();
                    privateAdapter.setLetters(privateLetterModels);
                    int count = recyclerView.getAdapter().getItemCount();
                    if (count > 22 && !mRefreshRecyclerView.hasSecondFooterLayout()) {
                        mRefreshRecyclerView.setSecondFooterLayout(footerLayout);
                        mRefreshRecyclerView.setOnLastItemVisibleListener(NewsFragment.this);
                    }
                } else {
                    privateAdapter.addLetters(privateLetterModels);
                }
            }

            @Override
            public void onError(ApiException ex) {
                if (isRefresh) {
                    super.onError(ex);
                } else {
                    loadingMore = false;
                    --page;
                    footerLayout.showError();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (isRefresh) {
                    mRefreshRecyclerView.onRefreshComplete();
                } else {
                    loadingMore = false;
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("page", "" + page);
        privateSubscriber.setNeddProgress(false);
        addSubscription(privateSubscriber);
        HttpMethods.getInstance().getPrivateMsgList(privateSubscriber, params);
    }

    /***
     * 修改系统通知的阅读状态
     */
    private void markSystemMsgRead(int textId) {
        // The response is ignored, because onItemClick has already updated the local read flag
        // before sending this request.
        ProgressSubscriber<Object> systemReadSubscriber = new ProgressSubscriber<Object>(getContext()) {
            @Override
            public void onSuccess(Object obj) {

            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("textId", "" + textId);
        params.put("resourceType", "1");
        params.put("command", "10001.206");
        systemReadSubscriber.setNeddProgress(false);
        addSubscription(systemReadSubscriber);
        HttpMethods.getInstance().redSystemMsg(systemReadSubscriber, params);

    }

    /***
     * 删除私信
     */
    private void deletePrivateMsg(final int position, String letterId) {
        // The row is removed only after the server accepts the delete, at the position captured
        // when the row was long-clicked.
        ProgressSubscriber deleteSubscriber = new ProgressSubscriber<Object>(getContext()) {
            @Override
            public void onSuccess(Object obj) {
                privateAdapter.getData().remove(position);
                privateAdapter.notifyDataSetChanged();
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("letterId", letterId);
        // Unlike the loaders, this subscriber keeps its default progress setting, because
        // setNeddProgress is not called.
        addSubscription(deleteSubscriber);
        HttpMethods.getInstance().delPrivateMsg(deleteSubscriber, params);
    }

    // ============================== Fragment Functional methods ============================================


    private void setupAdapter() {
        // Each adapter starts with an empty list that the first refresh fills. Only the system and
        // private adapters report clicks, and only the private adapter reports long clicks.
        switch (fragmentIndex) {
            case 0:
                mineAdapter = new MineMsgAdapter(getContext(), new ArrayList<MineMsgEntity>());
                recyclerView.setAdapter(mineAdapter);
                break;
            case 1:
                systemAdapter = new SystemMsgAdapter(getContext(), new ArrayList<SystemMsgEntity>());
                recyclerView.setAdapter(systemAdapter);
                systemAdapter.setRecyclerItemClickListener(this);
                break;
            case 2:
                privateAdapter = new PrivateLetterAdapter(getContext(), new ArrayList<PrivateMsgEntity>());
                recyclerView.setAdapter(privateAdapter);
                privateAdapter.setRecyclerItemClickListener(this);
                privateAdapter.setRecyclerItemLongClickListener(this);
                break;
        }
        // After 300 ms the message reaches handleMessage, which sets the list refreshing; that
        // refresh is what loads page 1.
        handler.sendEmptyMessageDelayed(1, 300);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any message starts a refresh because msg.what is not checked, and the null check covers
        // the bound field being unset.
        if (mRefreshRecyclerView != null) {
            mRefreshRecyclerView.setRefreshing();
        }
        // Returning false lets the Handler's own handleMessage run as well; a plain, unsubclassed
        // Handler does nothing there.
        return false;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Setting page before calling the loader makes every refresh request page 1. Any index
        // other than 0 or 1 loads private letters.
        page = 1;
        if (fragmentIndex == 0) {
            loadMineMsg(true);
        } else if (fragmentIndex == 1) {
            loadSystemMsg(true);
        } else {
            loadPrivateMsg(true);
        }
    }

    @Override
    public void onLastItemVisible() {
        // Ignored while the base class's visibleToUser flag is false.
        if (!visibleToUser) {
            return;
        }
        // The footer's own state decides whether more pages may be requested at all.
        if (!footerLayout.canLoadMore() || loadingMore) {
            return;
        }
        // A pending load-more blocks further last-item events, so each page is requested once
        // and in order.
        if (!footerLayout.isLoading()) {
            footerLayout.showLoading();
        }

        loadingMore = true;
        // page rises before the loader reads it: once page 1 is shown, this requests page 2.
        ++page;

        if (fragmentIndex == 0) {
            loadMineMsg(false);
        } else if (fragmentIndex == 1) {
            loadSystemMsg(false);
        } else {
            loadPrivateMsg(false);
        }

    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, final int position) {
        // Only one adapter is set per fragment, so the holder type identifies which list was
        // clicked.
        if (viewHolder instanceof SystemMsgAdapter.SystemMsgViewHolder) {
            ((SystemMsgEntity) systemAdapter.getData().get(position)).setIsRead(0);
            // The read state is also sent to the server, so a reload shows the notice as read.
            markSystemMsgRead(((SystemMsgEntity) systemAdapter.getData().get(position)).getTextId());
            // The list redraws with the changed flag before the detail screen opens.
            systemAdapter.notifyDataSetChanged();
            Intent intent = new Intent(getContext(), SysNewsDetailActivity.class);
            // The entity is passed as a Serializable extra under SYS_NEWS_DETAIL_EXTRA, so
            // SystemMsgEntity has to implement Serializable or this cast throws.
            intent.putExtra(SYS_NEWS_DETAIL_EXTRA, (Serializable) systemAdapter.getData().get(position));
            startActivity(intent);
        } else if (viewHolder instanceof PrivateLetterAdapter.PrivateLetterViewHolder) {
            // The chat screen receives the letter's receiveUserId and userNick as friend_id and
            // friend_name.
            Intent privateIntent = new Intent(context, PrivateMsgActivity.class);
            privateIntent.putExtra("friend_id", privateAdapter.getData().get(position).getReceiveUserId());
            privateIntent.putExtra("friend_name", privateAdapter.getData().get(position).getUserNick());
            startActivity(privateIntent);
        }
    }

    @Override
    public void onItemLongClick(final RecyclerView.ViewHolder holder, final int position) {
        // Only the private letter adapter registers this listener, so position indexes
        // privateAdapter's data.
        CustomDialog.Builder dialog = new CustomDialog.Builder(context);
        dialog.setMessage3("确定删除么?");
        dialog.setPositiveButton("取消", null);
        // Deletion is wired to the negative button, which carries the confirm label; the positive
        // button, which carries the cancel label, has no listener.
        dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The letter id is read when the button is tapped, and the same position is used
                // to remove the row once the server replies.
                deletePrivateMsg(position, privateAdapter.getData().get(position).getLetterId());
                dialog.dismiss();
            }
        });
        dialog.show2();
    }
}

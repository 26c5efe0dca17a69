/*
 * Fragment for one tab of the task screen, listing daily tasks (tab index 0) or medal tasks (tab
 * index 1) in a pull-to-refresh list. The tab index comes from the arguments written by
 * newInstance and chooses which adapter setupAdapter builds and which loader, click branch and
 * count branch run. A delayed handler message starts the first refresh once the views exist. The
 * loaders fill or extend the adapter, switch between the list, the empty view and the footer
 * states, and report the number of finished but unclaimed tasks to the host, which is cast
 * directly to DrinkWaterTaskActivity. Button clicks reach onItemChildClick and lead to accepting,
 * claiming or forwarding.
 */
package com.taltavex.module.drinkwater.task;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.taltavex.entity.DailyTaskEntity;
import com.taltavex.entity.MedalEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.module.me.fragment.LazyFragment;
import com.taltavex.module.me.view.MedalPopup;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.SoundManager;
import com.taltavex.utils.ToastUtils;
import com.taltavex.view.LoadMoreFooter2;
import com.taltavex.view.RefreshHeaderView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 日常任务、勋章任务列表碎片
 */
public class DrinkWaterTaskFragment extends LazyFragment implements Handler.Callback, PullToRefreshBase.OnRefreshListener, PullToRefreshBase.OnLastItemVisibleListener,
        BaseRecyclerAdapter.OnItemChildClickListener {
    private static final String ARG_FRAGMENT_INDEX = "fragment_index";

    /**
     * Kept across onCreateView calls so the view, its bindings and its adapter are built only once
     * per fragment instance.
     */
    private View rootView3;

    @Bind(R.id.mine_news_refresh_recycler)
    PullToRefreshRecyclerView mRefreshRecyclerView;
    @Bind(R.id.rl_empty)
    RelativeLayout emptyLayout;
    @Bind(R.id.iv_empty)
    ImageView emptyImg;
    @Bind(R.id.tv_empty)
    TextView emptyText;

    /**
     * Stays -1 when no arguments were set; setupAdapter then creates no adapter.
     */
    private int tabIndex = -1;
    private boolean initialized;

    private DailyTaskAdapter dailyTaskAdapter;
    private MedalTaskAdapter medalAdapter;
    private LoadMoreFooter2 footerView;
    private WrapRecyclerView recyclerView;
    private MedalPopup medalDialog;
    /**
     * Raised by onLastItemVisible before a load-more request and lowered again when that request
     * fails; onRefresh resets it to 1.
     */
    private int page = 1;
    /**
     * Request code passed to the host's startActivityForResult, so any result goes to the activity
     * and not to this fragment.
     */
    private final int requestCode = 1000;
    private boolean hasData;


    public Handler uiHandler;
    
    public static DrinkWaterTaskFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_FRAGMENT_INDEX, index);
        DrinkWaterTaskFragment fragment = new DrinkWaterTaskFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view is reused. Binding must come before initViews because
        // initViews uses the bound list, and initViews must come before setupAdapter because
        // setupAdapter needs recyclerView and uiHandler.
        if (rootView3 == null) {
            rootView3 = inflater.inflate(R.layout.fragment_mine_news, container, false);
            ButterKnife.bind(this, rootView3);
            Bundle bundle = getArguments();
            if (bundle != null) {
                tabIndex = bundle.getInt(ARG_FRAGMENT_INDEX);
            }
            initialized = true;
            initViews();
            setupAdapter();
        }
        ViewGroup parent = (ViewGroup) rootView3.getParent();
        // A reused view may still be attached to the container it was first added to, and Android
        // refuses to add a view that already has a parent.
        if (parent != null) {
            parent.removeView(rootView3);
        }
        return rootView3;
    }

    // 初始化界面
    private void initViews() {
        // The handler is created with this fragment as its callback, so delayed messages from
        // setupAdapter end in handleMessage.
        mRefreshRecyclerView.setHeaderLayout(new RefreshHeaderView(getContext()));
        footerView = new LoadMoreFooter2(getContext());
        mRefreshRecyclerView.setOnRefreshListener(this);
        recyclerView = (WrapRecyclerView) mRefreshRecyclerView.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        uiHandler = new Handler(this);

        medalDialog = new MedalPopup(getActivity());
    }


    //  加载日常任务
    private void loadDailyTasks( final boolean refresh) {
        // In the subscriber, refresh true means a pull-to-refresh that replaces the rows, and
        // false means a load-more that appends them.
        ProgressSubscriber<List<DailyTaskEntity>> subscriber = new ProgressSubscriber<List<DailyTaskEntity>>(getContext()) {
            @Override
            public void onSuccess(List<DailyTaskEntity> dailyTasks) {
                if (dailyTasks != null && dailyTasks != null && dailyTasks.size() != 0) {
                    // Whatever the tab, the count sent to the host is taken from the list that
                    // matches tabIndex.
                    hasData = true;
                    if (refresh) {
                        emptyLayout.setVisibility(View.GONE);
                        footerView.reset();
                        dailyTaskAdapter.replaceTasks(dailyTasks);
                    } else {
                        dailyTaskAdapter.appendTasks(dailyTasks);
                        footerView.reset();
                    }

                    // For example, daily rows with job status 1 and apply status 1, 1 and 0 give a
                    // count of 1 for the host.
                    if (tabIndex == 0) {
                        ((DrinkWaterTaskActivity) getActivity()).loadDataSuccess(tabIndex, countPendingAwards(dailyTaskAdapter.getData(), null));
                    } else {
                        ((DrinkWaterTaskActivity) getActivity()).loadDataSuccess(tabIndex, countPendingAwards(null, medalAdapter.getData()));
                    }
                } else {
                    ((DrinkWaterTaskActivity) getActivity()).loadDataSuccess(tabIndex, 0);
                    // On an empty result, a refresh shows the empty view, while a load-more only
                    // tells the footer there are no more rows.
                    if (refresh) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImg.setImageResource(R.mipmap.icon_task_empty);
                        emptyText.setText(R.string.task_no_data);
                    } else {
                        footerView.showNoMore();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                ((DrinkWaterTaskActivity) getActivity()).loadDataSuccess(tabIndex, 0);
                // A refresh error goes to the base subscriber's handling; a load-more error undoes
                // the page increment and puts the footer into its error state.
                if (refresh) {
                    super.onError(e);
                } else {
                    page--;
                    footerView.showError();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Only a refresh stops the pull-to-refresh spinner; a load-more's progress is
                // shown by the footer.
                if (refresh) {
                    mRefreshRecyclerView.onRefreshComplete();
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("command", "45001.207");
        subscriber.setNeddProgress(false);
        // The subscriber is registered with the fragment before the request is made.
        addSubscription(subscriber);
        HttpMethods.getInstance().getDailyTask(subscriber, params);
    }

    // 加载勋章任务
    private void loadMedalTasks( final boolean refresh) {
        // Same flow as loadDailyTasks, applied to the medal adapter and the medal list request.
        ProgressSubscriber<List<MedalEntity>> subscriber = new ProgressSubscriber<List<MedalEntity>>(getContext()) {
            @Override
            public void onSuccess(List<MedalEntity> medalEntities) {
                if (medalEntities != null && medalEntities.size() != 0) {
                    hasData = true;
                    if (refresh) {
                        emptyLayout.setVisibility(View.GONE);
                        footerView.reset();
                        // On success the count reported to the host follows the same rule as in
                        // loadDailyTasks.
                        medalAdapter.replaceData(medalEntities);
                    } else {
                        medalAdapter.appendData(medalEntities);
                        footerView.reset();
                    }

                    if (tabIndex == 0) {
                        ((DrinkWaterTaskActivity) getActivity()).loadDataSuccess(tabIndex, countPendingAwards(dailyTaskAdapter.getData(), null));
                    } else {
                        ((DrinkWaterTaskActivity) getActivity()).loadDataSuccess(tabIndex, countPendingAwards(null, medalAdapter.getData()));
                    }
                } else {
                    ((DrinkWaterTaskActivity) getActivity()).loadDataSuccess(tabIndex, 0);
                    if (refresh) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyImg.setImageResource(R.mipmap.icon_task_empty);
                        emptyText.setText(R.string.task_no_data);
                    } else {
                        footerView.showNoMore();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                ((DrinkWaterTaskActivity) getActivity()).loadDataSuccess(tabIndex, 0);
                // As in loadDailyTasks, a load-more failure moves the page number back to the
                // value it had before the request.
                if (refresh) {
                    super.onError(e);
                } else {
                    page--;
                    footerView.showError();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (refresh) {
                    mRefreshRecyclerView.onRefreshComplete();
                }
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("command", "45000.207");
        subscriber.setNeddProgress(false);
        addSubscription(subscriber);
        HttpMethods.getInstance().getMedalList(subscriber, params);
    }


    /**
     * Left empty: the first load is started by the delayed handler message sent at the end of
     * setupAdapter, not by this callback.
     */
    @Override
    protected void lazyLoad() {
    }

    private void setupAdapter() {
        // Only the matching adapter is created, so the adapter field for the other tab stays null
        // for the lifetime of this fragment.
        switch (tabIndex) {
            case 0:
                dailyTaskAdapter = new DailyTaskAdapter(getContext(), null);
                recyclerView.setAdapter(dailyTaskAdapter);
                dailyTaskAdapter.setClickMode(3);
                // Button clicks are routed to onItemChildClick. For medal rows, the medal image
                // also gets a listener, which shows the medal popup.
                dailyTaskAdapter.addChildClickListener(R.id.task_dailytask_btn, this);
                break;
            case 1:
                medalAdapter = new MedalTaskAdapter(getContext(), null);
                recyclerView.setAdapter(medalAdapter);
                medalAdapter.setClickMode(3);
                medalAdapter.addChildClickListener(R.id.task_medaltask_btn, this);
                medalAdapter.addChildClickListener(R.id.task_medaltask_medalImg, this);
                break;
        }

        //默认加载一次数据
        uiHandler.sendEmptyMessageDelayed(1, 300);
    }

    @Override
    public void onRefresh(final PullToRefreshBase refreshView) {
        // A refresh always starts again from page 1. Any tab index other than 0 takes the medal
        // branch.
        page = 1;
        if (tabIndex == 0) {
            loadDailyTasks(true);
        } else {
            loadMedalTasks( true);
        }
    }

    @Override
    public void onLastItemVisible() {
        // visible comes from LazyFragment. showLoading runs before the request, so while it is
        // pending isLoading blocks a second load-more.
        if (visible && footerView.canLoadMore() && !footerView.isLoading()) {
            footerView.showLoading();
            page++;
            if (tabIndex == 0) {
                loadDailyTasks(false);
            } else {
                loadMedalTasks(false);
            }
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Views may already be cleared by unbind when the delayed message arrives. Every message,
        // whatever its what value, starts a refresh.
        if (mRefreshRecyclerView != null)
            mRefreshRecyclerView.setRefreshing();
        // Returning false means the Handler's own handleMessage still runs after this callback.
        return false;
    }

    @Override
    public void onItemChildClick(RecyclerView.ViewHolder holder, int viewType, int position) {
        // The holder type tells which tab's adapter the clicked row belongs to. position indexes
        // that adapter's data list.
        if (holder instanceof DailyTaskAdapter.DailyTaskViewHolder) {
            DailyTaskEntity dailyTaskEntity = (DailyTaskEntity) dailyTaskAdapter.getData().get(position);
            if (dailyTaskEntity.getJobStatus() == 1) {// 领取逻辑
                trackEvent("homepage_dailytaskReceive", dailyTaskEntity.getJobName());
                receiveDailyTaskAward(dailyTaskEntity);
            } else {
                setDailyForwardAction(dailyTaskEntity);
            }
        } else {
            MedalEntity medalEntity = (MedalEntity) medalAdapter.getData().get(position);
            // Here viewType is compared with a child view id, so it holds the id of the clicked
            // child, not a row type.
            if (viewType == R.id.task_medaltask_medalImg) {
                medalDialog.setMedalImg(medalEntity.getMedalPic());
                medalDialog.setMedalName(medalEntity.getMedalName());
                medalDialog.setMedalReq(medalEntity.getMedalRequired());
                // The popup is anchored on a view looked up in the host activity's layout.
                medalDialog.show(getActivity().findViewById(R.id.activity_task));
            } else {
                // A medal whose award is already claimed does nothing when clicked. Otherwise it
                // is accepted first; once accepted, it is claimed if claimable and forwarded if
                // not.
                if (medalEntity.getAwardStatus() == 0) {// 1已领取 0未领取
                    if (medalEntity.getReceiveStatus() == 0) {// 1已接取0未接取
                        trackEvent("homepage_medaltaskGo", medalEntity.getMedalName());
                        fetchMedalTask(medalEntity);
                    } else {
                        //0表示勋章不可领取1表示勋章可领取
                        if (medalEntity.getMedalStatus() == 1) {
                            trackEvent("homepage_medaltaskReceive", medalEntity.getMedalName());
                            receiveMedalAward(medalEntity);
                        } else {
                            setMedalForwardAction(medalEntity);
                        }
                    }
                }

            }
        }
    }

    /**
     * 事件统计
     */
    private void trackEvent(String event, String taskName) {
        // Each event carries a single parameter, taskName.
        HashMap<String, String> params = new HashMap<>();
        params.put("taskName", taskName);
        AnalyticsUtils.onEvent(context, event, params);
    }

    /**
     * 前往动作
     */
    public void setDailyForwardAction(DailyTaskEntity dailyTask) {
        // The tap is tracked and a sound is played before the forward action is decided.
        trackEvent("homepage_dailytaskGo", dailyTask.getJobName());

        SoundManager.getInstance(context).playSound(SoundManager.SoundType.TYPE_GO);

        Intent intent = new Intent();
        // The action is trimmed first, so " close " compares equal to "close".
        String url = dailyTask.getAndroidForwardAction().trim();
        // An empty action means there is nowhere to go: a task with job status 1 is claimed
        // directly, and any other task does nothing.
        if (TextUtils.isEmpty(url)) {
            if (dailyTask.getJobStatus() == 1) {
                receiveDailyTaskAward(dailyTask);

            }
            return;
        }

        // Values starting with http or file open in the in-app web view. Two reserved words either
        // close the host or post two EventBus events. Any other value is taken as a class name in
        // the com.taltavex package.
        if (url.startsWith("http") || url.startsWith("file")) {
            Intent web = new Intent(getActivity(), GlobalWebViewActivity.class);
            web.putExtra(GlobalWebViewActivity.URL, url);
            startActivity(web);
        } else if ("close".equals(url)) {
            getActivity().finish();
        } else if ("sharejingshui".equals(url)) {
            EventBus.getDefault().post("", "action_mainto_cleaner");
            EventBus.getDefault().post("", "action_closeother");
        } else {
            intent.setComponent(new ComponentName("com.taltavex", url));
            ((DrinkWaterTaskActivity) getActivity()).startActivityForResult(intent, requestCode);
        }

    }

    /**
     * 勋章前往动作
     */
    public void setMedalForwardAction(MedalEntity medalEntity) {
        // Same dispatch as setDailyForwardAction but with fewer branches: only an http prefix
        // opens the web view, and there is no EventBus branch, so a file-prefixed value is started
        // as a component.
        trackEvent("homepage_medaltaskGo", medalEntity.getMedalName());

        SoundManager.getInstance(context).playSound(SoundManager.SoundType.TYPE_GO);


        Intent intent = new Intent();
        String url = medalEntity.getAndroidForwardAction().trim();
        if (TextUtils.isEmpty(url)) {
            // With an empty action, only a medal whose status is 1 is claimed; any other medal
            // does nothing.
            if (medalEntity.getMedalStatus() == 1) {
                receiveMedalAward(medalEntity);
            }
            return;
        }
        if (url.startsWith("http")) {
            Intent web = new Intent(getActivity(), GlobalWebViewActivity.class);
            web.putExtra(GlobalWebViewActivity.URL, url);
            startActivity(web);
        } else if ("close".equals(url)) {
            getActivity().finish();
        } else {
            intent.setComponent(new ComponentName("com.taltavex", url));
            ((DrinkWaterTaskActivity) getActivity()).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 勋章接取
     */
    public void fetchMedalTask(final MedalEntity medalEntity) {
        // The local row is updated only after the server accepts, and the forward action follows
        // only then.
        ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(getActivity()) {
            @Override
            public void onSuccess(Object o) {
                // With the status set to 1, the next tap on this medal's button claims it or
                // forwards instead of accepting it again.
                medalEntity.setReceiveStatus(1);
                medalAdapter.notifyDataSetChanged();
                setMedalForwardAction(medalEntity);          //请求成功再跳转
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("medalId", medalEntity.getId());

        addSubscription(subscriber);
        HttpMethods.getInstance().getMedalTask(subscriber, params);
    }

    /**
     * 领取勋章任务奖励
     */
    public void receiveMedalAward(final MedalEntity medalEntity) {
        // The success handler reloads the whole medal list instead of patching one row. That
        // reload also reports the new pending count, then the host refreshes its data and plays
        // the gold animation.
        ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(getActivity()) {
            @Override
            public void onSuccess(Object o) {
                loadMedalTasks(true);
                ((DrinkWaterTaskActivity) getActivity()).initNetData();

                ((DrinkWaterTaskActivity) getActivity()).initGoldPop();
                ((DrinkWaterTaskActivity) getActivity()).startGoldAnim();
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("medalJobId", medalEntity.getMedalJobId());
        params.put("command", "45002.207");

        addSubscription(subscriber);
        HttpMethods.getInstance().getMedalTaskAward(subscriber, params);
    }

    /**
     * 领取日常任务奖励
     */
    public void receiveDailyTaskAward(final DailyTaskEntity dailyTask) {
        // The success handler shows the server result as a toast and marks the row claimed locally
        // instead of reloading the list.
        ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(getActivity()) {
            @Override
            public void onSuccess(Object o) {
                ToastUtils.show(getActivity(), o.toString());
                // The redraw then shows this row with the claimed label and a disabled button.
                dailyTask.setApplyStatus(1);
                dailyTaskAdapter.notifyDataSetChanged();
                // 领旦成功刷新界面数据
                ((DrinkWaterTaskActivity) getActivity()).initGoldPop();
                ((DrinkWaterTaskActivity) getActivity()).startGoldAnim();
                ((DrinkWaterTaskActivity) getActivity()).initNetData();
                // For example, if two daily tasks were finished but unclaimed, claiming one
                // reports 1 to the host.
                if (tabIndex == 0) {
                    ((DrinkWaterTaskActivity) getActivity()).loadDataSuccess(tabIndex, countPendingAwards(dailyTaskAdapter.getData(), null));
                } else {
                    ((DrinkWaterTaskActivity) getActivity()).loadDataSuccess(tabIndex, countPendingAwards(null, medalAdapter.getData()));
                }

            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("todayJobId", dailyTask.getTodayJobId());
        addSubscription(subscriber);
        HttpMethods.getInstance().getDailyTaskAward(subscriber, params);
    }

    /**
     * 统计等待领取奖励的任务数量
     */
    public int countPendingAwards(List<DailyTaskEntity> dailyTaskEntity, List<MedalEntity> medalNews) {
        // Only the list matching tabIndex is read and the other argument is ignored; a null or
        // empty list, or a tab index that is neither 0 nor 1, gives 0.
        int count = 0;

        if (tabIndex == 0 && dailyTaskEntity != null && !dailyTaskEntity.isEmpty()) {
            for (DailyTaskEntity item : dailyTaskEntity) {
                // A task counts when its job is finished (status 1) and its award has not been
                // claimed.
                if (item.getJobStatus() == 1 && item.getApplyStatus() != 1) {
                    count++;
                }
            }
        }

        if (tabIndex == 1 && medalNews != null && !medalNews.isEmpty()) {
            for (MedalEntity item : medalNews) {
                // A medal counts when it is claimable (status 1) and its award has not been
                // claimed.
                if (item.getMedalStatus() == 1 && item.getAwardStatus() != 1) {
                    count++;
                }
            }
        }
        return count;
    }

}

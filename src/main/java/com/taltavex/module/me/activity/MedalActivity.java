/*
 * Shows a user's medal wall as a pull-to-refresh list. initData wires up the list, adapter and
 * title, and posts a delayed message; the handler for that message starts the refresh, and the
 * refresh listener sends the network request. A response either fills the adapter with medal
 * groups or shows the empty layout, and onCompleted stops the refresh header. Tapping a medal
 * opens a popup with its picture, name and requirement. The user whose medals are shown comes from
 * the intent, and falls back to the logged-in user.
 */
package com.taltavex.module.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.R;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.MedalEntity;
import com.taltavex.entity.MedalListEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.me.adapter.MedalWallAdapter;
import com.taltavex.module.me.view.MedalPopup;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.ToastUtils;
import com.taltavex.view.RefreshHeaderView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 勋章墙
 */
public class MedalActivity extends BaseActivity implements
        Handler.Callback, PullToRefreshBase.OnRefreshListener,
        MedalWallAdapter.OnMedalItemClickListener {

    /**
     * Created in initData with this activity as its callback, and used only for the delayed first
     * refresh.
     */
    private Handler handler;

    @Bind(R.id.medalwall_recycler)
    PullToRefreshRecyclerView mRefreshRecyclerView;

    private WrapRecyclerView recyclerView;
    private MedalWallAdapter adapter;

    private MedalPopup medalDialog;

    @Bind(R.id.rl_empty)
    RelativeLayout emptyLayout;
    @Bind(R.id.iv_empty)
    ImageView emptyImg;
    @Bind(R.id.tv_empty)
    TextView emptyText;

    /**
     * Intent extra keys: USERID picks whose medals to load, and TITLE is a display name used to
     * build the screen title.
     */
    public static final String USERID = "USERID";
    public static final String TITLE = "TITLE";

    /**
     * A null or empty value makes getData request the current user's medals.
     */
    private String userId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal);
    }

    @Override
    public void initData() {
        // This is the default title, which is replaced below when the intent has a non-empty
        // TITLE.
        setTitle("我的勋章");

        Intent intent = getIntent();

        mRefreshRecyclerView.setHeaderLayout(new RefreshHeaderView(this));
        mRefreshRecyclerView.setOnRefreshListener(this);
        recyclerView = (WrapRecyclerView) mRefreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data, and groups are set on the first non-empty response.
        adapter = new MedalWallAdapter(this,null);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        // triggers the initial refresh after a short delay
        handler = new Handler(this);
        // The message is queued before userId is read below. The delay lets that read finish
        // before handleMessage starts the refresh, so getData sees the intent's user id.
        handler.sendEmptyMessageDelayed(1, 300);

        if (intent != null) {
            userId = intent.getStringExtra(USERID);
            String title = intent.getStringExtra(TITLE);
            if (!TextUtils.isEmpty(title)) {
                // Names longer than five characters are cut: "abc" becomes "abc的勋章" and "abcdefg"
                // becomes "abcde...的勋章".
                if (title.length() <= 5) {
                    setTitle(title + "的勋章");
                } else {
                    setTitle(title.substring(0, 5) + "...的勋章");
                }
            }

        }
    }

    @Override
    public void initNetData() {

    }

    /**
     * Builds a subscriber and the request parameters for each refresh, so every pull reloads the
     * whole list.
     */
    public void getData() {

        // Because the raw ProgressSubscriber type is used, onSuccess receives Object and must cast
        // it to the medal group list.
        ProgressSubscriber<List<MedalListEntity>> subscriber = new ProgressSubscriber(MedalActivity.this) {
            @Override
            public void onSuccess(Object t) {
                showMedals((List<MedalListEntity>) t);
            }

            public void showMedals(List<MedalListEntity> datas) {

                // A null or empty list only shows the empty state, and the adapter keeps whatever
                // groups it already had.
                if (datas == null || datas.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyImg.setImageResource(R.mipmap.icon_medal_empty);
                    emptyText.setText(R.string.medal_no_data);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    adapter.setGroups(datas);
                }
            }

            @Override
            public void onError(ApiException e) {
                // Errors only show a toast, and the list and empty layout stay as they were.
                ToastUtils.showToast(MedalActivity.this, e.getErrorMsg());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Stops the refresh header once the request finishes.
                mRefreshRecyclerView.onRefreshComplete();
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("command", "45003.207");
        // With no user id from the intent, the request uses the logged-in user read from the local
        // database.
        if(TextUtils.isEmpty(userId)){
            params.put("value",UserDao.getCurrentUser(getDBHelper()).getUserid());
        }else {
            params.put("value",userId);
        }
        // The progress dialog is turned off because the pull-to-refresh header already shows
        // loading.
        subscriber.setNeddProgress(false);
        addRequest(subscriber);
        HttpMethods.getInstance().getMedalWall(subscriber, params);

    }

    @Override
    public void onItemClickListener(int position, MedalEntity medal) {
        // The popup is created on the first tap and reused after that. Its picture, name and
        // requirement are overwritten on each tap.
        if (medalDialog == null) {
            medalDialog = new MedalPopup(this);
        }

        medalDialog.setMedalImg(medal.getMedalPic());
        medalDialog.setMedalName(medal.getMedalName());
        medalDialog.setMedalReq(medal.getMedalRequired());
        // The popup is anchored to the layout's root view.
        medalDialog.show(findViewById(R.id.activity_mine_medal));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The null check covers the view not being bound. setRefreshing shows the header and,
        // through the listener set in initData, leads to onRefresh and getData.
        if (mRefreshRecyclerView != null) {
            mRefreshRecyclerView.setRefreshing();
        }
        return false;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        getData();
    }

}

/*
 * Pages through a movie list with pull-to-refresh at both ends. The adapter starts with 30
 * placeholder titles. Pulling down resets page to 1 and replaces the list; pulling up advances
 * page and appends the result; each request ends by closing the refresh indicator. On recreation
 * the list comes back from saved state instead of a new request, and tapping an item toasts its
 * title through RecyclerItemClickListener.
 */
package com.taltavex.ademo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.adapter.MovieAdapter;
import com.taltavex.entity.MovieEntity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecyclerActivity extends AppCompatActivity implements PullToRefreshBase.OnRefreshListener2 {
    private static final String BASE_URL = "http://apiv2.vmovier.com/api/post/getPostInCate?cateid=0&p=";
    public final static String TAG = RecyclerActivity.class.getSimpleName();
    /**
     * UP appends a page to the list; DOWN replaces the list.
     */
    enum LoadDirection {UP, DOWN}

    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private MovieAdapter adapter;
    private String pageUrl;
    /**
     * Page number for the next request: 1 after a pull-down, then 2, 3 and so on with each
     * pull-up.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler);
        initViews();
        // When there is saved state, onRestoreInstanceState refills the adapter, so loading here
        // would fetch page 1 over the restored data.
        if (savedInstanceState == null)
            loadData(LoadDirection.DOWN);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e(TAG, "onSaveInstanceState");
        // Stores the adapter's list under "source", the key that onRestoreInstanceState reads
        // back.
        outState.putParcelableArrayList("source", adapter.getData());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.e(TAG, "onRestoreInstanceState");
        List<MovieEntity> source = savedInstanceState.getParcelableArrayList("source");
        adapter.setData(source);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
    }

    private void initViews() {
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.recycler);
        // BOTH enables pull-down at the top and pull-up at the bottom, which reach
        // onPullDownToRefresh and onPullUpToRefresh.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(this);
        recyclerView = refreshView.getRefreshableView();
        adapter = new MovieAdapter(this, createMovies());
        adapter.setRecyclerItemClickListener(RecyclerItemClickListener.create(this));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // The (true, false) proxy addresses the header shown on pull-down; the (false, true) proxy
        // below addresses the footer.
        ILoadingLayout mPullLabel = refreshView.getLoadingLayoutProxy(true, false);
        mPullLabel.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        mPullLabel.setRefreshingLabel("正在载入...");// 刷新时
        mPullLabel.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
        // The last-updated label is set only here, so later loads do not change it.
        String label = "上次刷新:" + getSystemTime();
        mPullLabel.setLastUpdatedLabel(label);
        ILoadingLayout mFootLabel = refreshView.getLoadingLayoutProxy(false, true);
        mFootLabel.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        mFootLabel.setRefreshingLabel("正在载入...");// 刷新时
        mFootLabel.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
    }

    /**
     * position indexes the adapter's current list, which may hold the placeholders, loaded pages
     * or restored data.
     */
    void showItemTitle(RecyclerView.ViewHolder viewHolder, int position){
        ToastUtils.show(this, adapter.getData().get(position).getTitle());
    }

    public String getSystemTime() {
        // A new formatter is made on each call and uses the device's default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss ");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return format.format(curDate);
    }

    private void loadData(LoadDirection direction) {
         ProgressSubscriber<List<MovieEntity>> subscriber = new ProgressSubscriber<List<MovieEntity>>(this) {
            @Override
            public void onSuccess(List<MovieEntity> movieEntities) {
                showMovies(movieEntities);
            }

            public void showMovies(final List<MovieEntity> movieEntities) {
                // direction is captured from loadData, so each response is applied as the pull
                // that started it, even if a newer pull has begun since.
                switch (direction) {
                    case UP:
                        adapter.addData(movieEntities);
                        break;
                    case DOWN:
                        adapter.setData(movieEntities);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                refreshView.onRefreshComplete();
            }
        };
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().testMovie(subscriber, page);
    }


    private List<MovieEntity> createMovies() {
        List<MovieEntity> movieEntities = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            MovieEntity entity = new MovieEntity();
            entity.setTitle("暴走漫画" + (i + 1));
            movieEntities.add(entity);
        }
        return movieEntities;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page = 1;
        loadData(LoadDirection.DOWN);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // page is advanced before the request, so the first pull-up asks for page 2.
        page++;
        loadData(LoadDirection.UP);
    }

}

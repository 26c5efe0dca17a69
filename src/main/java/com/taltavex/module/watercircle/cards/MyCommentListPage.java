/*
 * Lists the comments a user has written. It reuses CardListBasePage's layout, empty and error
 * views and footer, but initRecyclerView installs a comment adapter in place of the card adapter,
 * and both click callbacks are overridden. loadData fetches a page over HTTP through a
 * ProgressSubscriber: DOWN resets pageIndex to 1 and replaces the list, UP appends, and each
 * non-empty page advances pageIndex. Each non-empty page also posts its user info on the event
 * bus, under a mine tag or a friends tag depending on whether the stored user id equals userId.
 * Tapping a comment's essay text opens that essay's detail screen.
 */
package com.taltavex.module.watercircle.cards;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.R;
import com.taltavex.adapter.MyCommentAdapter;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.MyCommentEntity;
import com.taltavex.entity.WaterCircleCardEntity;
import com.taltavex.entity.WaterCircleMineInfoEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.ScrollDirection;
import com.taltavex.module.me.view.PullToZoomScrollView;
import com.taltavex.module.watercircle.activity.MineHomePageActivity;
import com.taltavex.module.watercircle.activity.WaterCircleItemDetailActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class MyCommentListPage extends CardListBasePage{

    /**
     * Assigned in initRecyclerView, which the base constructor calls before the first loadData. It
     * must keep having no initialiser, because a field initialiser would run after the base
     * constructor and overwrite the adapter.
     */
    private MyCommentAdapter commentAdapter;

    public MyCommentListPage(BaseActivity activity, String userId, String listType, PullToZoomScrollView zoomScrollView) {
        super(activity, userId, listType, zoomScrollView);
    }

    @Override
    protected void setupEmptyView() {
        // Shown when the first page comes back empty.
        emptyText.setText("别着急，人家还没更新呢～");
        emptyImage.setImageResource(R.mipmap.fish);
    }

    @Override
    public void loadData(ScrollDirection direction) {
        loadComments(direction);
    }
    @Override
    public View getView() {
        return rootView;
    }

    @Override
    protected void openDetail(int position) {
        //创建用于传递数据的集合
        ArrayList<WaterCircleCardEntity> contentList = new ArrayList<>();
        // Wraps the comment's essay in a one-item list, so the detail screen opens at index 0;
        // userId is passed along.
        WaterCircleCardEntity cardEntity = commentAdapter.getCommentList().get(position).getEssayInfo();
        contentList.add(cardEntity);
        //创建Intent用于实现页面跳转
        Intent intent = new Intent(activity, WaterCircleItemDetailActivity.class);
        intent.putParcelableArrayListExtra("content_list", contentList);
        intent.putExtra("current_position", 0);
        intent.putExtra("user_id", userId);
        activity.startActivity(intent);
    }

    @Override
    protected void initRecyclerView() {
        recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.refresh_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        commentAdapter = new MyCommentAdapter(activity, new ArrayList<MyCommentEntity>());
        commentAdapter.addChildClickListener(R.id.tv_comment_essay_content,this);
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setRecyclerItemClickListener(this);
        commentAdapter.addChildClickListener(R.id.tv_comment_essay_content,this);
    }

    public void loadComments(final ScrollDirection direction){
        ProgressSubscriber<WaterCircleMineInfoEntity> subscriber = new ProgressSubscriber<WaterCircleMineInfoEntity>(activity) {
            @Override
            public void onSuccess(WaterCircleMineInfoEntity infoEntity) {
                handleComments(infoEntity);
            }

            // Follows the same steps as the base updateCards, applied to the comment adapter. The
            // difference is that the footer and its last-item loading appear only when the adapter
            // holds more than four items.
            public void handleComments(WaterCircleMineInfoEntity infoEntity){
                if (infoEntity.getCommentList() == null || infoEntity.getCommentList().size() == 0){
                    if (direction == ScrollDirection.DOWN){
                        emptyLayout.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    }else {
                        loadingFooter.showNoMore();
                    }
                }else {
                    pageIndex++;
                    if (direction == ScrollDirection.DOWN){
                        loadingFooter.reset();
                        emptyLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                        commentAdapter.setComments(infoEntity.getCommentList());
                    }else {
                        commentAdapter.appendComments(infoEntity.getCommentList());
                    }
                    // Add the loading footer once the list is long enough
                    if (commentAdapter.getItemCount() > 4){
                        if (recyclerView.getAdapter().getFootersCount() < 1){
                            recyclerView.getAdapter().addFooterView(footerLayout);
                            // As in CardListBasePage, the last visible item loads the next page
                            // of comments.
                            recyclerView.setOnLastItemVisibleListener(MyCommentListPage.this);
                        }
                    }
                    // The info goes to the mine tag only when a stored user id exists and equals
                    // this page's userId. Otherwise, including when no id is stored, it goes to
                    // the friends tag.
                    if (!TextUtils.isEmpty(UserDao.getUserId(getDbHelper()))&&UserDao.getUserId(getDbHelper()).equals(userId)){
                        EventBus.getDefault().post(infoEntity.getUserInfo(),"action_water_circle_mine_info");
                    }else {
                        EventBus.getDefault().post(infoEntity.getUserInfo(),"action_water_circle_frends_info");
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // On DOWN, the base subscriber's error handling runs, and the error layout appears
                // only when there are no comments yet, so a failed reload keeps an existing list
                // visible. On UP, only the footer switches to its failed state.
                if (direction == ScrollDirection.DOWN){
                    super.onError(e);
                    emptyLayout.setVisibility(View.GONE);
                    if (commentAdapter == null || commentAdapter.getCommentList() == null || commentAdapter.getCommentList().size() == 0){
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }else if (direction == ScrollDirection.UP){
                    loadingFooter.showLoadFailed();
                }
            }
            @Override
            public void onCompleted() {
                super.onCompleted();
                // The progress flag is cleared only when the host is a MineHomePageActivity. DOWN
                // then ends the zoom scroll view's refresh and UP ends the recycler's load-more
                // state.
                if (activity instanceof MineHomePageActivity){
                    ((MineHomePageActivity) activity).setShowProgress(false);
                }
                if (direction == ScrollDirection.DOWN){
                    zoomScrollView.onRefreshComplete();
                }else if (direction == ScrollDirection.UP){
                    recyclerView.loadMoreComplete();
                }
            }
        };
        // The reset runs before the params are built, so a DOWN request always asks for page 1.
        if (direction == ScrollDirection.DOWN){
            pageIndex = 1;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page",pageIndex);
        params.put("userId",userId);
        // The subscriber's own progress display is turned off, and the request is registered with
        // the activity through addRequest.
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().getWaterCircleMyCommentList(subscriber,params);
        activity.addRequest(subscriber);
    }

    /**
     * Whole-row taps do nothing; only the essay text opens the detail screen.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int position) {

    }

    @Override
    public void onItemChildClick(RecyclerView.ViewHolder vh, int childViewId, int position) {
        MyCommentEntity commentEntity = commentAdapter.getCommentList().get(position);
        ArrayList<WaterCircleCardEntity> cardEntities = new ArrayList<>();
        cardEntities.add(commentEntity.getEssayInfo());
        switch (childViewId){
            case R.id.tv_comment_essay_content:
                openDetail(position);
                break;
        }
    }
}

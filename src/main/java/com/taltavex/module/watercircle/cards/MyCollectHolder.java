/*
 * Loads and shows one user's collection list as cards on top of CardListBasePage. loadData sends
 * page, userId and type to getMyCollectList. The result goes to updateCards and the user info is
 * posted on EventBus. A DOWN load restarts at page 1 and ends the pull-to-zoom refresh. An UP load
 * keeps the current page and ends the recycler's load-more. Tapping a card opens the detail screen
 * with the whole adapter list and the paging state, so it can go on from there.
 */
package com.taltavex.module.watercircle.cards;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taltavex.R;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.WaterCircleMineInfoEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.ScrollDirection;
import com.taltavex.module.me.view.PullToZoomScrollView;
import com.taltavex.module.watercircle.activity.FriendHomePageActivity;
import com.taltavex.module.watercircle.activity.MineHomePageActivity;
import com.taltavex.module.watercircle.activity.WaterCircleItemDetailActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 功能：我的收藏
 */
public class MyCollectHolder extends CardListBasePage {
    /**
     * The constructor only forwards its arguments; listType, userId, pageIndex, cardAdapter and
     * the layouts used below are inherited from CardListBasePage.
     */
    public MyCollectHolder(BaseActivity activity, String userId, String type, PullToZoomScrollView scrollView) {
        super(activity, userId, type, scrollView);
    }

    @Override
    protected void setupEmptyView() {
        if ("1".equals(listType)) {
        }else if ("2".equals(listType)) {
        }
        // Both listType branches are empty, so every list type ends with the same text and fish
        // image.
        emptyText.setText("别着急，人家还没更新呢～");
        emptyImage.setImageResource(R.mipmap.fish);
    }

    @Override
    protected void openDetail(int currentPosition) {
        Intent intent = new Intent(activity, WaterCircleItemDetailActivity.class);
        intent.putParcelableArrayListExtra("content_list", cardAdapter.getCardList());
        intent.putExtra("current_position", currentPosition);
        // all_type is 4 for listType "1" and 3 for "2"; any other listType leaves the extra unset.
        if ("1".equals(listType)) {
            intent.putExtra("all_type", 4);
        }  else if ("2".equals(listType)) {
            intent.putExtra("all_type", 3);
        }
        intent.putExtra("user_id", userId);
        // The detail screen reads mine_type as an int and goes on paging from current_page.
        intent.putExtra("mine_type", Integer.parseInt(listType));
        intent.putExtra("current_page", pageIndex);
        // Request code 1002 lets the host activity's onActivityResult pick out the result of this
        // detail screen.
        activity.startActivityForResult(intent, 1002);
    }

    @Override
    public void loadData(ScrollDirection direction) {
        loadMineList(direction);
    }
    public void loadMineList(final ScrollDirection direction) {
        ProgressSubscriber subscriber = new ProgressSubscriber<WaterCircleMineInfoEntity>(activity) {
            @Override
            public void onSuccess(WaterCircleMineInfoEntity mineMainEntity) {
                onInfoLoaded(mineMainEntity);
            }

            private void onInfoLoaded(WaterCircleMineInfoEntity mineMainEntity) {
                updateCards(direction, mineMainEntity.getEssayList());
                // The isEmpty check keeps an absent logged-in id from matching. If the viewed
                // userId is the logged-in user, the info goes to the mine tag; otherwise it goes
                // to the friends tag.
                if (!TextUtils.isEmpty(UserDao.getUserId(getDbHelper())) && UserDao.getUserId(getDbHelper()).equals(userId)) {
                   EventBus.getDefault().post(mineMainEntity.getUserInfo(), "action_water_circle_mine_info");
                } else {
                    EventBus.getDefault().post(mineMainEntity.getUserInfo(), "action_water_circle_frends_info");
                }
            }

            @Override
            public void onError(ApiException ex) {
                // A failed refresh hides the empty layout and shows the error layout only when no
                // cards are on screen, so cards already loaded stay visible. A failed load-more
                // only switches the footer to its failed state.
                if (direction == ScrollDirection.DOWN) {
                    super.onError(ex);
                    emptyLayout.setVisibility(View.GONE);
                    if (cardAdapter == null || cardAdapter.getCardList() == null || cardAdapter.getCardList().size() == 0) {
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                } else if (direction == ScrollDirection.UP) {
                    loadingFooter.showLoadFailed();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // The progress flag is cleared on whichever home page hosts the list; any other
                // host is left alone.
                if(activity instanceof MineHomePageActivity){
                    ((MineHomePageActivity)activity).setShowProgress(false);
                }else if(activity instanceof FriendHomePageActivity){
                    ((FriendHomePageActivity)activity).setShowProgress(false);
                }
                if (direction == ScrollDirection.DOWN) {
                    zoomScrollView.finishRefresh();
                } else if (direction == ScrollDirection.UP) {
                    recyclerView.loadMoreComplete();
                }
            }
        };
        // A refresh always asks for page 1; a load-more sends whatever pageIndex already holds.
        if (direction == ScrollDirection.DOWN) {
            pageIndex = 1;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        params.put("userId", userId);
        params.put("type",listType);
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().getMyCollectList(subscriber, params);
        activity.addRequest(subscriber);
    }
}

/*
 * Fills a refreshable card list page with cards from the water-circle all-list endpoint. loadData
 * requests page pageIndex and passes the result, with the scroll direction that triggered it, to
 * the inherited updateCards. Tapping a card opens the detail activity with the loaded cards.
 * Failures show a full-page error for DOWN requests or a footer failure for UP requests.
 */
package com.taltavex.module.watercircle.cards;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taltavex.R;
import com.taltavex.entity.WaterCircleCardEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.ActionBarFragment;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.main.ScrollDirection;
import com.taltavex.module.watercircle.activity.WaterCircleItemDetailActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllWaterCircleList extends RefreshCardListPage
{

    public AllWaterCircleList(Context context, ActionBarFragment fragment)
    {
        super(context,fragment);
    }

    @Override
    protected void loadFirstPage()
    {
        // Only sets the empty-state text and image; no request is made here.
        emptyText.setText("当前没有状态");
        emptyImage.setImageResource(R.mipmap.fish);
    }

    @Override
    protected void openDetail()
    {
        Intent intent = new Intent(context, WaterCircleItemDetailActivity.class);
        // The detail activity receives every loaded card, the tapped index and the current page.
        // all_type 1 and request code 1000 tell this list apart from the attention list, which
        // uses 2 and 1001.
        intent.putParcelableArrayListExtra("content_list", cardAdapter.getData());
        intent.putExtra("current_position", clickedPosition);
        intent.putExtra("current_page", pageIndex);
        intent.putExtra("all_type",1);
        parentFragment.startActivityForResult(intent,1000);
    }

    @Override
    protected void loadData(ScrollDirection direction)
    {
        requestAllList(direction);
    }

    public void requestAllList(final ScrollDirection direction)
    {
        // The context is cast to PhiMainActivity, so this page must be hosted by that activity or
        // building the subscriber throws ClassCastException.
        ProgressSubscriber<List<WaterCircleCardEntity>> subscriber =
                new ProgressSubscriber<List<WaterCircleCardEntity>>((PhiMainActivity)context)
        {
            @Override
            public void onSuccess(List<WaterCircleCardEntity> cards)
            {
                deliverList(cards);
            }

            public void deliverList(List<WaterCircleCardEntity> cards)
            {
                updateCards(direction, cards);
            }

            @Override
            public void onError(ApiException e)
            {
                // On a DOWN failure the error goes to the base handler, and the error page shows
                // only when no cards are loaded yet, so a failed refresh over existing cards
                // leaves them visible. An UP failure only marks the load-more footer, and any
                // other direction changes nothing.
                if (direction == ScrollDirection.DOWN) {
                    super.onError(e);
                    emptyLayout.setVisibility(View.GONE);//底部隐藏
                    if (cardAdapter.getData().size() == 0) {
                        errorLayout.setVisibility(View.VISIBLE);//页面显示加载失败
                    }
                } else if (direction == ScrollDirection.UP) {
                    //上拉加载失败
                    loadMoreFooter.showLoadFailed();
                }
            }

            @Override
            public void onCompleted()
            {
                // onCompleted also runs after onError, so the refresh indicator is cleared after
                // every request.
                super.onCompleted();
                refreshRecycler.onRefreshComplete();
            }
        };
        // pageIndex is read while the request is built, so it must already hold the page to fetch.
        Map<String, Object> maps = new HashMap<>();
        maps.put("page", pageIndex);
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().getWaterCircleAllList(subscriber, maps);
        // The subscriber is registered with the fragment, not the activity as the attention list
        // does.
        parentFragment.addSubscription(subscriber);
    }
}

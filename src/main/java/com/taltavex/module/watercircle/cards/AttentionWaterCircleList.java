/*
 * Fills a refreshable card list page with cards from the water-circle attention-list endpoint,
 * using the same request, error and detail flow as AllWaterCircleList. It differs in its
 * empty-state text and in passing all_type 2 and request code 1001 to the detail activity. It also
 * registers each request with the hosting BaseActivity instead of the fragment.
 */
package com.taltavex.module.watercircle.cards;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taltavex.R;
import com.taltavex.entity.WaterCircleCardEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.ActionBarFragment;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.ScrollDirection;
import com.taltavex.module.watercircle.activity.WaterCircleItemDetailActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttentionWaterCircleList extends RefreshCardListPage
{

    public AttentionWaterCircleList(Context context, ActionBarFragment fragment)
    {
        super(context,fragment);
    }

    @Override
    protected void loadFirstPage()
    {
        emptyText.setText("您还没有关注内容，快去关注吧～");
        emptyImage.setImageResource(R.mipmap.fish);
    }

    @Override
    protected void openDetail()
    {
        Intent intent = new Intent(context, WaterCircleItemDetailActivity.class);
        // The detail activity gets every loaded card plus the tapped index and page. all_type 2
        // and request code 1001 let its results be told apart from the all list's 1 and 1000.
        intent.putParcelableArrayListExtra("content_list", cardAdapter.getData());
        intent.putExtra("current_position", clickedPosition);
        intent.putExtra("current_page", pageIndex);
        intent.putExtra("all_type",2);
        parentFragment.startActivityForResult(intent,1001);
    }

    @Override
    protected void loadData(ScrollDirection direction)
    {
        requestAttentionList(direction);
    }

    public void requestAttentionList(final ScrollDirection direction)
    {
        // Unlike the all list, the subscriber takes the context as it is, with no PhiMainActivity
        // cast.
        ProgressSubscriber<List<WaterCircleCardEntity>> subscriber =
                new ProgressSubscriber<List<WaterCircleCardEntity>>(context)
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
                // Only a DOWN failure reaches the base onError, and the error page then appears
                // only when no cards are loaded. An UP failure just flags the load-more footer,
                // and other directions are ignored.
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
                // Clearing the refresh indicator here rather than in onSuccess covers failed
                // requests as well.
                super.onCompleted();
                refreshRecycler.onRefreshComplete();
            }
        };
        Map<String, Object> maps = new HashMap<>();
        // The page number is taken from pageIndex at this moment. The request is then registered
        // with the hosting activity, which must be a BaseActivity or the cast throws.
        maps.put("page", pageIndex);
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().getWaterCircleAttentionList(subscriber, maps);
        ((BaseActivity)context).addRequest(subscriber);
    }

}

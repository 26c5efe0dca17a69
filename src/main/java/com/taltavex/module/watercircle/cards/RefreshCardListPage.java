/*
 * Runs a pull-to-refresh card list hosted by a fragment. The constructor inflates the layout,
 * wires the empty and error views, builds the recycler and adapter, and asks the subclass for its
 * first page. A pull calls onRefresh, which resets pageIndex to 1 and loads with DOWN. Reaching
 * the last item loads with UP through the load-more footer, whose state keeps requests from
 * overlapping. Subclasses pass results to updateCards, which replaces or appends cards and
 * attaches the footer once a DOWN page leaves more than two items. Author taps open either the
 * user's own home page or a friend's, started through the parent fragment.
 */
package com.taltavex.module.watercircle.cards;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.adapter.WaterCircleCardAdapter;
import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.EssayPic;
import com.taltavex.entity.WaterCircleCardEntity;
import com.taltavex.main.ActionBarFragment;
import com.taltavex.main.ScrollDirection;
import com.taltavex.module.watercircle.View.MyCardBottom;
import com.taltavex.module.watercircle.activity.FriendHomePageActivity;
import com.taltavex.module.watercircle.activity.GalleryActivity;
import com.taltavex.module.watercircle.activity.MineHomePageActivity;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.ShareHelper;
import com.taltavex.view.LoadMoreFooter2;
import com.taltavex.view.RefreshHeaderView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public abstract class RefreshCardListPage implements
        View.OnClickListener,
        PullToRefreshBase.OnLastItemVisibleListener,
        PullToRefreshBase.OnRefreshListener,
        BaseRecyclerAdapter.OnItemChildClickListener,
        BaseRecyclerAdapter.OnItemClickListener {

    protected final Context context;
    protected final ActionBarFragment parentFragment;
    private LinearLayoutManager layoutManager;
    /**
     * The last tapped position, stored by the item and child click handlers before openDetail
     * runs. Since openDetail takes no argument, subclasses read the position from here.
     */
    protected int clickedPosition;
    protected final View rootView;
    protected PullToRefreshRecyclerView refreshRecycler;
    protected RecyclerView recyclerView;
    protected WaterCircleCardAdapter cardAdapter;
    protected int pageIndex = 1;
    protected LoadMoreFooter2 loadMoreFooter;
    protected IWaterDatabaseHelper dbHelper;
    protected RelativeLayout emptyLayout;
    protected TextView emptyText;
    protected ImageView emptyImage;
    protected RelativeLayout errorLayout;
    protected Button retryButton;

    public RefreshCardListPage(Context context, ActionBarFragment parentFragment) {
        this.context = context;
        this.parentFragment = parentFragment;
        rootView = View.inflate(context, R.layout.activity_recycler, null);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
        emptyImage = (ImageView) rootView.findViewById(R.id.iv_empty);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.layout_base_neterror);
        retryButton = (Button) rootView.findViewById(R.id.btn_base_neterror_retry);
        retryButton.setOnClickListener(this);
        // There is no setupEmptyView step here; the first load is left to the subclass's
        // loadFirstPage.
        initRecyclerView();
        loadFirstPage();
    }

    public View getView() {
        return rootView;
    }

    protected void initRecyclerView() {
        refreshRecycler = (PullToRefreshRecyclerView) rootView.findViewById(R.id.recycler);
        // The pull-to-refresh wrapper holds the custom header, the refresh listener and, later,
        // the second footer.
        refreshRecycler.setHeaderLayout(new RefreshHeaderView(context));
        refreshRecycler.setOnRefreshListener(this);
        loadMoreFooter = new LoadMoreFooter2(context);

        // The inner RecyclerView holds the layout manager and the adapter.
        recyclerView = (RecyclerView) refreshRecycler.getRefreshableView();

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        cardAdapter = new WaterCircleCardAdapter(context, new ArrayList<WaterCircleCardEntity>());
        cardAdapter.setRecyclerItemClickListener(this);
        cardAdapter.addChildClickListener(R.id.tv_circle_item_nick, this);
        cardAdapter.addChildClickListener(R.id.drawee_circle_portrait, this);
        cardAdapter.addChildClickListener(R.id.rl_like, this);
        cardAdapter.addChildClickListener(R.id.rl_comment, this);
        cardAdapter.addChildClickListener(R.id.rl_collect, this);
        cardAdapter.addChildClickListener(R.id.rl_share, this);
        cardAdapter.addChildClickListener(R.id.drawee_circle_item_one_pic, this);
        recyclerView.setAdapter(cardAdapter);
    }

    @Override
    public void onClick(View v) {
        // Retry does not call loadData itself. It asks the pull-to-refresh view to enter its
        // refreshing state after a short delay.
        completeRefreshDelayed();
        errorLayout.setVisibility(View.GONE);
    }

    protected void updateCards(ScrollDirection direction, List<WaterCircleCardEntity> cards) {
        // Posted for every result, empty or not, before the list changes.
        EventBus.getDefault().post("", "action_water_circle_has_load_data");
        if (cards == null || cards.size() == 0) {
            if (direction == ScrollDirection.DOWN) {
                errorLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                loadMoreFooter.showNoMore();
            }
        } else {
            pageIndex++;
            // The footer check runs only after a DOWN page. Example: a DOWN returning 3 cards
            // moves pageIndex from 1 to 2, and 3 > 2 attaches the footer and the last-item
            // listener. With only 2 cards no footer is attached, and scrolling loads nothing until
            // a later DOWN returns more.
            if (direction == ScrollDirection.DOWN) {
                loadMoreFooter.reset();
                emptyLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                cardAdapter.setCards(cards);
                if (cardAdapter.getItemCount() > 2) {
                    if (!refreshRecycler.hasSecondFooterLayout()) {
                        refreshRecycler.setSecondFooterLayout(loadMoreFooter);
                        refreshRecycler.setOnLastItemVisibleListener(this);
                    }
                }
            } else if (direction == ScrollDirection.UP) {
                // Resets the footer out of its loading state, so onLastItemVisible can start the
                // next page.
                loadMoreFooter.reset();
                cardAdapter.appendCards(cards);
            }
        }
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    protected IWaterDatabaseHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = OpenHelperManager.getHelper(context, IWaterDatabaseHelper.class);
        }
        return dbHelper;
    }

    public void completeRefreshDelayed() {
        // The 300 ms wait is done in compute, and the refresh is started in accept, after a null
        // check on the recycler.
        RxUtils.runAsync(new RxUtils.AsyncWork() {
            @Override
            public Object compute() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void accept(Object o) {
                if (refreshRecycler != null) {
                    refreshRecycler.setRefreshing();
                }
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int position) {
        clickedPosition = position;
        openDetail();
    }

    @Override
    public void onItemChildClick(RecyclerView.ViewHolder vh, int childViewId, int position) {
        // Stored before any branch, so an openDetail call from the comment case sees this card.
        clickedPosition = position;
        WaterCircleCardEntity cardEntity = cardAdapter.getCardList().get(position);
        MyCardBottom myCardBottom = (MyCardBottom) vh.itemView.findViewById(R.id.mcb);
        ArrayList<String> picList = new ArrayList<>();
        for (EssayPic essayPic : cardEntity.getEssayPic()) {
            picList.add(essayPic.getBigpic());
        }

        switch (childViewId) {
            case R.id.drawee_circle_item_one_pic:
                Intent picIntent = new Intent(context, GalleryActivity.class);
                picIntent.putStringArrayListExtra("pic_list", picList);
                picIntent.putExtra("position", 0);
                context.startActivity(picIntent);
                break;
            case R.id.rl_like:
                cardEntity.setIsClickingLike(true);
                myCardBottom.handleLike(cardEntity);
                cardAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_comment:
                openDetail();
                break;
            case R.id.rl_collect:
                // Collect always keeps the card here and only redraws it, whatever the list.
                cardEntity.setIsClickingCollect(true);
                myCardBottom.handleCollect(cardEntity);
                cardAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_share:
                myCardBottom.shareEssay(cardEntity, position, rootView, new ShareHelper.ShareCallback() {
                    @Override
                    public void onShareSuccess(Map<String, Object> map) {
                        int position = (int) map.get("position");
                        WaterCircleCardEntity mCardEntity = cardAdapter.getCardList().get(position);
                        mCardEntity.setShareNum(mCardEntity.getShareNum() + 1);
                        cardAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onShareNetSuccess(Map<String, Object> map) {

                    }
                });
                break;
            case R.id.tv_circle_item_nick:
            case R.id.drawee_circle_portrait:
                Intent intent = null;
                // The logged-in id from the local database decides the target. A match with the
                // author opens MineHomePageActivity; anything else, including no stored id, opens
                // FriendHomePageActivity.
                if (!TextUtils.isEmpty(UserDao.getUserId(getDbHelper())) &&
                        UserDao.getUserId(getDbHelper()).equals(cardEntity.getEssayAuthorId())) {
                    intent = new Intent(context, MineHomePageActivity.class);
                } else {
                    intent = new Intent(context, FriendHomePageActivity.class);
                }
                intent.putExtra("user_id", cardEntity.getEssayAuthorId());
                intent.putExtra("user_name", cardEntity.getEssayAuthName());
                intent.putExtra("user_pic", cardEntity.getEssayAuthPic());
                // Started through the parent fragment, so the result for request code 2002 returns
                // to that fragment.
                parentFragment.startActivityForResult(intent, 2002);
                break;
        }
    }

    @Override
    public void onLastItemVisible() {
        // The footer is switched to loading once, and the UP request is issued only while no other
        // page is loading.
        if (loadMoreFooter.canLoadMore()) {
            if (!loadMoreFooter.isLoading()) {
                loadMoreFooter.showLoading();
                loadData(ScrollDirection.UP);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // The counter is reset before loadData, so the subclass requests page 1; a non-empty
        // result then moves it to 2.
        pageIndex = 1;
        loadData(ScrollDirection.DOWN);
    }

    public void restoreCardList(List<WaterCircleCardEntity> cards, int clickedPosition, int pageIndex) {
        cardAdapter.setCards(cards);
        // Scrolls to one past the card index given and places that row at the top.
        layoutManager.scrollToPositionWithOffset(clickedPosition + 1, 0);
        this.pageIndex = pageIndex;
    }

    /**
     * Called once, from the constructor, after the recycler is built.
     */
    protected abstract void loadFirstPage();

    /**
     * DOWN loads page one and replaces the list; UP loads pageIndex and appends. Results go
     * through updateCards.
     */
    protected abstract void loadData(ScrollDirection direction);

    /**
     * Opens the card at clickedPosition.
     */
    protected abstract void openDetail();
}

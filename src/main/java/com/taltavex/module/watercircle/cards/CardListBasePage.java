/*
 * Runs a card list page inside an activity, without pull to refresh. The constructor inflates the
 * layout, finds the empty and error views, builds the loading footer and the recycler, lets the
 * subclass set up the empty view, and then calls the subclass's loadData with DOWN to fetch the
 * first page. Subclasses fetch cards and pass them to updateCards, which replaces the list on
 * DOWN, appends on UP, and advances pageIndex for each non-empty page. Once more than two items
 * are shown, the footer is attached and the last-visible callback requests the next page with UP.
 * Child clicks on a card are dispatched by view id, while whole-item and comment taps go to the
 * subclass's openDetail.
 */
package com.taltavex.module.watercircle.cards;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.adapter.WaterCircleCardAdapter;
import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.entity.EssayPic;
import com.taltavex.entity.WaterCircleCardEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.ScrollDirection;
import com.taltavex.module.me.view.PullToZoomScrollView;
import com.taltavex.module.watercircle.View.MyCardBottom;
import com.taltavex.module.watercircle.activity.FriendHomePageActivity;
import com.taltavex.module.watercircle.activity.GalleryActivity;
import com.taltavex.utils.ShareHelper;
import com.taltavex.view.LoadMoreFooter2;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One object serves as the retry-button listener, the last-item listener and the adapter's item
 * and child click listener, so all list interaction lands in this class or its overrides.
 */
public abstract class CardListBasePage implements View.OnClickListener,
        WrapRecyclerView.OnLastItemVisibleListener,
        BaseRecyclerAdapter.OnItemChildClickListener,
        BaseRecyclerAdapter.OnItemClickListener {


    protected final BaseActivity activity;
    private LinearLayoutManager layoutManager;
    protected final View rootView;
    protected WrapRecyclerView recyclerView;
    protected WaterCircleCardAdapter cardAdapter;
    /**
     * The next page to request. It starts at 1, is increased by updateCards only when a page comes
     * back non-empty, and is overwritten by restoreCardList.
     */
    protected int pageIndex = 1;
    protected LoadMoreFooter2 loadingFooter;
    /**
     * Stays null until getDbHelper first runs, so read it through that method.
     */
    protected IWaterDatabaseHelper dbHelper;
    protected LinearLayout footerLayout;
    protected String userId;
    protected String listType;
    protected PullToZoomScrollView zoomScrollView;
    protected RelativeLayout emptyLayout;
    protected TextView emptyText;
    protected ImageView emptyImage;
    protected RelativeLayout errorLayout;
    protected Button retryButton;

    /**
     * The order of steps matters: the views must exist before the init methods run, and loadData
     * runs last. All of this happens inside this constructor, so subclass overrides of
     * initRecyclerView, setupEmptyView and loadData run before the subclass's own field
     * initialisers and constructor body.
     */
    public CardListBasePage(BaseActivity activity,
                            String userId,
                            String listType,
                            PullToZoomScrollView activityZoomScrollView ) {
        this.activity = activity;
        this.userId = userId;
        this.listType = listType;
        this.zoomScrollView = activityZoomScrollView;
        rootView = View.inflate(activity, R.layout.activity_recycler_no_refresh, null);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
        emptyImage = (ImageView) rootView.findViewById(R.id.iv_empty);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.layout_base_neterror);
        retryButton = (Button) rootView.findViewById(R.id.btn_base_neterror_retry);
        retryButton.setOnClickListener(this);
        initLoadingFooter();
        initRecyclerView();
        setupEmptyView();
        loadData(ScrollDirection.DOWN);

    }

    public View getView() {
        return rootView;
    }

    /**
     * Wraps LoadMoreFooter2 in a full-width, centred LinearLayout. The wrapper, not the footer
     * itself, is what updateCards adds to the recycler adapter.
     */
    protected void initLoadingFooter() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerLayout = new LinearLayout(activity);
        footerLayout.setLayoutParams(lp);
        footerLayout.setGravity(Gravity.CENTER);
        loadingFooter = new LoadMoreFooter2(activity);
        footerLayout.addView(loadingFooter);
    }

    protected void initRecyclerView() {
        recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.refresh_recycler);

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        cardAdapter = new WaterCircleCardAdapter(activity, new ArrayList<WaterCircleCardEntity>());
        recyclerView.setAdapter(cardAdapter);

        // This is the adapter that stays in cardAdapter and carries the click registrations.
        // onItemChildClick switches on the same view ids registered below.
        cardAdapter = new WaterCircleCardAdapter(activity, new ArrayList<WaterCircleCardEntity>());
        cardAdapter.setRecyclerItemClickListener(this);
        cardAdapter.addChildClickListener(R.id.tv_circle_item_nick,this);
        cardAdapter.addChildClickListener(R.id.drawee_circle_portrait,this);
        cardAdapter.addChildClickListener(R.id.rl_like, this);
        cardAdapter.addChildClickListener(R.id.rl_comment, this);
        cardAdapter.addChildClickListener(R.id.rl_collect, this);
        cardAdapter.addChildClickListener(R.id.rl_share, this);
        cardAdapter.addChildClickListener(R.id.drawee_circle_item_one_pic, this);


        // Setting the adapter after the listeners are registered makes this configured instance
        // the one the recycler displays.
        recyclerView.setAdapter(cardAdapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Reached from the retry button. It reloads from page one and hides the error layout, and
     * leaves the empty layout for updateCards to decide.
     */
    @Override
    public void onClick(View v) {
        loadData(ScrollDirection.DOWN);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Applies one page of results. An empty or null page shows the empty layout on DOWN, or marks
     * the footer as having no more on UP. For a non-empty page, pageIndex is advanced first; then
     * DOWN resets the footer and replaces the list, while UP appends. Example: a first DOWN
     * returning 10 cards moves pageIndex from 1 to 2 with 10 cards shown; a later UP returning 5
     * makes it 3 with 15 cards.
     */
    protected void updateCards(ScrollDirection direction, List<WaterCircleCardEntity> cards) {
        if (cards == null || cards.size() == 0) {
            if (direction == ScrollDirection.DOWN) {
                emptyLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
            } else {
                loadingFooter.showNoMore();
            }
        } else {
            pageIndex++;
            if (direction == ScrollDirection.DOWN) {
                loadingFooter.reset();
                emptyLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                cardAdapter.setCards(cards);
            } else {
                cardAdapter.appendCards(cards);
            }
            // Add the loading footer once the list is long enough
            if (cardAdapter.getItemCount() > 2) {
                // The footer count check keeps the wrapper from being added again on later pages.
                // The last-item listener is set at the same moment, so scroll pagination starts
                // only once the footer exists.
                if (recyclerView.getAdapter().getFootersCount() < 1) {
                    recyclerView.getAdapter().addFooterView(footerLayout);
                    recyclerView.setOnLastItemVisibleListener(this);
                }
            }
        }


    }

    /**
     * Fetches the OrmLite helper through OpenHelperManager on first use and reuses it afterwards.
     */
    protected IWaterDatabaseHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = OpenHelperManager.getHelper(activity, IWaterDatabaseHelper.class);
        }
        return dbHelper;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder vh, int position) {
        openDetail(position);
    }

    @Override
    public void onItemChildClick(RecyclerView.ViewHolder vh, int childViewId, int position) {
        // The position indexes the adapter's card list directly.
        WaterCircleCardEntity cardEntity = cardAdapter.getCardList().get(position);
        // The MyCardBottom found inside the clicked row handles like, collect and share.
        MyCardBottom myCardBottom = (MyCardBottom) vh.itemView.findViewById(R.id.mcb);
        // Every child click iterates the card's picture list here, so getEssayPic must return a
        // list rather than null.
        ArrayList<String> picList = new ArrayList<>();
        for (EssayPic essayPic : cardEntity.getEssayPic()) {
            picList.add(essayPic.getBigpic());
        }

        switch (childViewId) {
            case R.id.drawee_circle_item_one_pic:
                // Opens the gallery at index 0 of the card's big-picture URLs.
                Intent intent = new Intent(activity, GalleryActivity.class);
                intent.putStringArrayListExtra("pic_list", picList);
                intent.putExtra("position", 0);
                activity.startActivity(intent);
                break;
            case R.id.rl_like:
                // The clicking flag is set on the entity before it is handed to handleLike, and
                // notifyDataSetChanged then redraws the rows from the updated entities.
                cardEntity.setIsClickingLike(true);
                myCardBottom.handleLike(cardEntity);
                cardAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_comment:
                openDetail(position);
                break;
            case R.id.rl_collect:
                // With listType "2" the card stays and is only redrawn. With "1" the card is
                // removed after collect handling, and the footer or empty layout follows the
                // remaining count: 2 cards left shows no-more, 0 left hides the footer and shows
                // the empty layout. Any other listType does nothing here.
                if ("2".equals(listType)) {
                    cardEntity.setIsClickingCollect(true);
                    myCardBottom.handleCollect(cardEntity);
                    cardAdapter.notifyDataSetChanged();
                } else if ("1".equals(listType)) {
                    cardEntity.setIsClickingCollect(true);
                    myCardBottom.handleCollect(cardEntity);
                    cardAdapter.removeCard(position);
                    if (cardAdapter.getCardList().size() < 3 && cardAdapter.getCardList().size() > 0) {
                        loadingFooter.showNoMore();
                    } else if (cardAdapter.getCardList().size() == 0) {
                        loadingFooter.hideFooter();
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.rl_share:
                // The success callback reads the position back from the result map, not the
                // captured value, and raises that card's share count locally. onShareNetSuccess
                // does nothing.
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
                // Author taps open the friend home page, passing the author's id, name and
                // picture, for every listType except "2".
                if (!"2".equals(listType)) {
                    Intent intentFriends = new Intent(activity, FriendHomePageActivity.class);
                    intentFriends.putExtra("user_id", cardEntity.getEssayAuthorId());
                    intentFriends.putExtra("user_name", cardEntity.getEssayAuthName());
                    intentFriends.putExtra("user_pic", cardEntity.getEssayAuthPic());
                    activity.startActivity(intentFriends);
                }
                break;
        }
    }

    protected abstract void openDetail(int position);

    /**
     * Puts back a saved list and page counter and scrolls so that the row at clickedPosition sits
     * at the top. The position is used as given, whereas RefreshCardListPage adds one.
     */
    public void restoreCardList(List<WaterCircleCardEntity> cards,int clickedPosition,int pageIndex){
        cardAdapter.setCards(cards);
        layoutManager.scrollToPositionWithOffset(clickedPosition, 0);
        this.pageIndex = pageIndex;
    }

    // Last item visible: load the next page
    @Override
    public void onLastItemVisible() {
        // Each callback issues an UP request for the current pageIndex; no footer state is checked
        // first.
        loadData(ScrollDirection.UP);
    }

    /**
     * Called from the constructor, before the first load, to set the empty view's text and image.
     */
    protected abstract void setupEmptyView();

    /**
     * Subclasses fetch a page and apply it: DOWN means the first page and replaces the list, UP
     * means the next page and appends.
     */
    public abstract void loadData(ScrollDirection direction);
}

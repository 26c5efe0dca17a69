/*
 * Shows another user's profile: a zooming header with avatar, energy, fans, signature, level
 * stars, medals and friend, follow and message buttons, above a paged list of that user's circle
 * cards. initData reads the id, name and picture from the intent and builds the views and
 * listeners, then initNetData requests page one. Each list response fills the cards and also
 * refreshes the header through setUserInfo. Pull-to-refresh restarts at page one, reaching the
 * last item loads the next page, and currentPage is the cursor these loads share with the detail
 * screen.
 */
package com.taltavex.module.watercircle.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.config.AppConstants;
import com.taltavex.entity.EssayPic;
import com.taltavex.entity.MedalEntity;
import com.taltavex.entity.MineUserInfoEntity;
import com.taltavex.entity.WaterCircleCardEntity;
import com.taltavex.entity.WaterCircleMineInfoEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.ScrollDirection;
import com.taltavex.module.drinkwater.level.LevelStars;
import com.taltavex.module.me.activity.MedalActivity;
import com.taltavex.module.me.view.MedalPopup;
import com.taltavex.module.me.view.PullToZoomBase;
import com.taltavex.module.me.view.PullToZoomRecyclerView;
import com.taltavex.module.watercircle.View.MyCardBottom;
import com.taltavex.module.watercircle.cards.MedalListAdapter;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.DensityUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.view.LoadMoreFooter2;
import com.taltavex.view.StatusBarHelper;
import com.taltavex.adapter.WaterCircleCardAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Header buttons report through onClick, and taps on registered child views inside a card report
 * through onItemChildClick.
 */
public class FriendHomePageActivity extends BaseActivity implements View.OnClickListener, BaseRecyclerAdapter.OnItemChildClickListener {
    @Bind(R.id.actionbar_custom)
    View actionbar;
    @Bind(R.id.pull_zoom_recycler)
    PullToZoomRecyclerView mPullToZoomRecyclerView;
    private WrapRecyclerView contentRecycler;
    private SimpleDraweeView zoomImage;
    private String userId;
    private WaterCircleCardAdapter circleCardAdapter;
    @Bind(R.id.tv_empty)
    TextView tv_empty;
    @Bind(R.id.iv_empty)
    ImageView iv_empty;
    @Bind(R.id.rl_empty)
    RelativeLayout rl_empty;
    @Bind(R.id.layout_base_neterror)
    RelativeLayout layout_base_neterror;
    /**
     * Next page to request. It starts at 1, every refresh resets it to 1, and each non-empty page
     * adds one, so after the first load it is 2 and a load-more asks for page 2.
     */
    private int currentPage = 1;
    private TextView waterEnergyText;
    private TextView attentionText;
    private TextView signatureText;
    private LinearLayout medalContainer;
    private RecyclerView medalRecycler;
    private MedalListAdapter medalAdapter;
    /**
     * friendUserInfo and userInfo are both set to the same object by setUserInfo. They stay null
     * until the first successful load, so the follow and message buttons do nothing before then.
     */
    private MineUserInfoEntity friendUserInfo;
    private LinearLayout friendMedalLayout;
    private ImageView medalMoreIcon;
    private SimpleDraweeView levelAvatar;
    private LinearLayout levelContainer;
    private MedalPopup medalDialog;
    @Bind(R.id.tv_actionbar_title)
    TextView title;
    private String userName;
    /**
     * Highest level and medal count drawn so far. Both start at 0 and gate the redraws in
     * showLevel and showMedals.
     */
    private int lastLevel;
    private int lastMedalCount;
    private MineUserInfoEntity userInfo;
    private LinearLayoutManager layoutManager;
    private LinearLayout footerContainer;
    private LoadMoreFooter2 loadMoreFooter;
    private Button addFriendButton;
    private Button attentionButton;
    private Button sendMsgButton;
    @Bind(R.id.friend_actionbar_background)
    View background;
    @Bind(R.id.action_bar_progress)
    ProgressBar action_bar_progress;
    private String userPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_home_page);

    }

    @Override
    public void initData() {
        // The result is set to OK first, so the caller gets RESULT_OK even if the user leaves at
        // once; the friend and follow actions set it again on success.
        setResult(RESULT_OK);
        userId = getIntent().getStringExtra("user_id");
        userName = getIntent().getStringExtra("user_name");
        userPic = getIntent().getStringExtra("user_pic");
        // The title shows the passed-in name until the first response replaces it with the server
        // nickname.
        title.setText(userName);
        // initHeaderView must run before initActionBar and initListeners, because it creates
        // contentRecycler, medalRecycler and medalMoreIcon, which those two use.
        initEmptyView();
        initHeaderView();
        initActionBar();
        initListeners();
        setShowProgress(true);
    }

    @Override
    public void initNetData() {
        setShowProgress(true);
        getMyCollectList(ScrollDirection.DOWN);
    }

    protected void initEmptyView() {
        tv_empty.setText("别着急，人家还没更新呢～");
        iv_empty.setImageResource(R.mipmap.fish);
    }

    private void initHeaderView() {


        actionbar.setBackgroundResource(R.color.transparent);
        View headerView = LayoutInflater.from(this).inflate(R.layout.friend_homepage_headview, null, false);
        View zoomView = LayoutInflater.from(this).inflate(R.layout.mine_profile_zoom_view, null, false);
        // Pads the header's top by the status bar height so its content sits below the status bar
        // area.
        headerView.setPadding(0, getStatusBarHeight(), 0, 0);






        contentRecycler = (WrapRecyclerView) mPullToZoomRecyclerView.getPullRootView();
        layoutManager = new LinearLayoutManager(this);
        contentRecycler.setLayoutManager(layoutManager);
        // The adapter starts empty. Each child id registered here is delivered to
        // onItemChildClick, which switches on the same ids.
        circleCardAdapter = new WaterCircleCardAdapter(this, new ArrayList<WaterCircleCardEntity>());
        circleCardAdapter.addChildClickListener(R.id.tv_circle_item_nick, this);
        circleCardAdapter.addChildClickListener(R.id.drawee_circle_portrait, this);
        circleCardAdapter.addChildClickListener(R.id.rl_like, this);
        circleCardAdapter.addChildClickListener(R.id.rl_comment, this);
        circleCardAdapter.addChildClickListener(R.id.rl_collect, this);
        circleCardAdapter.addChildClickListener(R.id.rl_share, this);
        circleCardAdapter.addChildClickListener(R.id.drawee_circle_item_one_pic, this);
        contentRecycler.setAdapter(circleCardAdapter);


        mPullToZoomRecyclerView.setParallax(true);
        mPullToZoomRecyclerView.setHeaderView(headerView);
        mPullToZoomRecyclerView.setZoomView(zoomView);
        addFriendButton = (Button) headerView.findViewById(R.id.btn_add_frends);
        attentionButton = (Button) headerView.findViewById(R.id.btn_add_attention);
        sendMsgButton = (Button) headerView.findViewById(R.id.btn_send_msg);
        addFriendButton.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
        sendMsgButton.setOnClickListener(this);
        waterEnergyText = (TextView) headerView.findViewById(R.id.friend_water_energy);
        medalContainer = (LinearLayout) headerView.findViewById(R.id.friend_homepage_medalLinear);
        levelAvatar = (SimpleDraweeView) headerView.findViewById(R.id.iv_level_head);
        levelContainer = (LinearLayout) headerView.findViewById(R.id.layout_level_level);
        medalRecycler = (RecyclerView) headerView.findViewById(R.id.friend_homepage_recycler);
        medalMoreIcon = (ImageView) headerView.findViewById(R.id.friend_homepage_medal_more);
        friendMedalLayout = (LinearLayout) headerView.findViewById(R.id.friend_homepage_medalLinear);
        attentionText = (TextView) headerView.findViewById(R.id.friend_homepage_attention);
        signatureText = (TextView) headerView.findViewById(R.id.friend_homepage_sign);




        zoomImage = (SimpleDraweeView) zoomView.findViewById(R.id.iv_zoom);
        // The avatar passed in the intent shows at once. setUserInfo later replaces it with the
        // server picture, falling back to the same bundled resource URI when that is empty.
        if (TextUtils.isEmpty(userPic)) {
            zoomImage.setImageURI(Uri.parse("res:///2130903058"));
        } else {
            zoomImage.setImageURI(Uri.parse(userPic));
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // The header is full screen width and as tall as the status bar plus the pixel size of
        // 300dp. For example, with a 75px status bar and 300dp converting to 900px, it is 975px
        // tall.
        AbsListView.LayoutParams localObject = new AbsListView.LayoutParams(screenWidth,
                getStatusBarHeight() + DensityUtils.dip2px(this, 300.0F));
        mPullToZoomRecyclerView.setHeaderLayoutParams(localObject);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The footer is built here but attached only in onEssayListLoaded, once the adapter has
        // more than two items.
        footerContainer = new LinearLayout(this);
        footerContainer.setLayoutParams(layoutParams);
        footerContainer.setGravity(Gravity.CENTER);
        loadMoreFooter = new LoadMoreFooter2(this);
        footerContainer.addView(loadMoreFooter);

    }

    private void initActionBar() {
        StatusBarHelper.setupStatusBar(this);
        setupSystemBar();
        setSystemBarBg(R.color.actionbar_bg);
        // The action bar and system bar start fully transparent; onScroll raises both alphas
        // together as the header scrolls away.
        actionbar.setBackgroundColor(ContextCompat.getColor(this, R.color.actionbar_bg));
        actionbar.getBackground().setAlpha(0);
        setSystemBarAlpha(0F);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) actionbar.getLayoutParams();
        params.setMargins(0, getStatusBarHeight(), 0, 0);
        // The backing view is sized to cover both the status bar and the action bar height.
        background.getLayoutParams().height = getStatusBarHeight() + (int) getResources().getDimension(R.dimen.actionbar_height);
        medalRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        medalAdapter = new MedalListAdapter(this, new ArrayList<MedalEntity>());
        medalRecycler.setAdapter(medalAdapter);

    }

    private void initListeners() {
        mPullToZoomRecyclerView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
            @Override
            public void onScroll(int ratio) {
                // Fade the action bar in as the header scrolls away
                Float per = (float) ratio / (getStatusBarHeight() + DensityUtils.dip2px(FriendHomePageActivity.this, 260.0F));
                if (per >= 1) {
                    per = Float.valueOf(1);
                }
                if (per <= 0) {
                    per = 0F;
                }
                actionbar.getBackground().setAlpha((int) ((per) * 255));
                setSystemBarAlpha(per);
            }

            @Override
            public void onRefresh() {
                setShowProgress(true);
                getMyCollectList(ScrollDirection.DOWN);
            }
        });
        contentRecycler.setOnLastItemVisibleListener(new WrapRecyclerView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Loads the next page using currentPage. Nothing resets it here, so a page that
                // came back empty is requested again the next time this fires.
                getMyCollectList(ScrollDirection.UP);
            }
        });
        medalAdapter.setRecyclerItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // Only medals with a picture open the popup, so the blank padding entries added by
                // showMedals do nothing on tap. The popup is created once and then reused.
                if (!TextUtils.isEmpty(((MedalEntity) medalAdapter.getData().get(position)).getMedalPic())) {
                    if (medalDialog == null) {
                        medalDialog = new MedalPopup(FriendHomePageActivity.this);
                    }

                    medalDialog.setMedalImg(((MedalEntity) medalAdapter.getData().get(position)).getMedalPic());
                    medalDialog.setMedalName(((MedalEntity) medalAdapter.getData().get(position)).getMedalName());
                    medalDialog.setMedalReq(((MedalEntity) medalAdapter.getData().get(position)).getMedalRequired());
                    medalDialog.show(findViewById(R.id.scrollView_fragment_me));
                }
            }
        });
        medalMoreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent medalIntent = new Intent(FriendHomePageActivity.this, MedalActivity.class);
                // The nickname comes from friendUserInfo, which the first successful load fills.
                // The user id is forwarded only when the intent carried a non-empty one.
                medalIntent.putExtra("TITLE", friendUserInfo.getUserNick());
                if (!TextUtils.isEmpty(getIntent().getStringExtra("user_id"))) {
                    medalIntent.putExtra("USERID", getIntent().getStringExtra("user_id"));
                }
                startActivity(medalIntent);
            }
        });
        circleCardAdapter.setRecyclerItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                openCircleDetail(position);
            }
        });
    }

    /**
     * Shows or hides the action-bar spinner; onCompleted of each list request hides it.
     */
    public void setShowProgress(boolean isShow) {
        if (isShow) {
            action_bar_progress.setVisibility(View.VISIBLE);
        } else {
            action_bar_progress.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.action_bar_left)
    public void backClick() {
        finish();
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

    protected void openCircleDetail(int position) {
        // Hands the whole loaded card list, the tapped index and the page cursor to the detail
        // screen under request code 1002, so it can page onward and return all three.
        Intent intent = new Intent(this, WaterCircleItemDetailActivity.class);
        intent.putParcelableArrayListExtra("content_list", circleCardAdapter.getCardList());
        intent.putExtra("current_position", position);
        intent.putExtra("all_type", 3);
        intent.putExtra("user_id", userId);
        intent.putExtra("mine_type", 2);
        // The detail screen goes on paging from the current page.
        intent.putExtra("current_page", currentPage);
        startActivityForResult(intent, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever the request code, replaces the cards and the page cursor with
        // those the detail screen returns. It then scrolls to the row one past the returned card
        // index.
        if (resultCode == RESULT_OK) {
            ArrayList<WaterCircleCardEntity> datas = data.getParcelableArrayListExtra("content_list");
            int currentPosition = data.getIntExtra("current_position", 0);
            int currentPage = data.getIntExtra("current_page", 1);
            circleCardAdapter.setCards(datas);
            layoutManager.scrollToPositionWithOffset(currentPosition + 1, 0);
            this.currentPage = currentPage;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_frends:
                if (!TextUtils.isEmpty(getIntent().getStringExtra("user_id"))) {
                    addFriend2();
                }
                break;
            case R.id.btn_add_attention:
                // An attention of 1 sends type 2, and any other value sends type 1. On success
                // changeAttention stores the sent type back into userInfo, so successive taps
                // alternate. Taps are ignored until the first load has set userInfo.
                if (userInfo != null) {
                    if (userInfo.getAttention() == 1) {
                        changeAttention(2);
                    } else {
                        changeAttention(1);
                    }
                }
                break;
            case R.id.btn_send_msg:
                if (friendUserInfo != null) {
                    Intent intent = new Intent(this, PrivateMsgActivity.class);
                    intent.putExtra("friend_id", getIntent().getStringExtra("user_id"));
                    intent.putExtra("friend_name", friendUserInfo.getUserNick());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contentRecycler.removeAllViews();
    }

    public void setUserInfo(MineUserInfoEntity userInfo) {
        friendUserInfo = userInfo;
        this.userInfo = userInfo;
        title.setText(userInfo.getUserNick());
        waterEnergyText.setText(userInfo.getWaterVitality() + "");
        attentionText.setText("粉丝 " + userInfo.getFansNum());
        // A signature holding the literal text null counts as missing, like an empty one, and the
        // default string is shown instead.
        if (!TextUtils.isEmpty(userInfo.getSignature()) && !"null".equals(userInfo.getSignature())) {

            signatureText.setText(userInfo.getSignature());
        } else {
            signatureText.setText(R.string.signdefault);
        }

        if (TextUtils.isEmpty(userInfo.getUserPic())) {
            zoomImage.setImageURI(Uri.parse("res:///2130903058"));
        } else {
            zoomImage.setImageURI(Uri.parse(userInfo.getUserPic()));
        }
        showLevel(userInfo);
        showMedals(userInfo);
        // Attention values 1 and 2 pick the button label; any other value keeps the previous
        // label.
        if (userInfo.getAttention() == 1) {
            attentionButton.setText("取消关注");
        } else if (userInfo.getAttention() == 2) {
            attentionButton.setText("加关注");
        }
        // isFriend 0 shows a disabled button with the same label addFriend2 sets on success. 1
        // hides the button but keeps its space. 2 shows an enabled add button. Any other value
        // leaves the button as it was.
        if (userInfo.getIsFriend() == 0) {
            addFriendButton.setEnabled(false);
            addFriendButton.setVisibility(View.VISIBLE);
            addFriendButton.setText("已发邀请");
        } else if (userInfo.getIsFriend() == 1) {
            addFriendButton.setVisibility(View.INVISIBLE);
            addFriendButton.setEnabled(false);
        } else if (userInfo.getIsFriend() == 2) {
            addFriendButton.setEnabled(true);
            addFriendButton.setVisibility(View.VISIBLE);
            addFriendButton.setText("加好友");
        }
    }

    private void showMedals(MineUserInfoEntity info) {
        // Redraws only when there are no medals or more than the last drawn count. With 3 medals,
        // two blank entries are appended to the response's list and five are shown without the
        // more icon. With 7 medals, the first four are shown next to the more icon. A count of 0
        // leaves lastMedalCount at 0, so every load redraws five blanks.
        int count = info.getExtParams().getMedals().size();
        if (count == 0 || count > lastMedalCount) {
            if (count <= 5) {
                // Pad with empty medals so five slots are always shown
                for (int i = 0; i < 5 - count; i++) {
                    MedalEntity medalEntity = new MedalEntity();
                    medalEntity.setMedalPic("");
                    info.getExtParams().getMedals().add(medalEntity);
                }
                medalMoreIcon.setVisibility(View.GONE);
                medalAdapter.setMedals(info.getExtParams().getMedals().subList(0, 5));
            } else {
                medalMoreIcon.setVisibility(View.VISIBLE);
                medalAdapter.setMedals(info.getExtParams().getMedals().subList(0, 4));
            }
            lastMedalCount = count;
        }
    }

    private void showLevel(MineUserInfoEntity info) {
        if (!TextUtils.isEmpty(info.getExtParams().getLevelImageUrl())) {
            levelAvatar.setImageURI(Uri.parse(info.getExtParams().getLevelImageUrl()));
        }
        // Stars are redrawn only when the level rises above the last one drawn. lastLevel starts
        // at 0, so a level of 0 draws no stars.
        if (info.getLevel() > lastLevel) {
            LevelStars.setStars(this, levelContainer, info.getLevel());
            lastLevel = info.getLevel();
        }
    }

    private void addFriend2() {
        // On success it toasts the server's reply text, disables the button with the invite-sent
        // label and sets the result OK. The subscriber is registered with addRequest before the
        // call is made.
        ProgressSubscriber<Object> addFriendSubscriber = new ProgressSubscriber<Object>(
                FriendHomePageActivity.this) {
            @Override
            public void onSuccess(Object t) {
                ToastUtils.showMessage(FriendHomePageActivity.this, t.toString());
                addFriendButton.setText("已发邀请");
                addFriendButton.setEnabled(false);
                setResult(RESULT_OK);
            }

            @Override
            public void onError(ApiException ex) {
                ToastUtils.show(FriendHomePageActivity.this, "加好友失败");
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("friendUserId", getIntent().getStringExtra("user_id"));
        map.put("type", "1");
        addRequest(addFriendSubscriber);
        HttpMethods.getInstance().addFriend(addFriendSubscriber, map);
    }

    private void changeAttention(final int type) {
        ProgressSubscriber<Object> addFriendSubscriber = new ProgressSubscriber<Object>(
                FriendHomePageActivity.this) {
            @Override
            public void onSuccess(Object t) {
                if (type == 1) {
                    userInfo.setAttention(1);

                    ToastUtils.show(FriendHomePageActivity.this, "关注成功");
                    attentionButton.setText("取消关注");
                } else if (type == 2) {
                    userInfo.setAttention(2);
                    ToastUtils.show(FriendHomePageActivity.this, "取消关注成功");
                    attentionButton.setText("加关注");


                }
                setResult(RESULT_OK);
            }

            @Override
            public void onError(ApiException ex) {
                if (type == 1) {
                    ToastUtils.show(FriendHomePageActivity.this, "关注失败");
                } else if (type == 2) {
                    ToastUtils.show(FriendHomePageActivity.this, "取消关注失败");
                }
            }
        };

        Map<String, Object> map = new HashMap<>();
        map.put("attentionUserId", getIntent().getStringExtra("user_id"));
        map.put("type", type);
        addRequest(addFriendSubscriber);
        HttpMethods.getInstance().addAttention(addFriendSubscriber, map);
    }

    /**
     * Every callback branches on direction: DOWN drives the refresh indicator and the empty or
     * error views, and UP drives the load-more footer. onSuccess fills the list before
     * setUserInfo, so the header refreshes on every page, load-more included.
     */
    public void getMyCollectList(final ScrollDirection direction) {
        ProgressSubscriber<WaterCircleMineInfoEntity> myEssaySubscriber = new ProgressSubscriber<WaterCircleMineInfoEntity>(
                FriendHomePageActivity.this) {
            @Override
            public void onSuccess(WaterCircleMineInfoEntity data) {
                onEssayListLoaded(direction, data.getEssayList());
                setUserInfo(data.getUserInfo());
            }

            @Override
            public void onError(ApiException ex) {
                if (direction == ScrollDirection.DOWN) {
                    super.onError(ex);
                    // A failed refresh hides the empty view and shows the network error only when
                    // no cards are loaded, so cards from an earlier load stay on screen.
                    rl_empty.setVisibility(View.GONE);
                    if (circleCardAdapter == null || circleCardAdapter.getCardList() == null || circleCardAdapter.getCardList().size() == 0) {
                        layout_base_neterror.setVisibility(View.VISIBLE);
                    }
                } else if (direction == ScrollDirection.UP) {
                    loadMoreFooter.showError();
                }
            }


            @Override
            public void onCompleted() {
                super.onCompleted();
                setShowProgress(false);
                if (direction == ScrollDirection.DOWN) {
                    mPullToZoomRecyclerView.onRefreshComplete();
                } else if (direction == ScrollDirection.UP) {
                    contentRecycler.loadMoreComplete();
                }

            }
        };
        // A refresh always restarts at page 1. The page number is copied into the map when the
        // request is built, so later changes to currentPage do not affect this request.
        if (direction == ScrollDirection.DOWN) {
            currentPage = 1;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", currentPage);
        map.put("userId", userId);
        map.put("type", 2);
        myEssaySubscriber.setNeddProgress(false);
        HttpMethods.getInstance().getMyCollectList(myEssaySubscriber, map);
        addRequest(myEssaySubscriber);
    }

    protected void onEssayListLoaded(ScrollDirection direction, List<WaterCircleCardEntity> datas) {
        // An empty refresh shows the empty view but leaves any existing cards in the adapter. An
        // empty load-more marks the footer as having no more. currentPage advances only for a
        // non-empty page.
        if (datas == null || datas.size() == 0) {
            if (direction == ScrollDirection.DOWN) {
                rl_empty.setVisibility(View.VISIBLE);
                layout_base_neterror.setVisibility(View.GONE);
            } else {

                loadMoreFooter.showNoMore();
            }
        } else {
            currentPage++;
            if (direction == ScrollDirection.DOWN) {
                loadMoreFooter.reset();
                rl_empty.setVisibility(View.GONE);
                layout_base_neterror.setVisibility(View.GONE);
                circleCardAdapter.setCards(datas);
            } else {
                circleCardAdapter.appendCards(datas);
            }
            // Add the load-more footer once the list is long enough
            if (circleCardAdapter.getItemCount() > 2) {
                // The footer count check keeps footerContainer from being added twice across
                // pages.
                if (contentRecycler.getAdapter().getFootersCount() < 1) {
                    contentRecycler.getAdapter().addFooterView(footerContainer);
                }
            }
        }

    }

    @Override
    public void onItemChildClick(RecyclerView.ViewHolder holder, int childId, int position) {
        // position indexes the card list directly. Every tap first collects the card's big-picture
        // URLs, though only the picture case uses them.
        WaterCircleCardEntity cardEntity = (WaterCircleCardEntity) circleCardAdapter.getCardList().get(position);
        MyCardBottom bottomView = (MyCardBottom) holder.itemView.findViewById(R.id.mcb);
        ArrayList<String> totalImages = new ArrayList<>();
        List<EssayPic> bigPics = cardEntity.getEssayPic();
        for (EssayPic pic : bigPics) {
            totalImages.add(pic.getBigpic());
        }
        switch (childId) {
            case R.id.drawee_circle_item_one_pic:
                Intent bigPicIntent = new Intent(this, GalleryActivity.class);
                bigPicIntent.putStringArrayListExtra("pic_list", totalImages);
                // The gallery always opens at the first picture.
                bigPicIntent.putExtra("position", 0);
                startActivity(bigPicIntent);

                break;
            case R.id.rl_like:
                // The clicking flag is set before handleLike runs, and notifyDataSetChanged then
                // rebinds every row so the card shows its new state.
                cardEntity.setIsClickingLike(true);
                bottomView.handleLike(cardEntity);
                circleCardAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_comment:
                openCircleDetail(position);
                break;
            case R.id.rl_collect:
                cardEntity.setIsClickingCollect(true);
                bottomView.handleCollect(cardEntity);
                circleCardAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_share:
                String picUrl = null;
                // Shares the first picture's big URL when the card has pictures, and null
                // otherwise. Empty text falls back to a fixed promotional message, and the first
                // child of the content root anchors the dialog.
                if (cardEntity.getEssayPic() != null && cardEntity.getEssayPic().size() > 0) {
                    picUrl = ((EssayPic) cardEntity.getEssayPic().get(0)).getBigpic();
                }
                String content = cardEntity.getEssayContent();
                if (TextUtils.isEmpty(content)) {
                    content = "嗨！我从爱水app上给你分享了有趣内容，快去下载爱水app一起看";
                }
                bottomView.showShareDialog("分享 " + cardEntity.getEssayAuthName() + " 的水圈详情", content, AppConstants.APP_STORE_LINK_URL, picUrl, ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
                break;
        }
    }
}

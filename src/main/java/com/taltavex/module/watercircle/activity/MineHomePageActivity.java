/*
 * Shows a user's personal home page on a pull-to-zoom scroll view. At the top is a header with a
 * zoomable picture, level stars, medals, a signature and follower counts. Below it are three tabs,
 * each with its own card list. At first the header is filled from the locally stored current user;
 * later it is refreshed by a bus event with the full profile, which also brings medals and level.
 * As the view scrolls, the action bar and status bar fade from clear to opaque. The current tab's
 * list controller handles pull-to-refresh and gets results back from the screens it opens.
 */
package com.taltavex.module.watercircle.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.adapter.ViewPagerAdapter;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.MedalEntity;
import com.taltavex.entity.MineUserInfoEntity;
import com.taltavex.entity.UserEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.ScrollDirection;
import com.taltavex.module.drinkwater.level.LevelStars;
import com.taltavex.module.me.activity.MedalActivity;
import com.taltavex.module.me.activity.NewsActivity;
import com.taltavex.module.me.view.MedalPopup;
import com.taltavex.module.me.view.PullToZoomBase;
import com.taltavex.module.me.view.PullToZoomScrollView;
import com.taltavex.module.watercircle.cards.CardListBasePage;
import com.taltavex.module.watercircle.cards.MedalListAdapter;
import com.taltavex.module.watercircle.cards.MyCollectHolder;
import com.taltavex.module.watercircle.cards.MyCommentListPage;
import com.taltavex.utils.DensityUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.view.CustomViewPager;
import com.taltavex.view.StatusBarHelper;
import com.taltavex.view.badgeview.BGABadgeImageView;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 个人空间
 *
 */
public class MineHomePageActivity extends BaseActivity {

    /**
     * The inner pager is found in the inflated content layout, not bound by id, so it is set only
     * after initViews runs.
     */
    public CustomViewPager mViewPager;
    private ArrayList<View> pageViews;
    /**
     * The page controllers are kept in tab order; currentTab indexes this list for refreshes, for
     * choosing the inner scroll view, and for handing back activity results.
     */
    private ArrayList<CardListBasePage> pageControllers;

    @Bind(R.id.actionbar_custom)
    View actionbar;
    @Bind(R.id.action_bar_ivitem_right)
    BGABadgeImageView action_bar_ivitem_right;
    @Bind(R.id.actionbar_background)
    View background;
    @Bind(R.id.tv_actionbar_title)
    TextView title;
    @Bind(R.id.action_bar_progress)
    ProgressBar action_bar_progress;
    @Bind(R.id.friend_homepage_scrollview)
    PullToZoomScrollView scrollView;

    private UserEntity user;

    private TextView signText;
    private TextView attentionText;
    private TextView energyText;

    private RecyclerView medalRecycler;
    private ImageView medalMoreButton;
    private SimpleDraweeView zoomImage;
    /**
     * The scroll distance at which the header has moved up under the action bar. Past this point,
     * switching tabs holds the outer view pinned.
     */
    private int topViewHeight;
    /**
     * The last outer scroll offset reported by the zoom listener, used to restore the same
     * position when the tab changes.
     */
    private int scrollY;
    private TabLayout tabLayout;
    private MedalPopup medalDialog;
    private int currentTab = 0;
    private MedalListAdapter medalAdapter;
    private SimpleDraweeView levelImage;
    private LinearLayout levelLayout;
    private LinearLayout medalLayout;
    private PullToZoomScrollView.PullRootLayout pullRoot;
    /**
     * The medal count from the last update, not including placeholder slots. It is used so that
     * medals are redrawn only when the count goes up or is zero.
     */
    private int medalCount;
    /**
     * The highest level drawn so far, starting at 0, so the stars are drawn only when the level
     * goes up.
     */
    private int currentLevel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_home_page);
    }

    @Override
    public void initData() {
        // The result is set to OK straight away, so the caller gets RESULT_OK whichever way the
        // screen is closed.
        setResult(RESULT_OK);
        action_bar_ivitem_right.setImageResource(R.mipmap.mine_main_message);//右侧图标设置
        action_bar_ivitem_right.setVisibility(View.VISIBLE);
        // Registers with the bus so that setUserInfo gets the profile event sent with the matching
        // tag.
        EventBus.getDefault().register(this);
        // The order matters. initViews finds the inner views that initActionBar uses.
        // initActionBar creates the medal adapter that setupListeners later uses. initPages sets
        // the pager adapter before initTabs links the tabs to the pager.
        initViews();
        initActionBar();
        initPages();
        initTabs();

        bindUser();
        setupListeners();

    }

    @Override
    public void initNetData() {

    }

    /**
     * 新增朋友对自己的回复
     */
    @OnClick(R.id.action_bar_ivitem_right)
    public void onRightClick() {
        startActivity(new Intent(this, NewsActivity.class));
    }
    private void initViews() {
        actionbar.setBackgroundResource(R.color.transparent);
        // Three layouts are inflated with no parent and handed to the scroll view: the header, the
        // zoom picture, and the scrolling content.
        View v = LayoutInflater.from(this).inflate(R.layout.mine_homepage_headview,
                null, false);
        View fitting = LayoutInflater.from(this).inflate(R.layout.mine_profile_zoom_view,
                null, false);
        View content = LayoutInflater.from(this).inflate(R.layout.mine_homepage_content,
                null, false);

        // Top padding equal to the status bar height keeps the header content below a see-through
        // status bar.
        v.setPadding(0, getStatusBarHeight(), 0, 0);

        scrollView.setHeaderView(v);
        scrollView.setZoomView(fitting);
        scrollView.setScrollContentView(content);
        // All later lookups go through the pull root, since the inflated parts exist only inside
        // the scroll view's root.
        pullRoot = (PullToZoomScrollView.PullRootLayout) scrollView.getPullRootView();
        energyText = (TextView) pullRoot.findViewById(R.id.mine_water_energy);
        medalLayout = (LinearLayout) pullRoot.findViewById(R.id.mine_homepage_medalLinear);
        levelImage = (SimpleDraweeView) pullRoot.findViewById(R.id.iv_level_head);
        levelLayout=(LinearLayout) pullRoot.findViewById(R.id.layout_level_level);
        medalRecycler = (RecyclerView) pullRoot.findViewById(R.id.mine_homepage_recycler);
        medalMoreButton = (ImageView) pullRoot.findViewById(R.id.mine_homepage_medal_more);
        attentionText = (TextView) pullRoot.findViewById(R.id.mine_homepage_attention);
        signText = (TextView) pullRoot.findViewById(R.id.mine_homepage_sign);
        zoomImage = (SimpleDraweeView) pullRoot.findViewById(R.id.iv_zoom);
        tabLayout = (TabLayout) pullRoot.findViewById(R.id.homepage_tabLayout1);
        mViewPager = (CustomViewPager) pullRoot.findViewById(R.id.homepage_viewpager);
        // The pull root is given the inner pager so it can pass scrolling between the outer view
        // and the pages.
        pullRoot.setViewPager(mViewPager);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The pager's height is the screen height minus the status bar and two action bar heights.
        // For example, with a 1920 px screen, a 72 px status bar and a 168 px action bar, it is
        // 1920 − 72 − 336 = 1512 px.
        mViewPager.setDefaultHeight(dm.heightPixels - getStatusBarHeight() - (int) getResources().getDimension(R.dimen.actionbar_height) * 2);

        // The header is 260 dp tall plus the status bar height, the same 260 dp that topViewHeight
        // is based on.
        LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getStatusBarHeight() + DensityUtils.dip2px(this, 260)
        );
        scrollView.setHeaderLayoutParams(localObject);
    }

    private void initActionBar() {
        StatusBarHelper.setupStatusBar(this);
        setupSystemBar();
        setSystemBarBg(R.color.actionbar_bg);
        actionbar.setBackgroundColor(ContextCompat.getColor(this,R.color.actionbar_bg));
        // The background starts fully transparent and the system bar alpha starts at 0, which
        // matches a scroll offset of 0 before any scroll events come in.
        actionbar.getBackground().setAlpha(0);
        setSystemBarAlpha(0);

        //顶部的actionbar
        ((FrameLayout.LayoutParams) actionbar.getLayoutParams()).setMargins(0, getStatusBarHeight(), 0, 0);
        // The background strip is as tall as the status bar and action bar together, so it covers
        // both as it fades in.
        background.getLayoutParams().height = getStatusBarHeight() + (int)getResources().getDimension(R.dimen.actionbar_height);
        // For example, a 260 dp header at density 3 is 780 px; with a 168 px action bar, the pin
        // point is 612 px.
        topViewHeight = DensityUtils.dip2px(this, 260) - (int)getResources().getDimension(R.dimen.actionbar_height);
        pullRoot.setTopViewHeight(topViewHeight);
        actionbar.setFocusable(true);
        actionbar.setFocusableInTouchMode(true);
        actionbar.requestFocus();
        // The medal row scrolls sideways and starts with an empty list until setUserInfo fills it.
        medalRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        medalAdapter = new MedalListAdapter(this, new ArrayList<MedalEntity>());
        medalRecycler.setAdapter(medalAdapter);
    }


    //分页设置
    private void initTabs() {

        scrollView.setParallax(true);
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    //初始化分页视图数据
    private void initPages() {
        ArrayList<String> names = new ArrayList<>();
        names.add("我的动态");
        names.add("我的收藏");
        names.add("我的评论");
        //动态初始化三个分页
        pageViews = new ArrayList<>();
        pageControllers = new ArrayList<>();
        // Each page controller gets the user id from the intent plus a type string, and shares the
        // outer scroll view so its loading can work with it.
        CardListBasePage page1 = new MyCollectHolder(this, getIntent().getStringExtra("user_id"), "2", scrollView);
        CardListBasePage page2 = new MyCollectHolder(this, getIntent().getStringExtra("user_id"), "1", scrollView);
        CardListBasePage page3 = new MyCommentListPage(this, getIntent().getStringExtra("user_id"), "2", scrollView);
        pageControllers.add(page1);
        pageControllers.add(page2);
        pageControllers.add(page3);
        pageViews.add(page1.getView());
        pageViews.add(page2.getView());
        pageViews.add(page3.getView());
        
        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews, names, mViewPager);
        mViewPager.setAdapter(adapter);
        // An offscreen limit of 3 with three pages keeps all three page views alive, so a page's
        // list is not rebuilt when its tab is switched.
        mViewPager.setOffscreenPageLimit(3);
        // The first tab's list is the starting inner scroll target, which matches currentTab
        // starting at 0.
        pullRoot.setInnerScrollView(page1.getRecyclerView());
    }

    private void bindUser() {
        // Fills the header from the stored current user so it shows something before the fuller
        // profile arrives through setUserInfo.
        user = UserDao.getCurrentUser(getDBHelper());
        title.setText(user.getUsernick());
        energyText.setText("" + user.getWaterVitality());
        attentionText.setText("粉丝 " + user.getFansNum());
        if (TextUtils.isEmpty(user.getUserpic())) {
            zoomImage.setImageURI(Uri.parse("res:///2130903058"));
        } else {
            zoomImage.setImageURI(Uri.parse(user.getUserpic()));
        }
        // The literal text "null" is treated like an empty signature, so the default signature
        // string is shown instead.
        if (TextUtils.isEmpty(user.getSignature()) || "null".equals(user.getSignature()))
            signText.setText(R.string.signdefault);
        else {
            signText.setText(user.getSignature());
        }

    }

    private void setupListeners() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                // While the header is still partly showing, the outer scroll position is put back
                // as it was for the new tab. Once the view is scrolled past the pin point, it is
                // held at the pin point with the bars fully opaque, and the inner scroll target
                // moves to the new tab's list.
                if (scrollY <= topViewHeight)
                    ((ScrollView) scrollView.getPullRootView()).scrollTo(0, scrollY);
                else {
                    ((ScrollView) scrollView.getPullRootView()).scrollTo(0, topViewHeight);
                    actionbar.getBackground().setAlpha(255);
                    setSystemBarAlpha(1);
                    pullRoot.setInnerScrollView(pageControllers.get(currentTab).getRecyclerView());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        scrollView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {

            @Override
            public void onPullRefresh() {
                // Shows the action bar progress bar and asks the current tab's controller to
                // reload from the top.
                setShowProgress(true);
                pageControllers.get(currentTab).loadData(ScrollDirection.DOWN);
            }

            @Override
            public void onZoomScrolled(int scrollY) {
                MineHomePageActivity.this.scrollY = scrollY;
                // Opacity is the scroll offset divided by the status bar height plus 150 dp,
                // clamped to the range 0 to 1. For example, with a 72 px status bar and 150 dp =
                // 450 px, the total is 522 px, so a scroll of 261 px gives 0.5, or an alpha of
                // 127.
                Float alpha = ((float) scrollY) / (getStatusBarHeight() + DensityUtils.dip2px(MineHomePageActivity.this, 150));
                if (alpha >= 1)
                    alpha = 1.0f;
                if (alpha <= 0)
                    alpha = 0.0f;
                actionbar.getBackground().setAlpha((int) (alpha * 255));
                setSystemBarAlpha(alpha);
            }
        });
        medalAdapter.setRecyclerItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // Placeholder medals have an empty picture, so tapping an empty slot does nothing.
                if (!TextUtils.isEmpty(medalAdapter.getData().get(position).getMedalPic())) {
                    // The popup is created on the first tap and reused after that, with its fields
                    // replaced on each tap.
                    if (medalDialog == null)
                        medalDialog = new MedalPopup(MineHomePageActivity.this);
                    medalDialog.setMedalImg(medalAdapter.getData().get(position).getMedalPic());
                    medalDialog.setMedalName(medalAdapter.getData().get(position).getMedalName());
                    medalDialog.setMedalReq(medalAdapter.getData().get(position).getMedalRequired());
                    medalDialog.show(MineHomePageActivity.this.findViewById(R.id.scrollView_fragment_me));
                }
            }
        });
        medalMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineHomePageActivity.this, MedalActivity.class));
            }
        });
    }

    /**
     * 设置actionbar进度
     */
    public void setShowProgress(boolean show) {
        if (show) {
            action_bar_progress.setVisibility(View.VISIBLE);
        } else {
            action_bar_progress.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.action_bar_left})
    public void backClick() {
        finish();
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected boolean hasStatusBar() {
        //状态栏禁用
        return false;
    }

    @Subscriber(tag = "action_water_circle_mine_info")
    public void setUserInfo(MineUserInfoEntity user) {
        // The header fields are filled the same way as in bindUser, but from the event's profile.
        // Here the signature check is reversed: a real signature is shown only when it is
        // non-empty and not the text "null".
        LogUtils.logMessage(user.toString());
        title.setText(user.getUserNick());
        energyText.setText("" + user.getWaterVitality());
        attentionText.setText("粉丝 " + user.getFansNum());
        if (!TextUtils.isEmpty(user.getSignature()) && !"null".equals(user.getSignature()))
            signText.setText(user.getSignature());
        else {
            signText.setText(R.string.signdefault);
        }

        if (TextUtils.isEmpty(user.getUserPic())) {
            zoomImage.setImageURI(Uri.parse("res:///2130903058"));
        } else {
            zoomImage.setImageURI(Uri.parse(user.getUserPic()));
        }

        updateLevel(user);
        updateMedals(user);
    }

    private void updateMedals(MineUserInfoEntity user) {
        int energycount = user.getExtParams().getMedals().size();
        // Redraws when the list is empty or has grown since the last redraw. For example, three
        // medals after five were shown does not redraw.
        if(energycount==0 || energycount>medalCount) {
            // With five or fewer medals, empty placeholders pad the row to exactly five and the
            // more button is hidden. For example, two medals get three placeholders. The
            // placeholders are added to the event's own medal list.
            if (energycount <= 5) {
                for (int i = 0; i < 5 - energycount; i++) {
                    MedalEntity en = new MedalEntity();
                    en.setMedalPic("");
                    user.getExtParams().getMedals().add(en);
                }
                medalMoreButton.setVisibility(View.GONE);
                medalAdapter.setMedals(user.getExtParams().getMedals().subList(0, 5));
            } else {
                medalMoreButton.setVisibility(View.VISIBLE);
                // With more than five medals, only the first four are shown, and the more button
                // leads to the full medal screen.
                medalAdapter.setMedals(user.getExtParams().getMedals().subList(0, 4));
            }
            // The count saved is the number before padding, so placeholders never count toward the
            // next comparison.
            medalCount =energycount;
        }
    }

    private void updateLevel(MineUserInfoEntity user) {
        // The level image is changed only when the event carries a URL; otherwise the current
        // image stays.
        if (!TextUtils.isEmpty(user.getExtParams().getLevelImageUrl()))
            levelImage.setImageURI(Uri.parse(user.getExtParams().getLevelImageUrl()));
        // Stars are redrawn only when the level rises above the one last drawn, so an equal or
        // lower level leaves them as they are.
        if(user.getLevel()>currentLevel) {
            LevelStars.setStars(this, levelLayout, user.getLevel());
            currentLevel = user.getLevel();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is taken to come from a screen opened by a card list. The updated cards,
        // the selected index (default 0) and the page number (default 1) go to the current tab's
        // controller.
        if(resultCode==RESULT_OK){
            ArrayList possibleChanged = data.getParcelableArrayListExtra("content_list");
            int selected = data.getIntExtra("current_position",0);
            int requestPage = data.getIntExtra("current_page",1);
            pageControllers.get(currentTab).restoreCardList(possibleChanged, selected, requestPage);
        }
    }

}

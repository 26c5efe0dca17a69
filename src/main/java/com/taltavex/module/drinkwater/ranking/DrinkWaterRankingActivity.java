/*
 * Shows a ranking screen whose pull-to-zoom header carries the current user's profile (water
 * vitality, fans, signature, avatar, level stars, medals) above a two-tab pager of
 * DrinkWaterRankingFragment pages. initData wires everything in a fixed order, after which scroll
 * and page listeners share scrollY, headerHeight and currentPage to fade the custom actionbar in
 * as the header scrolls away and to keep the header position when tabs switch. initUserInfo fills
 * the header from the locally stored user, and setUserInfo later overwrites it from a
 * MineUserInfoEntity, redrawing level stars and medals only when they grow.
 */
package com.taltavex.module.drinkwater.ranking;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.taltavex.adapter.TabFragmentPagerAdapter;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.MedalEntity;
import com.taltavex.entity.MineUserInfoEntity;
import com.taltavex.entity.UserEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.drinkwater.level.LevelStars;
import com.taltavex.module.me.activity.MedalActivity;
import com.taltavex.module.me.view.MedalPopup;
import com.taltavex.module.me.view.PullToZoomBase;
import com.taltavex.module.me.view.PullToZoomScrollView;
import com.taltavex.module.watercircle.cards.MedalListAdapter;
import com.taltavex.utils.DensityUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.view.CustomViewPager;
import com.taltavex.view.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class DrinkWaterRankingActivity extends BaseActivity {
    /**
     * Public so other classes can reach the pager; it is found and given its default height in
     * initViews.
     */
    public CustomViewPager mViewPager;
    @Bind(R.id.action_bar_progress)
    ProgressBar action_bar_progress;
    @Bind(R.id.actionbar_custom)
    View actionbar;
    @Bind(R.id.actionbar_background)
    View background;
    @Bind(R.id.tv_actionbar_title)
    TextView title;

    private TextView signText;
    private TextView attentionText;
    private RecyclerView medalRecycler;
    private ImageView medalMoreButton;
    private LinearLayout medalLayout;
    private TextView energyText;
    private SimpleDraweeView zoomImage;
    @Bind(R.id.friend_homepage_scrollview)
    PullToZoomScrollView scrollView;
    private TabLayout tabLayout;
    private SimpleDraweeView levelHeadImage;
    private LinearLayout levelLayout;
    private List<Fragment> fragments;
    /**
     * Index of the selected tab, written by onPageSelected and used by the pull-to-refresh
     * callback to pick the fragment to refresh; it starts at 0, the first tab.
     */
    private int currentPage;
    private PullToZoomScrollView.PullRootLayout pullRoot;
    //actionbar上滑
    private int scrollY;
    /**
     * Scroll offset (260dp minus the actionbar height) at which the header has fully passed under
     * the actionbar; set in initActionBar and used to clamp the scroll when tabs switch.
     */
    private int headerHeight;

    /**
     * Highest level whose stars have been drawn; starting at 0 means the first positive level
     * always draws.
     */
    private int maxLevel;
    /**
     * Medal count seen at the last medal update, taken before any blank padding is added.
     */
    private int medalCount;
    private MedalPopup medalDialog;
    private MedalListAdapter medalAdapter;

    private UserEntity user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must contain every id bound with @Bind, since those fields are looked
        // up in it.
        setContentView(R.layout.activity_mine_home_page);
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

    @Override
    public void initData() {
        // Order matters: initViews creates pullRoot and the views that initActionBar,
        // initTabs and initUserInfo use, and setListener needs medalAdapter from initActionBar.
        initViews();
        initActionBar();
        initTabs();
        initUserInfo();
        setListener();
    }

    @Override
    public void initNetData() {

    }

    private void initViews() {
        // The three parts are inflated without a parent and handed to the PullToZoomScrollView to
        // place; the header is padded by the status bar height so its contents start below the
        // status bar.
        View headView = LayoutInflater.from(this).inflate(R.layout.mine_homepage_headview, null, false);
        View zoomView = LayoutInflater.from(this).inflate(R.layout.mine_profile_zoom_view, null, false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.mine_homepage_content, null, false);
        headView.setPadding(0, getStatusBarHeight(), 0, 0);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);
        // All header and content lookups below go through pullRoot, the view that holds the
        // inflated parts, rather than through the activity.
        pullRoot = (PullToZoomScrollView.PullRootLayout) scrollView.getPullRootView();
        energyText = (TextView) pullRoot.findViewById(R.id.mine_water_energy);
        levelHeadImage = (SimpleDraweeView) pullRoot.findViewById(R.id.iv_level_head);
        levelLayout = (LinearLayout) pullRoot.findViewById(R.id.layout_level_level);
        medalRecycler = (RecyclerView) pullRoot.findViewById(R.id.mine_homepage_recycler);
        medalMoreButton = (ImageView) pullRoot.findViewById(R.id.mine_homepage_medal_more);
        medalLayout = (LinearLayout) pullRoot.findViewById(R.id.mine_homepage_medalLinear);
        attentionText = (TextView) pullRoot.findViewById(R.id.mine_homepage_attention);
        signText = (TextView) pullRoot.findViewById(R.id.mine_homepage_sign);
        zoomImage = (SimpleDraweeView) pullRoot.findViewById(R.id.iv_zoom);
        View mMarkView = pullRoot.findViewById(R.id.mask_view);
        mMarkView.setBackgroundResource(R.mipmap.icon_mine_mask);
        /**
         * viewPage
         */
        tabLayout = (TabLayout) pullRoot.findViewById(R.id.homepage_tabLayout1);
        mViewPager = (CustomViewPager) pullRoot.findViewById(R.id.homepage_viewpager);
        pullRoot.setViewPager(mViewPager);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Pager height is screen height minus the status bar minus twice the actionbar height;
        // e.g. 1920 − 72 − 2 × 144 = 1560 px.
        mViewPager.setDefaultHeight(displayMetrics.heightPixels - getStatusBarHeight() - (int) getResources().getDimension(R.dimen.actionbar_height) * 2);

        // The header is status bar height plus 260dp tall; headerHeight is also derived from
        // 260dp, so changing one means changing the other.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight() + DensityUtils.dp2px(this, 260));
        scrollView.setHeaderLayoutParams(lp);
    }

    private void initActionBar() {
        title.setText("排行榜");

        StatusBarHelper.setupStatusBar(this);
        setupSystemBar();
        setSystemBarBg(R.color.actionbar_bg);

        //设置actionbar背景和状态栏透明度
        actionbar.setBackgroundColor(ContextCompat.getColor(this, R.color.actionbar_bg));
        // Background and system bar start fully transparent; onPullZoomScroll raises both as the
        // header scrolls.
        actionbar.getBackground().setAlpha(0);
        setSystemBarAlpha(0f);
        ((FrameLayout.LayoutParams) actionbar.getLayoutParams()).setMargins(0, getStatusBarHeight(), 0, 0);
        // The top margin pushes the actionbar below the status bar, while the background view
        // spans the status bar plus the actionbar height.
        background.getLayoutParams().height = getStatusBarHeight() + (int) getResources().getDimension(R.dimen.actionbar_height);
        // E.g. at 3x density with a 144 px actionbar, 780 − 144 = 636 px; pullRoot gets the same
        // value as its top view height.
        headerHeight = DensityUtils.dp2px(this, 260) - (int) getResources().getDimension(R.dimen.actionbar_height);
        pullRoot.setTopViewHeight(headerHeight);
        actionbar.setFocusable(true);
        actionbar.setFocusableInTouchMode(true);
        actionbar.requestFocus();

        //我的勋章
        medalRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Created with an empty list so setListener can attach its item listener before any medals
        // arrive; updateMedals fills it later.
        medalAdapter = new MedalListAdapter(this, new ArrayList());
        medalRecycler.setAdapter(medalAdapter);
    }


    /**
     * 初始化两个tab:全部，好友
     */

    private void initTabs() {
        // Fragments built with indices 0 and 1 are paired in order with the titles 全部 and 好友; the
        // list order must match pager positions because refresh indexes it by currentPage.
        scrollView.setParallax(true);
        fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            DrinkWaterRankingFragment fragment = DrinkWaterRankingFragment.newInstance(i);
            fragments.add(fragment);
        }
        titles.add("全部");
        titles.add("好友");
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        // A limit of 2 covers the only other page, so both fragments stay alive when switching
        // tabs.
        mViewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    private void initUserInfo() {
        // Fills the header from the stored current user before any fresh data; setUserInfo later
        // overwrites the same views.
        user = UserDao.getCurrentUser(getDBHelper());
        energyText.setText(user.getWaterVitality() + "");
        attentionText.setText("粉丝 " + user.getFansNum());
        if (TextUtils.isEmpty(user.getUserpic())) {
            zoomImage.setImageURI(Uri.parse("res:///2130903058"));
        } else {
            zoomImage.setImageURI(Uri.parse(user.getUserpic()));
        }
        // The literal string "null" is treated like an empty signature and replaced by
        // R.string.signdefault.
        if (TextUtils.isEmpty(user.getSignature()) || "null".equals(user.getSignature())) {
            signText.setText(R.string.signdefault);
        } else {
            signText.setText(user.getSignature());
        }


    }


    public void setListener() {


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Restores the header scroll for the new tab: below headerHeight the saved scrollY
                // is reapplied, past it the scroll is clamped and the actionbar and system bar
                // made opaque; e.g. headerHeight 636 and scrollY 900 scrolls to 636 with alpha
                // 255.
                if (scrollY <= headerHeight) {
                    ((ScrollView) scrollView.getPullRootView()).scrollTo(0, scrollY);
                } else {
                    ((ScrollView) scrollView.getPullRootView()).scrollTo(0, headerHeight);
                    actionbar.getBackground().setAlpha(255);
                    setSystemBarAlpha(1f);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //对PullToZoomScrollView滚动监听，设置actionbar背景透明度
        scrollView.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
            // Refreshes only the fragment on the selected tab; the cast holds because initTabs
            // fills fragments only with DrinkWaterRankingFragment.
            @Override
            public void onPullZoomRefresh() {
                ((DrinkWaterRankingFragment) fragments.get(currentPage)).refresh();
            }

            // The parameter shadows the field, hence the qualified assignment that records it for
            // onPageSelected. Alpha is scrollY / (status bar + 150dp), clamped to 0..1; e.g. 72 +
            // 450 = 522 px and scrollY 261 give 0.5 and background alpha 127, while a negative
            // value clamps to 0.
            @Override
            public void onPullZoomScroll(int scrollY) {
                DrinkWaterRankingActivity.this.scrollY = scrollY;
                Float alpha = (float) scrollY / (getStatusBarHeight() + DensityUtils.dp2px(DrinkWaterRankingActivity.this, 150));
                if (alpha >= 1) {
                    alpha = 1f;
                }
                if (alpha <= 0) {
                    alpha = 0f;
                }
                actionbar.getBackground().setAlpha((int) (alpha * 255));
                setSystemBarAlpha(alpha);
            }
        });

        //对MedalList的item设置监听
        medalAdapter.setRecyclerItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            // Only medals with a non-empty picture open the popup, so the blank placeholders added
            // by updateMedals ignore taps. The popup is created once and reused, with its image,
            // name and requirement reset before each show.
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                if (!TextUtils.isEmpty(medalAdapter.getData().get(position).getMedalPic())) {
                    if (medalDialog == null) {
                        medalDialog = new MedalPopup(DrinkWaterRankingActivity.this);
                    }
                    medalDialog.setMedalImg(medalAdapter.getData().get(position).getMedalPic());
                    medalDialog.setMedalName(medalAdapter.getData().get(position).getMedalName());
                    medalDialog.setMedalReq(medalAdapter.getData().get(position).getMedalRequired());
                    medalDialog.show(findViewById(R.id.scrollView_fragment_me));
                }
            }
        });

        //MedalList的more button点击监听
        medalMoreButton.setOnClickListener(new View.OnClickListener() {
            // The button is only visible when more than five medals exist, as set in updateMedals.
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DrinkWaterRankingActivity.this, MedalActivity.class));
            }
        });
    }

    /**
     * Overwrites the same header views initUserInfo set, then applies the level and medal rules,
     * which skip updates that would not raise the shown level or medal count.
     */
    public void setUserInfo(MineUserInfoEntity info) {
        LogUtils.logMessage(info.toString());
        energyText.setText(info.getWaterVitality() + "");
        attentionText.setText("粉丝 " + info.getFansNum());
        if (TextUtils.isEmpty(info.getSignature()) || "null".equals(info.getSignature())) {
            signText.setText(R.string.signdefault);
        } else {
            signText.setText(info.getSignature());
        }
        if (TextUtils.isEmpty(info.getUserPic())) {
            zoomImage.setImageURI(Uri.parse("res:///2130903058"));
        } else {
            zoomImage.setImageURI(Uri.parse(info.getUserPic()));
        }
        updateLevel(info);
        updateMedals(info);

    }

    private void updateMedals(MineUserInfoEntity info) {
        // A non-zero count no larger than the last one shown is skipped, so medals only redraw
        // when the count grows, while zero always redraws. Up to five medals are padded with
        // blanks to exactly five slots and the more button hidden, e.g. 3 medals get 2 blanks;
        // above five only the first four show and the button appears, e.g. 7 show 4.
        int nowMedalCount = info.getExtParams().getMedals().size();
        if (nowMedalCount != 0 && nowMedalCount <= medalCount) {
            return;
        }
        if (nowMedalCount <= 5) {
            for (int i = 0; i < 5 - nowMedalCount; i++) {
                MedalEntity medal = new MedalEntity();
                medal.setMedalPic("");
                // Blanks are appended to info's own medal list, so the passed entity is changed;
                // medalCount still records the unpadded count.
                info.getExtParams().getMedals().add(medal);
            }
            medalMoreButton.setVisibility(View.GONE);
            medalAdapter.setMedals(info.getExtParams().getMedals().subList(0, 5));
        } else {
            medalMoreButton.setVisibility(View.VISIBLE);
            medalAdapter.setMedals(info.getExtParams().getMedals().subList(0, 4));
        }
        medalCount = nowMedalCount;
    }

    private void updateLevel(MineUserInfoEntity info) {
        if (!TextUtils.isEmpty(info.getExtParams().getLevelImageUrl())) {
            levelHeadImage.setImageURI(Uri.parse(info.getExtParams().getLevelImageUrl()));
        }
        // Stars redraw only when the level exceeds the highest drawn so far, so a lower level
        // arriving later leaves them as they are; the level image has no such check.
        if (info.getLevel() > maxLevel) {
            LevelStars.setStars(this, levelLayout, info.getLevel());
            maxLevel = info.getLevel();
        }
    }

    /**
     * False uses GONE, so the progress bar also gives up its space in the actionbar.
     */
    public void setShowProgress(boolean showProgress) {
        if (showProgress) {
            action_bar_progress.setVisibility(View.VISIBLE);
        } else {
            action_bar_progress.setVisibility(View.GONE);
        }
    }

    /**
     * Bound to the actionbar's left button through the binder's debounced listener; it simply
     * closes this screen.
     */
    @OnClick(R.id.action_bar_left)
    public void backClick() {
        finish();
    }

}

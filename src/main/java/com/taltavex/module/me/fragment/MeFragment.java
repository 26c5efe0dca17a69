/*
 * Builds the profile tab, which has a pull-to-zoom header, a row of wallet tabs, a grid of shop
 * and function items, a horizontal medal strip, and settings and message icons in the action bar.
 * Views are built lazily: lazyLoadView2 inflates and wires them, then lazyLoadData2 fills them
 * from the locally stored user and requests fresh profile data, whose reply updates the level,
 * medals and user fields. An action that needs a login first stores its target in pendingIntent
 * and opens the login screen, and onActivityResult starts that intent once login returns OK.
 * Event-bus subscribers recount unread push records to toggle badges on grid items, on the
 * action-bar icons and on this fragment's tab in the main activity.
 */
package com.taltavex.module.me.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.config.PageUrls;
import com.taltavex.dao.AppConfigDao;
import com.taltavex.dao.AppFunctionDao;
import com.taltavex.dao.PushDataDao;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.FunctionListEntity;
import com.taltavex.entity.MedalEntity;
import com.taltavex.entity.MineUserInfoEntity;
import com.taltavex.entity.UserEntity;
import com.taltavex.entity.WaterCorpInfoEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.main.UserInfoHelper;
import com.taltavex.module.drinkwater.level.LevelStars;
import com.taltavex.module.me.adapter.MineMenuAdapter;
import com.taltavex.module.me.adapter.MineTabAdapter;
import com.taltavex.module.me.activity.MedalActivity;
import com.taltavex.module.me.activity.NewsActivity;
import com.taltavex.module.me.activity.SettingActivity;
import com.taltavex.module.me.view.MedalPopup;
import com.taltavex.module.me.view.PullToZoomBase;
import com.taltavex.module.me.view.PullToZoomScrollView;
import com.taltavex.module.user.LoginActivity;
import com.taltavex.module.watercircle.cards.MedalListAdapter;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.DensityUtils;
import com.taltavex.utils.IntentUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.view.MyGridView;
import com.taltavex.view.badgeview.BGABadgeTextView;
import com.taltavex.widget.LazyLoadFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * The fragment is its own click listener for the login text, and its own pull-zoom listener, so
 * that pulling the header reloads the profile.
 */
public class MeFragment extends LazyLoadFragment implements View.OnClickListener, PullToZoomBase.OnPullZoomListener {
    //登录后继续打开目标页面
    private static final int requestLogin = 100;
    //登录后以 startActivityForResult 打开目标页面
    private static final int requestStartForResult = 200;
    //点击登录按钮
    private static final int requestRelogin = 300;
    //打开水宝页面
    private static final int requestShuibaoHelp = 400;
    //返回后刷新用户信息
    private static final int requestRefresh = 1000;
    //背景图
    private SimpleDraweeView zoomImage;
    /**
     * Set by the view binder, so it is non-null once binding has run and before initHeaderViews
     * uses it.
     */
    @Bind(R.id.mine_scroll_view)
    PullToZoomScrollView scrollView;
    //水势能
    private TextView energyText;
    private ImageView medalMoreView;
    private LinearLayout userLinear;
    //头像框
    private SimpleDraweeView levelHeadView;
    private LinearLayout levelLayout;
    //登陆按钮
    private TextView loginText;
    private TextView attentionText;
    private TextView signText;
    /**
     * Highest level drawn so far, starting at 0. Stars are redrawn only when a reply reports a
     * higher level.
     */
    private int level;

    //我的功能的 grid
    private MyGridView indicatorGrid;
    private MineMenuAdapter gridAdapter;

    //功能按钮 tab
    private MineTabAdapter menuAdapter;
    private RecyclerView menuRecycler;

    //勋章列表
    private RecyclerView medalRecycler;
    private MedalPopup medalDialog;
    private MedalListAdapter medalAdapter;
    /**
     * Medal count from the last reply that updateMedals applied. A later reply with the same or
     * fewer non-zero medals is skipped.
     */
    private int medalCount;

    //滑动控件的Content
    private ScrollView contentScrollView;

    @Bind(R.id.mine_actionbar_background)
    View background;

    //当前登录用户信息
    private UserEntity currentUser;

    //标记中转 Intent
    private Intent pendingIntent;
    //水宝帮助信息
    private String shuibaoHelp;
    /**
     * Friend badge count from the last setFriendView run. It is not read anywhere else.
     */
    private int badgeCount;

    public static MeFragment newInstance() {
        MeFragment fragment = new MeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call. Later calls return the same root view, so the views and
        // adapters kept in fields still belong to the returned hierarchy.
        if (getRootView() == null) {
            setRootView(inflater.inflate(R.layout.fragment_me, container, false));
            viewCreated = true;
        }
        // dispatchLazyLoad may run lazyLoadView2 and lazyLoadData2. updateBadges then syncs the
        // main activity's tab badge from the stored push counts.
        dispatchLazyLoad();
        updateBadges();
        return getRootView();
    }

    @Override
    protected void lazyLoadView2() {
        initViews();
    }

    @Override
    protected void lazyLoadData2() {
        // updateUserInfo shows the stored values at once. loadUserInfo then fetches fresh data,
        // and its success handler calls updateUserInfo again.
        updateUserInfo();
        loadUserInfo();
    }

    /**
     * Returns true when a user is logged in. Otherwise it opens the login screen under the given
     * request code and returns false, so onActivityResult can choose what to do after login.
     * Callers set pendingIntent first when a screen should open afterwards.
     */
    private boolean checkLogin(int requestCode) {
        if (UserDao.isLoggedIn(getDbHelper())) {
            return true;
        } else {
            startActivityForResult(new Intent(context, LoginActivity.class), requestCode);
            return false;
        }
    }

    private void initViews() {

        // initHeaderViews creates the adapters that setListeners attaches to and that
        // setupActionBar's badge setters read. loadCachedFunctions may replace the default menus
        // in between.
        initHeaderViews();
        setListeners();
        loadCachedFunctions();

        setupActionBar();
    }

    private void setupActionBar() {

        setTitle("我的", null);

        adjustActionBarMargin();

        setLeftIcon(R.mipmap.mine_main_setting);
        setRightIcon(R.mipmap.mine_main_message);

        clearActionBarBackground();

        // The background spans both the status bar and the action bar. For example, a 63 px status
        // bar and a 144 px action bar give a height of 207 px.
        background.getLayoutParams().height = getStatusBarHeight() + (int) getResources().getDimension(R.dimen.actionbar_height);

        // The "init" argument makes these setters skip updateBadges. setMessageView instead
        // receives the summed count of push types 1, 8 and 11, and it calls updateBadges unless
        // that sum is -1.
        setFriendView("init");
        setMessageView(PushDataDao.countByType(getDbHelper(), 1) + PushDataDao.countByType(getDbHelper(), 8) + PushDataDao.countByType(getDbHelper(), 11));
        setOrderView("init");
        setCouponView("init");
        setSettingView("init");
    }

    private void initHeaderViews() {
        View headView = LayoutInflater.from(context).inflate(R.layout.mine_profile_head_view, null, false);
        // Padding the header by the status bar height keeps its content clear of the status bar.
        headView.setPadding(0, getStatusBarHeight(), 0, 0);
        View zoomView = LayoutInflater.from(context).inflate(R.layout.mine_profile_zoom_view, null, false);
        View contentView = LayoutInflater.from(context).inflate(R.layout.mine_profile_content_view, null, false);

        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);

        // All later findViewById calls go through this root, because the content layout was handed
        // to the scroll view rather than added to the fragment's own root.
        contentScrollView = scrollView.getPullRootView();

        //根据屏幕大小来确定 zoomview 的放大范围
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenHeight = dm.heightPixels;//获取屏幕高度
        int mScreenWidth = dm.widthPixels;//获取屏幕宽度
        // The zoom header is as wide as the screen and 388 dp tall.
        LinearLayout.LayoutParams zoomViewParams = new LinearLayout.LayoutParams(mScreenWidth, DensityUtils.dpToPx(context, 388.0F));
        scrollView.setHeaderLayoutParams(zoomViewParams);



        indicatorGrid = (MyGridView) contentScrollView.findViewById(R.id.mine_grid_indicator);
        // The grid starts with the built-in shop menus. setMenuData may later replace them with
        // the server's function configuration.
        gridAdapter = new MineMenuAdapter(getContext(), getShopMenus());
        indicatorGrid.setAdapter(gridAdapter);

        userLinear = (LinearLayout) contentScrollView.findViewById(R.id.mine_profile_userLinear);
        energyText = (TextView) contentScrollView.findViewById(R.id.mine_profile_water_energy);
        medalRecycler = (RecyclerView) contentScrollView.findViewById(R.id.mine_profile_recycler);
        medalMoreView = (ImageView) contentScrollView.findViewById(R.id.mine_profile_medal_more);

        attentionText = (TextView) contentScrollView.findViewById(R.id.mine_profile_attention);
        signText = (TextView) contentScrollView.findViewById(R.id.mine_profile_sign);
        loginText = (TextView) contentScrollView.findViewById(R.id.mine_water_login_text);

        zoomImage = (SimpleDraweeView) contentScrollView.findViewById(R.id.iv_zoom);
        levelHeadView = (SimpleDraweeView) contentScrollView.findViewById(R.id.iv_level_head);
        levelLayout = (LinearLayout) contentScrollView.findViewById(R.id.layout_level_level);

        menuRecycler = (RecyclerView) contentScrollView.findViewById(R.id.recycler_mine_tab);

        medalRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The medal list starts empty, and updateMedals fills it from the profile reply.
        medalAdapter = new MedalListAdapter(context, new ArrayList<MedalEntity>());
        medalRecycler.setAdapter(medalAdapter);

        menuRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        //钱包的 tab
        menuAdapter = new MineTabAdapter(context, getWalletMenus());
        // The tab row starts with the four fixed wallet tabs, which refreshMenuValues fills with
        // the user's values.
        menuRecycler.setAdapter(menuAdapter);
    }

    /**
     * 根据登录状态填充用户资料
     */
    private void updateUserInfo() {
        //判断是否用户登陆
        if (UserDao.isLoggedIn(getDbHelper())) {

            // When a user is logged in, the profile block is shown and the login prompt hidden.
            // The logged-out branch does the reverse.
            userLinear.setVisibility(View.VISIBLE);
            loginText.setVisibility(View.GONE);

            // The stored user is re-read on each call, so changes written to the store since the
            // last call show up here.
            currentUser = UserDao.getCurrentUser(getDbHelper());
            // An empty picture URL falls back to a fixed app resource image, the same one that is
            // shown when logged out.
            if (TextUtils.isEmpty(currentUser.getUserpic())) {
                zoomImage.setImageURI(Uri.parse("res:///2130903058"));
            } else {
                zoomImage.setImageURI(Uri.parse(currentUser.getUserpic() + ""));
            }

            energyText.setText(currentUser.getWaterVitality() + "");

            attentionText.setText("粉丝 " + currentUser.getFansNum());
            // A literal "null" string counts as no signature. A signature over 20 characters shows
            // its first 20 plus "...", so a 25-character signature is cut to 20 while a
            // 20-character one shows whole.
            if (!TextUtils.isEmpty(currentUser.getSignature()) && !"null".equals(currentUser.getSignature())) {
                if (currentUser.getSignature().length() > 20) {
                    signText.setText(currentUser.getSignature().substring(0, 20) + "...");
                } else {
                    signText.setText(currentUser.getSignature());
                }
            } else {
                signText.setText(R.string.signdefault);
            }

            // Copies the user's balances into the wallet tabs and redraws them.
            refreshMenuValues();

        } else {

            userLinear.setVisibility(View.GONE);
            loginText.setVisibility(View.VISIBLE);

            energyText.setText("0");
            // Logged out there is no user to read the fans of (currentUser may be null), so none
            // are shown.
            attentionText.setText("粉丝" + 0);
            zoomImage.setImageURI(Uri.parse("res:///2130903058"));
        }
    }

    private void setListeners() {

        scrollView.setOnPullZoomListener(this);
        // The lambdas forward to the handlers below. The adapters must already exist, so this runs
        // after initHeaderViews.
        menuAdapter.setRecyclerItemClickListener((holder, position) -> onMenuItemClick(holder, position));
        indicatorGrid.setOnItemClickListener((parent, itemView, position, id) -> onGridItemClick(parent, itemView, position, id));
        medalAdapter.setRecyclerItemClickListener((holder, position) -> showMedalDialog(holder, position));
        medalMoreView.setOnClickListener(view -> onMedalMoreClick(view));
        loginText.setOnClickListener(this);

    }

    //tab 点击的处理
    void onMenuItemClick(RecyclerView.ViewHolder holder, int position) {

        // The tab's Android class name picks the analytics event, if there is one.
        trackMenuClick(menuAdapter.getTabs().get(position).getAndroidUrl());

        // A tab whose isOpen is 1 does nothing beyond tracking. refreshMenuValues sets this to 1
        // for module code 2 when the app config hides that entry.
        if (menuAdapter.getTabs().get(position).getIsOpen() != 1) {
            // The intent is kept in pendingIntent so that, if a login is needed, onActivityResult
            // can start it after requestLogin returns OK. That path calls startActivity directly,
            // not startActivityFromJson with the tab's parameters.
            pendingIntent = new Intent();
            IntentUtils.resolveMenuIntent(pendingIntent, menuAdapter.getTabs().get(position));
            if (menuAdapter.getTabs().get(position).getModuleCode() == 2) {
                pendingIntent.putExtra("SHUIBAOHELP", shuibaoHelp);
            }
            // The module code 4 tab gets the wallet balance as an extra. The stored user is loaded
            // if none is cached, and the extra is skipped if there is still no user.
            if (menuAdapter.getTabs().get(position).getModuleCode() == 4) {
                if (currentUser == null)
                    currentUser = UserDao.getCurrentUser(getDbHelper());

                if (currentUser != null)
                    pendingIntent.putExtra("qianbaosum", currentUser.getWalletBalance());
            }
            if (checkLogin(requestLogin)) {
                IntentUtils.startActivityFromJson(context, pendingIntent, menuAdapter.getTabs().get(position).getParam());
            }
        }
    }

    //九宫格点击的处理
    final void onGridItemClick(AdapterView parent, View itemView, int position, long id) {

        trackMenuClick(gridAdapter.getMenuItems().get(position).getAndroidUrl());

        // Same flow as onMenuItemClick, without the module-specific extras.
        if (gridAdapter.getMenuItems().get(position).getIsOpen() != 1) {
            pendingIntent = new Intent();
            IntentUtils.resolveMenuIntent(pendingIntent, gridAdapter.getMenuItems().get(position));
            if (checkLogin(requestLogin)) {
                IntentUtils.startActivityFromJson(context, pendingIntent, gridAdapter.getMenuItems().get(position).getParam());
            }
        }
    }

    void showMedalDialog(RecyclerView.ViewHolder holder, int position) {
        // Placeholder medals added by updateMedals have an empty picture, so tapping one does
        // nothing. The popup is created once and reused, with its image, name and requirement
        // replaced on each tap.
        if (!TextUtils.isEmpty(medalAdapter.getData().get(position).getMedalPic())) {
            if (medalDialog == null) {
                medalDialog = new MedalPopup(getActivity());
            }
            medalDialog.setMedalImg(medalAdapter.getData().get(position).getMedalPic());
            medalDialog.setMedalName(medalAdapter.getData().get(position).getMedalName());
            medalDialog.setMedalReq(medalAdapter.getData().get(position).getMedalRequired());
            medalDialog.show(getRootView());
        }
    }

    /**
     * The button that leads here is visible only when the reply held more than five medals.
     */
    void onMedalMoreClick(View view) {
        startActivity(new Intent(context, MedalActivity.class));
    }

    /**
     * Reached through the debounced listener set by the view binder. Without a login, the settings
     * screen opens from onActivityResult once login succeeds.
     */
    @OnClick(R.id.action_bar_ivitem_left)
    public void settingClick() {
        AnalyticsUtils.trackEvent(context, "mine_settingsIcon");
        pendingIntent = new Intent(getContext(), SettingActivity.class);
        if (checkLogin(requestLogin)) {
            startActivity(pendingIntent);
        }
    }

    /**
     * Same login-gated flow as settingClick, this time opening the message list.
     */
    @OnClick(R.id.action_bar_ivitem_right)
    public void newsClick() {
        AnalyticsUtils.trackEvent(context, "mine_messagesIcon");
        pendingIntent = new Intent(getContext(), NewsActivity.class);
        if (checkLogin(requestLogin)) {
            startActivity(pendingIntent);
        }
    }

    /**
     * 获取钱包的menus
     */
    public List<FunctionListEntity.SendLevelMenuBean> getWalletMenus() {
        //初始化数据集
        List<FunctionListEntity.SendLevelMenuBean> menuBeans = new ArrayList<>();

        //水币
        FunctionListEntity.SendLevelMenuBean Water_currency = new FunctionListEntity.SendLevelMenuBean("水币", "0", "com.taltavex.main.GlobalWebViewFullscreenActivity", 1);
        // A tab's parameter is a JSON object that maps GlobalWebViewActivity.URL to the page to
        // load, serialised with the app's shared Gson.
        Map<String, String> params = new HashMap<>();
        params.put(GlobalWebViewActivity.URL, PageUrls.LEST_MONEY_PAGE_URL);
        Water_currency.setParam(AppContext.getInstance().getGson().toJson(params));
        menuBeans.add(Water_currency);

        //水宝
        FunctionListEntity.SendLevelMenuBean sheibao = new FunctionListEntity.SendLevelMenuBean("水宝", "0.00", "com.taltavex.module.me.activity.WaterBaoActivity", 2);
        menuBeans.add(sheibao);

        //银行卡
        FunctionListEntity.SendLevelMenuBean bank_card = new FunctionListEntity.SendLevelMenuBean("银行卡", "0", "com.taltavex.main.GlobalWebViewFullscreenActivity", 3);
        Map<String, String> params2 = new HashMap<>();
        params2.put(GlobalWebViewActivity.URL, PageUrls.BANK_CARD_PAGE_URL);
        bank_card.setParam(AppContext.getInstance().getGson().toJson(params2));
        menuBeans.add(bank_card);

        //钱包
        FunctionListEntity.SendLevelMenuBean wallet = new FunctionListEntity.SendLevelMenuBean("钱包", "0", "com.taltavex.main.GlobalWebViewFullscreenActivity", 4);
        Map<String, String> params3 = new HashMap<>();
        params3.put(GlobalWebViewActivity.URL, PageUrls.WALLET_PAGE_URL);
        wallet.setParam(AppContext.getInstance().getGson().toJson(params3));
        menuBeans.add(wallet);


        return menuBeans;
    }

    /**
     * 更新钱包 tab 的数值
     */
    private void refreshMenuValues() {
        // The stored user is loaded on demand. With no user at all, the tabs keep their current
        // values and are only redrawn.
        if (currentUser == null)
            currentUser = UserDao.getCurrentUser(getDbHelper());
        if (currentUser == null) {
            menuAdapter.notifyDataSetChanged();
            return;
        }

        // Tabs are changed in place in the adapter's list and matched by module code, so their
        // order does not matter. A tab with a code outside 1 to 4 is left unchanged.
        List<FunctionListEntity.SendLevelMenuBean> tabs = menuAdapter.getTabs();

        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getModuleCode() == 1) {
                tabs.get(i).setTabValue(currentUser.getBalance());
            }

            if (tabs.get(i).getModuleCode() == 2) {

                // Module 2's isOpen follows the app config: 0 when the entry is shown, 1 when it
                // is hidden, which makes onMenuItemClick ignore taps on it.
                if (AppConfigDao.query(getDbHelper()).shuibaoIsshow()) {
                    tabs.get(i).setIsOpen(0);
                } else {
                    tabs.get(i).setIsOpen(1);
                }
                // Module 2 and module 4 amounts go through formatAmount. The balance and the bank
                // card count are set as they are.
                tabs.get(i).setTabValue(IntentUtils.formatAmount(currentUser.getTreBalance()));
            }

            if (tabs.get(i).getModuleCode() == 3) {
                tabs.get(i).setTabValue(currentUser.getBankCountNum());
            }
            if (tabs.get(i).getModuleCode() == 4) {
                tabs.get(i).setTabValue(IntentUtils.formatAmount(currentUser.getWalletBalance()));
            }
        }
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * 获取shop的menus
     */
    public List<FunctionListEntity.SendLevelMenuBean> getShopMenus() {
        //初始化数据集
        ArrayList<FunctionListEntity.SendLevelMenuBean> sendLevelMenuBeen = new ArrayList<>();

        //kaquan
        FunctionListEntity.SendLevelMenuBean sendLevelMenuBeen1 = new FunctionListEntity.SendLevelMenuBean("kaquan", "卡券", "com.taltavex.main.GlobalWebViewFullscreenActivity", 0, 1);
        Map<String, String> params1 = new HashMap<>();
        params1.put(GlobalWebViewActivity.URL, PageUrls.COUPON_PAGE_URL);
        sendLevelMenuBeen1.setParam(AppContext.getInstance().getGson().toJson(params1));
        sendLevelMenuBeen.add(sendLevelMenuBeen1);

        // Entries built without a parameter map carry no JSON parameters, unlike the coupon and
        // member entries.
        sendLevelMenuBeen.add(new FunctionListEntity.SendLevelMenuBean("shangcheng", "商城", "com.taltavex.module.shoppingmall.ProductListActivity", 0, 2));
        sendLevelMenuBeen.add(new FunctionListEntity.SendLevelMenuBean("dingdan", "订单", "com.taltavex.module.shoppingmall.MyOrderListActivity", 0, 3));
        sendLevelMenuBeen.add(new FunctionListEntity.SendLevelMenuBean("shebei", "设备", "com.taltavex.module.device.MyDeviceListActivity", 0, 4));

        sendLevelMenuBeen.add(new FunctionListEntity.SendLevelMenuBean("haoyou", "好友", "com.taltavex.module.waterfriend.WaterFriendActivity", 0, 5));

        FunctionListEntity.SendLevelMenuBean member = new FunctionListEntity.SendLevelMenuBean("jiangpin", "会员", "com.taltavex.main.GlobalWebViewFullscreenActivity", 0, 1);
        Map<String, String> params2 = new HashMap<>();
        params2.put(GlobalWebViewActivity.URL, PageUrls.MINE_MEMBER_CENTER_URL);
        params2.put(GlobalWebViewActivity.STATUSBAR_COMPAT,"true");
        member.setParam(AppContext.getInstance().getGson().toJson(params2));
        sendLevelMenuBeen.add(member);
        return sendLevelMenuBeen;
    }

    private void trackMenuClick(String className) {
        // Only three class names send an analytics event. The order list case and any other class
        // name send none.
        switch (className) {
            case "com.taltavex.module.shoppingmall.ShoppingMallActivity":
                AnalyticsUtils.trackEvent(context, "mine_shopStoreIcon");
                break;
            case "com.taltavex.module.shoppingmall.MyOrderListActivity":
                break;
            case "com.taltavex.module.shoppingmall.MyDeviceListActivity":
                AnalyticsUtils.trackEvent(context, "mine_deviceIcon");
                break;
            case "com.taltavex.module.waterfriend.WaterFriendActivity":
                AnalyticsUtils.trackEvent(context, "mine_friendsIcon");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Logging in from this text uses requestRelogin, so onActivityResult only reloads the
            // profile and opens no pending screen.
            case R.id.mine_water_login_text:  //登陆
                checkLogin(requestRelogin);
                break;

        }
    }

    private void loadUserInfo() {

        // When logged out, no request is made. onRefresh ends the pull itself in that case.
        if (UserDao.isLoggedIn(getDbHelper())) {
            ProgressSubscriber<MineUserInfoEntity> subscriber = new ProgressSubscriber<MineUserInfoEntity>(context) {
                @Override
                public void onSuccess(MineUserInfoEntity result) {
                    // The reply goes to UserInfoHelper with the cached user's id. Then the help
                    // text, level, medals and profile fields are updated in that order, and
                    // updateUserInfo re-reads the stored user.
                    UserInfoHelper.postUserInfo(result, getDbHelper(), currentUser.getUserid());

                    shuibaoHelp = result.getShuibaohelp();
                    updateLevel(result);
                    updateMedals(result);
                    updateUserInfo();
                }

                // A failure leaves the displayed values as they are.
                @Override
                public void onError(ApiException e) {

                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    // The view binder's unbind can clear scrollView before the reply arrives,
                    // hence the null check.
                    if (scrollView != null) {
                        scrollView.finishRefresh();
                    }
                    setProgressVisible(false);
                }
            };

            Map<String, Object> map = new HashMap<>();
            // The map carries the command code for this request. setNeddProgress(false) keeps the
            // subscriber from showing its own progress, and the subscriber is passed to
            // addSubscription before the call is made.
            map.put("command", "30009.206");
            subscriber.setNeddProgress(false);
            addSubscription(subscriber);
            HttpMethods.getInstance().getMyUserInfo(subscriber, map);
        }
    }

    private void updateLevel(MineUserInfoEntity result) {
        // The frame image changes only when the reply has a URL, so an empty one keeps the
        // previous image.
        if (!TextUtils.isEmpty(result.getExtParams().getLevelImageUrl())) {
            levelHeadView.setImageURI(Uri.parse(result.getExtParams().getLevelImageUrl()));
        }
        // Stars are redrawn only when the level rises above the highest seen. Going from 0 to 3
        // redraws them; a later 3 or 2 does not, so a drop keeps the old stars.
        if (result.getLevel() > level) {
            LevelStars.setStars(context, levelLayout, result.getLevel());
            level = result.getLevel();
        }
    }

    private void updateMedals(MineUserInfoEntity result) {
        // Returns early when the reply has medals but no more than last time. After 4 medals, a
        // reply with 4 is skipped and one with 6 is drawn. An empty list is always drawn.
        int size = result.getExtParams().getMedals().size();
        if (size != 0 && size <= medalCount) {
            return;
        }
        // With up to five medals, the list is padded with empty-picture placeholders to exactly
        // five and the more button is hidden; 3 medals, for example, gain 2 placeholders. With
        // more than five, only the first four show and the more button appears.
        if (size <= 5) {
            for (int i = 0; i < 5 - size; i++) {
                MedalEntity mEntity = new MedalEntity();
                mEntity.setMedalPic("");
                result.getExtParams().getMedals().add(mEntity);
            }
            medalMoreView.setVisibility(View.GONE);
            medalAdapter.setMedals(result.getExtParams().getMedals().subList(0, 5));

        } else {
            medalMoreView.setVisibility(View.VISIBLE);
            medalAdapter.setMedals(result.getExtParams().getMedals().subList(0, 4));
        }
        // The count is taken before padding, so placeholders never count toward the next
        // comparison.
        medalCount = size;
    }

    @Override
    public void onActivityResult(int requestCode, int RESULT, Intent data) {
        super.onActivityResult(requestCode, RESULT, data);
        // A result other than OK, such as the user backing out of login, does nothing, so
        // pendingIntent is not started.
        if (RESULT == Activity.RESULT_OK) {
            // Reloads the user so that currentUser is set after a fresh login, before loadUserInfo
            // reads its id.
            currentUser = UserDao.getCurrentUser(getDbHelper());

            switch (requestCode) {
                // Login from a tab, a grid item or an action-bar icon: reload the profile with
                // progress shown, then open the stored screen.
                case requestLogin:

                    setProgressVisible(true);
                    loadUserInfo();
                    if (pendingIntent != null) {
                        startActivity(pendingIntent);
                    }
                    break;
                // Same as requestLogin, but the stored screen is started for a result, so
                // returning from it lands in requestRefresh.
                case requestStartForResult:
                    setProgressVisible(true);

                    loadUserInfo();

                    if (pendingIntent != null) {
                        startActivityForResult(pendingIntent, requestRefresh);
                    }
                    break;
                case requestRelogin:
                    setProgressVisible(true);
                    loadUserInfo();
                    break;

                //返回后刷新用户信息
                case requestRefresh:
                    // requestRefresh only redraws from stored data and makes no server call.
                    updateUserInfo();
                    break;

                case requestShuibaoHelp:
                    pendingIntent.putExtra("SHUIBAOHELP", shuibaoHelp);
                    if (pendingIntent != null) {
                        startActivity(pendingIntent);
                    }
                    break;

            }
        }
    }

    @Subscriber(tag = "action_friend_remind")
    public void setFriendView(String action) {
        // A bus event carries a non-"init" action and also updates the main tab badge. The "init"
        // call from setupActionBar skips that step.
        if (!TextUtils.equals("init", action)) {
            updateBadges();
        }
        // Before lazy view loading the grid may not exist yet, so only the main badge is updated.
        if (!lazyViewLoaded) {
            return;
        }

        // The friend badge sums push types 2 and 6 and goes on the grid item with module code 5.
        // If no item has that code, nothing changes.
        badgeCount = PushDataDao.countByType(getDbHelper(), 2) + PushDataDao.countByType(getDbHelper(), 6);
        int showPosition = findMenuIndex(5);
        if (showPosition != -1) {
            if (badgeCount > 0) {
                gridAdapter.getMenuItem(showPosition).setShowBadge(true);
                gridAdapter.notifyDataSetChanged();
            } else {
                gridAdapter.getMenuItem(showPosition).setShowBadge(false);
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscriber(tag = "action_message_remind")
    public void setMessageView(int count) {

        // Here -1, rather than "init", is the value that skips updateBadges.
        if (count != -1) {
            updateBadges();
        }

        if (!lazyViewLoaded) {
            return;
        }
        // The badge on the right (message) icon shows for any positive count.
        if (count > 0) {
            setRightBadgeVisible(true);
        } else {
            setRightBadgeVisible(false);
        }

    }

    @Subscriber(tag = "action_message_feedback")
    public void setSettingView(String action) {

        if (!TextUtils.equals("init", action)) {
            updateBadges();
        }
        if (!lazyViewLoaded) {
            return;
        }
        // The badge on the left (settings) icon follows the count of push type 9.
        int counter = PushDataDao.countByType(getDbHelper(), 9);
        if (counter > 0) {
            setLeftBadgeVisible(true);
        } else {
            setLeftBadgeVisible(false);
        }

    }

    @Subscriber(tag = "action_message_order")
    public void setOrderView(String action) {

        if (!TextUtils.equals("init", action)) {
            updateBadges();
        }
        if (!lazyViewLoaded) {
            return;
        }

        // Push type 4 drives the badge on the grid item with module code 3.
        int counter = PushDataDao.countByType(getDbHelper(), 4);
        int showPosition = findMenuIndex(3);
        if (showPosition != -1) {
            if (counter > 0) {
                gridAdapter.getMenuItem(showPosition).setShowBadge(true);
                gridAdapter.notifyDataSetChanged();
            } else {
                gridAdapter.getMenuItem(showPosition).setShowBadge(false);
                gridAdapter.notifyDataSetChanged();
            }
        }
    }


    @Subscriber(tag = "action_message_coupon")
    public void setCouponView(String action) {

        if (!TextUtils.equals("init", action)) {
            updateBadges();
        }

        if (!lazyViewLoaded) {
            return;
        }
        // Push type 10 drives the badge on the grid item with module code 1.
        int counter = PushDataDao.countByType(getDbHelper(), 10);
        int showPosition = findMenuIndex(1);
        if (showPosition != -1) {
            if (counter > 0) {
                gridAdapter.getMenuItem(showPosition).setShowBadge(true);
                gridAdapter.notifyDataSetChanged();
            } else {
                gridAdapter.getMenuItem(showPosition).setShowBadge(false);
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscriber(tag = "action_level_changed")
    public void levelup(String action) {
        // A level change refetches the profile only once views exist. updateLevel then redraws the
        // stars if the level rose.
        if (lazyViewLoaded) {
            loadUserInfo();
        }

    }

    /**
     * Returns the index of the first grid item whose module code matches, or -1 if none does.
     */
    private int findMenuIndex(int moduleCode) {
        List<FunctionListEntity.SendLevelMenuBean> sendLevelMenu = gridAdapter.getMenuItems();
        for (int i = 0; i < sendLevelMenu.size(); i++) {
            if (moduleCode == sendLevelMenu.get(i).getModuleCode()) {
                return i;
            }
        }
        return -1;
    }

    private void updateBadges() {
        // Skipped when the fragment is not attached, because getActivity would then return null.
        if (isAdded()) {
            // The main tab badge is shown when the eight push types together have any records and
            // hidden when the total is zero or less. It is toggled only when its state changes.
            int countAll = PushDataDao.countByTypes(getDbHelper(), 1, 8, 11, 9, 2, 6, 4, 10);
            int postion = ((PhiMainActivity) getActivity()).getBGABadgePostion(MeFragment.class);
            // A failure here, such as a position outside the badge array, is printed and ignored,
            // and the badge keeps its state.
            try {
                BGABadgeTextView badge = ((PhiMainActivity) getActivity()).mBadgeTextView[postion];
                if (countAll > 0 && !badge.isShowing()) {
                    badge.showBadge();
                }
                if (countAll <= 0 && badge.isShowing()) {
                    badge.hideBadge();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 功能配置变化时刷新菜单
     *
     * @param waterCorpInfoEntity 功能配置
     */
    @Subscriber(tag = "action_framentchange")
    public void onFramentChange(WaterCorpInfoEntity waterCorpInfoEntity) {
        // Ignored until initViews has created menuAdapter.
        if (menuAdapter != null) {
            applyFunctionConfig(waterCorpInfoEntity);
        }
    }

    private void loadCachedFunctions() {

        // Applies the function configuration stored as JSON, so the menus follow the last known
        // config before any bus update. When nothing is stored, the built-in menus stay.
        String json = AppFunctionDao.query(getDbHelper()).getFuncitionJson();
        if (!TextUtils.isEmpty(json)) {
            applyFunctionConfig(AppContext.getInstance().getGson().fromJson(json, WaterCorpInfoEntity.class));
        }
    }

    private void applyFunctionConfig(WaterCorpInfoEntity waterCorpInfoEntity) {
        List<FunctionListEntity> functionListEntities = waterCorpInfoEntity.getFunction();
        if (functionListEntities != null && !functionListEntities.isEmpty()) {
            // The entry at this fragment's tab position in the main activity is used. A position
            // of -1, or a null or empty function list, leaves the menus unchanged.
            int postion = ((PhiMainActivity) getActivity()).getBGABadgePostion(MeFragment.class);
            if (postion != -1) {
                //设置我的fragment填充集合
                setMenuData(functionListEntities.get(postion).getSendLevelMenu());
            }
        }
    }

    public void setMenuData(List<FunctionListEntity.SendLevelMenuBean> menuEntity) {
        List<FunctionListEntity.SendLevelMenuBean> tabMenu = new ArrayList<>();
        List<FunctionListEntity.SendLevelMenuBean> shopMenu = new ArrayList<>();
        // Items with columnId 1 become wallet tabs and all others go to the grid; columns 1, 2, 1,
        // for example, give two tabs and one grid item. Tab values are refilled before the grid is
        // replaced.
        for (int i = 0; i < menuEntity.size(); i++) {
            if (menuEntity.get(i).getColumnId() == 1) {
                tabMenu.add(menuEntity.get(i));
            } else {
                shopMenu.add(menuEntity.get(i));
            }
        }
        menuAdapter.setData(tabMenu);
        refreshMenuValues();
        gridAdapter.setMenuItems(shopMenu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 在fragment恢复的时候更新余额、水宝、和银行卡的数量
        if (visibleToUser && scrollView != null && lazyViewLoaded) {
            updateUserInfo();
            loadUserInfo();
        }
    }

    @Override
    public void onScrolled(int value) {

    }

    @Override
    public void onRefresh() {

        // When logged in, progress is shown, and after compute sleeps 500 ms, accept calls
        // loadUserInfo, whose onCompleted ends the pull. When logged out, the pull ends at once.
        if (UserDao.isLoggedIn(getDbHelper())) {
            setProgressVisible(true);
            RxUtils.runAsync(new RxUtils.AsyncWork() {
                @Override
                public Object compute() {
                    try {
                        // An interrupt only cuts the pause short.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void accept(Object object) {
                    loadUserInfo();
                }
            });
        } else {
            scrollView.finishRefresh();
        }
    }
}

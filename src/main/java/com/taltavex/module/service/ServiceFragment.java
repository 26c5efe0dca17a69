/*
 * Builds the water-service tab: a title bar with a company picker and a meter shortcut, a meter
 * card area, two grids of menu items and an advertisement banner. lazyLoadView2 sets up the grids
 * with a built-in menu. lazyLoadData2 then applies company info cached in the local database,
 * which may replace the menus and banner, and loads the meter list when a user is logged in. Menu
 * taps, banner taps and title-bar buttons go through checkLoginAndCorp, which may start the login
 * screen for a result. onActivityResult then resumes the waiting action by request code, using the
 * shared intent and pendingMenuItem fields. Meter responses arrive in ProgressSubscriber callbacks
 * that swap a MeterPagerFragment into the meter container.
 */
package com.taltavex.module.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.config.PageUrls;
import com.taltavex.dao.AppConfigDao;
import com.taltavex.dao.AppFunctionDao;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.AdvertisementEntity;
import com.taltavex.entity.FunctionListEntity;
import com.taltavex.entity.MeterListEntity;
import com.taltavex.entity.WaterCorpInfoEntity;
import com.taltavex.entity.WaterDeviceInfoEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.service.adapter.ServiceFunctionAdapter;
import com.taltavex.module.service.adapter.ServiceGuideAdapter;
import com.taltavex.module.service.view.MeterPagerFragment;
import com.taltavex.module.user.LoginActivity;
import com.taltavex.module.waterfee.AddWatermeterActivity;
import com.taltavex.module.waterfee.BindWatermeterActivity;
import com.taltavex.module.waterfee.WaterFeePaymentActivity;
import com.taltavex.module.waterfee.WaterMeterActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.DensityUtils;
import com.taltavex.utils.DialogUtils;
import com.taltavex.utils.IntentUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.view.badgeview.BGABadgeTextView;
import com.taltavex.widget.CustomDialog;
import com.taltavex.widget.LazyLoadFragment;
import com.taltavex.widget.RollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * Implements OnDotPageListener so the meter pager reports its current page, which payWater uses to
 * choose the meter to pay.
 */
public class ServiceFragment extends LazyLoadFragment implements MeterPagerFragment.OnDotPageListener {

    /**
     * Argument keys for MeterPagerFragment; loadMeterList writes literals with the same text as
     * meterHintKey and meterErrorKey.
     */
    public static final String meterListKey = "METERLISTKEY";    //水表列表
    public static final String meterHintKey = "METERHINTKEY";    //提示信息
    public static final String meterErrorKey = "METERERRORKEY";  //编号为出错的code
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to resume the
     * action that needed a login or a follow-up screen.
     */
    private static final int REQUEST_CHANGE_ADDRESS= 100; //切换地址请求码
    private static final int REQUEST_WATER_METER = 200;  //水表请求码
    private static final int REQUEST_FUNCTION_MENU = 300; //功能菜单请求码
    private static final int REQUEST_ADD_METER = 500;   //添加水表

    private static final int REQUEST_BIND_METER = 2000; //  绑定水表
    private static final int REQUEST_PAYMENT = 3000;  //支付
    /**
     * Last list received by loadMeterList; null until the first success and possibly empty, and
     * read by payWater and onActivityResult.
     */
    private List<MeterListEntity> meterList;
    /**
     * Set by onDotSelected; payWater takes it modulo the list size, so a value of 5 with 3 meters
     * selects index 2.
     */
    private int meterPosition;//当前选中水表  position

    @Bind(R.id.service_water_meter_container)
    LinearLayout container;//水表表号
    @Bind(R.id.service_linear_meter_add)
    LinearLayout addLinear;//添加水表
    @Bind(R.id.service_grid_function)
    GridView functionGrid;//功能菜单
    @Bind(R.id.service_grid_guide)
    GridView guideGrid; //引导菜单
    @Bind(R.id.action_bar_tvitem_left)
    TextView addressText; //切换地址
    @Bind(R.id.action_bar_tvitem_right)
    TextView waterMeterImg; //点击跳转至我的水表
    @Bind(R.id.service_bottom_banner)
    FrameLayout bannerLayout;//首页底部根布局

    private WaterCorpInfoEntity corpInfo;
    private ServiceFunctionAdapter functionAdapter;
    private ServiceGuideAdapter guideAdapter;


    private LinearLayout rollLayout;
    private LinearLayout dotsLayout;
    /**
     * One dot view per advertisement, rebuilt by buildDots and handed to RollViewPager.
     */
    private List<View> dotViews = new ArrayList<>();

    /**
     * Shared by handleMenuItem, onBannerClick and changeAddressClick; each overwrites it, and
     * onActivityResult replays whichever one was stored last.
     */
    private Intent intent;//登录或选择后要打开的界面 intent
    /**
     * Set only by handleMenuItem; its param is used when onActivityResult replays a menu action
     * after login.
     */
    private FunctionListEntity.SendLevelMenuBean pendingMenuItem;//登录后要打开的菜单项

    public static ServiceFragment newInstance() {
        ServiceFragment fragment = new ServiceFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is inflated only once and reused on later calls; viewCreated tells the
        // lazy-load base class the views exist before dispatchLazyLoad runs.
        if (getRootView() == null) {

            setRootView(inflater.inflate(R.layout.fragment_service, container, false));
            viewCreated = true;
        }
        dispatchLazyLoad();
        return getRootView();
    }

    @Override
    protected void lazyLoadView2() {
        // The adapters must exist before initMenuData, because it fills them through replaceData.
        setupAdapters();
        initMenuData();

    }

    @Override
    protected void lazyLoadData2() {
        // Cached company info is applied first so menus, banner and the left title item show
        // before any network reply.
        loadCachedCorpInfo();
        if (UserDao.isLoggedIn(getDbHelper())) {
            loadMeterList(false);//加载水表
        } else {
            // Without a login no meters can be fetched, so the add-meter entry replaces the meter
            // card area.
            addLinear.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when a user is logged in and either a company id is set or showDialog is
     * false. Not logged in starts LoginActivity with requestCode and returns false, so the action
     * resumes in onActivityResult. Logged in with a company id of 0 and showDialog true opens the
     * company picker and returns false.
     */
    private boolean checkLoginAndCorp(int requestCode, boolean showDialog) {
        boolean success = false;
        if (!UserDao.isLoggedIn(getDbHelper())) {
            startActivityForResult(new Intent(context, LoginActivity.class), requestCode);
        } else {
            if (corpInfo == null) {
                // corpInfo stays null when no cache exists; in that case only the !showDialog
                // branch below can succeed.
                loadCachedCorpInfo();
            }
            // 不要求水司时只检查登录
            if (corpInfo != null && corpInfo.getWaterCorpId() != 0 || !showDialog) {
                success = true;
            } else {
                DialogUtils.showWaterCorpPicker(context);
            }
        }
        return success;
    }

    /**
     * Passes showDialog as true, so it requires a company as well as a login.
     */
    private boolean checkLogin(int requestCode) {
        return checkLoginAndCorp(requestCode, true);
    }

    private void setupAdapters() {
        setTitleText("\u7528\u6c34");
        setLeftItem("\u9009\u62e9\u6c34\u53f8", ContextCompat.getDrawable(getActivity(),R.drawable.service_address_down));//将切换按钮设成downbutton了
        setRightText("\u6211\u7684\u6c34\u8868");
        adjustActionBarMargin();

        // grid_width is derived from the screen height minus 170dp, the status bar, the action bar
        // and the meter container. The function grid gets two thirds and the guide grid one third,
        // so 900 px left gives 600 and 300.
        int grid_width = context.getResources().getDisplayMetrics().heightPixels
                - DensityUtils.dp2px(context, 170)
                - getStatusBarHeight() - (int)getContext().getResources().getDimension(R.dimen.actionbar_height)
                - (int)getContext().getResources().getDimension(R.dimen.service_container_height);

        functionAdapter = new ServiceFunctionAdapter(getContext(), null, functionGrid, grid_width * 2 / 3);
        guideAdapter = new ServiceGuideAdapter(getContext(), null, guideGrid, grid_width / 3);

        functionGrid.setAdapter(functionAdapter);
        guideGrid.setAdapter(guideAdapter);

        functionGrid.setOnItemClickListener(this::onFunctionItemClick);
        guideGrid.setOnItemClickListener(this::onGuideItemClick);
    }

    final void onFunctionItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears the item's new flag once tapped and redraws the grid, so the flag is dropped from
        // then on.
        if (functionAdapter.getMenuItem(position).getHasNew() == 1) {
            functionAdapter.getMenuItem(position).setHasNew(0);
            functionAdapter.notifyDataSetChanged();
        }
        // Passes the adapter's own list so position indexes the same items that were displayed.
        handleMenuItem(position, functionAdapter.getItems());
    }

    final void onGuideItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (guideAdapter.getMenuItem(position).getHasNew() == 1) {
            guideAdapter.getMenuItem(position).setHasNew(0);
            guideAdapter.notifyDataSetChanged();
        }
        handleMenuItem(position, guideAdapter.getItems());
    }

    /**
     * 模拟的数据
     */
    protected void initMenuData() {

        // These lists stand until setMenuList replaces both grids with a menu taken from the
        // cached company info.
        List<FunctionListEntity.SendLevelMenuBean> functionSourceData = new ArrayList<>();
        functionSourceData.add(new FunctionListEntity.SendLevelMenuBean("\u8868\u53f7\u7f34\u8d39", "kuaijiejiaofei", 1, 1, "com.taltavex.module.service.QuickPaymentActivity"));
        functionSourceData.add(new FunctionListEntity.SendLevelMenuBean("\u7f34\u8d39\u5386\u53f2", "jiaofeijilu", 1, 2, PageUrls.WATER_METER_PAY_HISTORY_PAGE_URL));
        functionSourceData.add(new FunctionListEntity.SendLevelMenuBean("\u6c34\u8d28\u8be6\u60c5", "shuizhixiangqing", 1, 3, ""));
        functionSourceData.add(new FunctionListEntity.SendLevelMenuBean("\u505c\u6c34\u516c\u544a", "tingshuigonggao", 1, 4, ""));
        functionSourceData.add(new FunctionListEntity.SendLevelMenuBean("\u5728\u7ebf\u62a5\u4fee", "zaixianbaoxiu", 1, 5, ""));
        functionSourceData.add(new FunctionListEntity.SendLevelMenuBean("\u5728\u7ebf\u62a5\u88c5", "zaixianbaozhuang", 1, 6, ""));
        functionSourceData.add(new FunctionListEntity.SendLevelMenuBean("\u653f\u7b56\u6cd5\u89c4", "zhengcefagui", 1, 7, ""));
        functionSourceData.add(new FunctionListEntity.SendLevelMenuBean("\u610f\u89c1\u53cd\u9988", "yijianfankui", 1, 8, ""));
        functionAdapter.replaceData(functionSourceData);


        List<FunctionListEntity.SendLevelMenuBean> guideSourceData = new ArrayList<>();
        guideSourceData.add(new FunctionListEntity.SendLevelMenuBean("\u6c34\u4ef7\u4fe1\u606f", "shuijiaxinxi", 2, 9, ""));
        guideSourceData.add(new FunctionListEntity.SendLevelMenuBean("\u7f51\u70b9\u5bfc\u822a", "wangdiandaohang", 2, 10, ""));
        guideSourceData.add(new FunctionListEntity.SendLevelMenuBean("\u884c\u4e1a\u70ed\u7ebf", "hangyerexian", 2, 11, PageUrls.HOTLINE_PAGE_URL));
        guideAdapter.replaceData(guideSourceData);
    }


    private void loadCachedCorpInfo() {
        // The JSON is stored by AppFunctionDao; an empty or null string skips parsing, leaving
        // corpInfo as it was.
        String json = AppFunctionDao.query(getDbHelper()).getFuncitionJson();
        if (!TextUtils.isEmpty(json)) {
            WaterCorpInfoEntity cache = AppContext.getInstance().getGson().fromJson(json, WaterCorpInfoEntity.class);
            applyCorpInfo(cache);
        }
    }

    private void handleMenuItem(int position, List<FunctionListEntity.SendLevelMenuBean> items) {
        // androidUrl is passed as both arguments, so the event's androidUrl and webUrl values are
        // equal.
        trackClick(items.get(position).getAndroidUrl(), items.get(position).getAndroidUrl());
        // Items with isOpen equal to 1 are only tracked and open nothing.
        if (items.get(position).getIsOpen() != 1) {
            // Both fields are filled before the login check so onActivityResult can replay this
            // item if a login is needed first.
            intent = new Intent();
            pendingMenuItem = items.get(position);
            IntentUtils.resolveMenuIntent(intent, items.get(position));

            // Column 1 items with module code 1 or 2 need only a login; every other item also
            // needs a company, and the picker opens when none is set.
            if (items.get(position).getColumnId() == 1 && (
                    items.get(position).getModuleCode() == 1 //缴费按钮
                            || items.get(position).getModuleCode() == 2)) { //查看历史记录按钮

                if (checkLoginAndCorp(REQUEST_FUNCTION_MENU, false)) {//只检查登录
                    IntentUtils.startActivityFromJson(context, intent, items.get(position).getParam());
                }
            } else {
                if (checkLogin(REQUEST_FUNCTION_MENU)) //检查登录和水司，没有水司时弹出水司选择
                    IntentUtils.startActivityFromJson(context, intent, items.get(position).getParam());
            }
        }
    }

    private void trackClick(String key, String label) {
        HashMap<String, String> map = new HashMap<>();
        map.put("androidUrl", key);
        map.put("webUrl", label);
        AnalyticsUtils.onEvent(context, "waterCorp_btnClick", map);
    }

    /**
     * Splits items by columnId: 1 goes to the function grid and any other value to the guide grid.
     * The adapters are null before lazyLoadView2, so a call that early changes nothing. An empty
     * list clears both grids.
     */
    public void setMenuList(List<FunctionListEntity.SendLevelMenuBean> items) {
        List<FunctionListEntity.SendLevelMenuBean> functionSourceData = new ArrayList<>();
        List<FunctionListEntity.SendLevelMenuBean> guideSourceData = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getColumnId() == 1) {
                functionSourceData.add(items.get(i));
            } else {
                guideSourceData.add(items.get(i));
            }
        }
        if (functionAdapter!=null){
            functionAdapter.replaceData(functionSourceData);
        }
        if (guideAdapter!=null){
            guideAdapter.replaceData(guideSourceData);
        }
    }

    /**
     * Shows this tab's badge in PhiMainActivity when any item has hasNew equal to 1, and hides it
     * otherwise. It toggles only when the badge state differs, and the activity must be a
     * PhiMainActivity.
     */
    private void updateBadge(List<FunctionListEntity.SendLevelMenuBean> items) {
        boolean hasNew = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getHasNew() == 1) {
                hasNew = true;
            }
        }


        BGABadgeTextView badge = ((PhiMainActivity) getActivity()).mBadgeTextView[((PhiMainActivity) getActivity()).getBGABadgePostion(ServiceFragment.class)];

        if (hasNew && !badge.isBadgeShown()) {
            badge.showBadge();
        }
        if (!hasNew && badge.isBadgeShown()) {
            badge.hideBadge();
        }
    }

    @Subscriber(tag = "action_framentchange")
    public void onWaterCorpChange(WaterCorpInfoEntity cache) {
        // Applies the new company info only once the views are bound, because applyCorpInfo writes
        // to the title bar and banner.
        if (addLinear != null) {
            applyCorpInfo(cache);
        }
    }

    @Subscriber(tag ="action_watermeter" )
    public void updateMeterCard(String meter) {
        // A meter change elsewhere reloads the list with a progress indicator.
        loadMeterList(true);
    }


    /**
     * 加载水表列表
     */
    public void loadMeterList(boolean showProgress) {
        // The stored company id gates the request; with 0 the add-meter entry is shown and no
        // request is made.
        if (AppFunctionDao.query(getDbHelper()).getWaterCorpId() == 0) {
            LogUtils.logMessage("\u6ca1\u6709\u6c34\u53f8id");
            addLinear.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            return;
        }

        // A placeholder pager with a loading hint and error code 1 fills the container while the
        // request runs; the failure path uses code 0.
        MeterPagerFragment pagerFragment = new MeterPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("METERHINTKEY", "\u83b7\u53d6\u6570\u636e\u4e2d... ...");// 水表提示
        bundle.putInt("METERERRORKEY", 1);
        pagerFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.service_water_meter_container, pagerFragment)
                .commitAllowingStateLoss();
        // Kept disabled until onCompleted so the add entry can't be tapped while meters are
        // loading.
        addLinear.setEnabled(false);
        ProgressSubscriber<List<MeterListEntity>> subscriber = new ProgressSubscriber<List<MeterListEntity>>(getActivity()) {
            @Override
            public void onSuccess(List<MeterListEntity> response) {
                handleMeterList(response);
            }


            public void handleMeterList(List<MeterListEntity> meterList) {
                // Stored even when null or empty; payWater treats both as having no meters.
                ServiceFragment.this.meterList = meterList;
                if (null != meterList && meterList.size() != 0) {
                    addLinear.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);

                    MeterPagerFragment pagerFragment = new MeterPagerFragment();
                    // Registers this fragment so page changes update meterPosition.
                    pagerFragment.setmOnMeterSwitch(ServiceFragment.this);

                    Bundle bundle = new Bundle();

                    bundle.putSerializable(meterListKey, (ArrayList) meterList);// 水表实体
                    pagerFragment.setArguments(bundle);
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.service_water_meter_container, pagerFragment)
                            .commitAllowingStateLoss();

                } else {
                    addLinear.setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ApiException e) {
                // Replaces the placeholder with a failure hint carrying error code 0.
                MeterPagerFragment pagerFragment = new MeterPagerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("METERHINTKEY", "\u83b7\u53d6\u6570\u636e\u5931\u8d25");
                bundle.putInt("METERERRORKEY", 0);
                pagerFragment.setArguments(bundle);
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.service_water_meter_container, pagerFragment)
                        .commitAllowingStateLoss();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                addLinear.setEnabled(true);
            }
        };


        HashMap<String, Object> params = new HashMap<>();
        // The subscriber is registered through addSubscription before the request starts.
        addSubscription(subscriber);
        // showProgress decides whether the ProgressSubscriber shows its progress indicator; the
        // initial load passes false.
        subscriber.setNeddProgress(showProgress);
        HttpMethods.getInstance().getMeterList(subscriber, params);

    }

    /**
     * Stores entity as corpInfo and sets the base class's lazyDataLoaded flag; entity must not be
     * null. The function list is indexed by this tab's badge position in PhiMainActivity, so
     * position 1 selects the second FunctionListEntity.
     */
    private void applyCorpInfo(WaterCorpInfoEntity entity) {
        corpInfo = entity;
        lazyDataLoaded = true;
        List<FunctionListEntity> functionList = entity.getFunction();
        if (null != functionList && !functionList.isEmpty()) {
            int platformPosition = ((PhiMainActivity) getActivity()).getBGABadgePostion(ServiceFragment.class);
            // Returning here also skips the banner update below.
            if (platformPosition == -1) return;
            FunctionListEntity serviceFunction = functionList.get(platformPosition);
            List<FunctionListEntity.SendLevelMenuBean> menuList = serviceFunction.getSendLevelMenu();
            // An empty or missing menu leaves the current grids as they are.
            if (null != menuList && !menuList.isEmpty())//更新menuList
                setMenuList(menuList);

            //设置左边的按钮
            String cityName = entity.getCityName();

            // Without a city name the left title item falls back to the default label.
            if (TextUtils.isEmpty(cityName)) {
                setLeftItem("\u9009\u62e9\u6c34\u53f8", ContextCompat.getDrawable(getActivity(),R.drawable.service_address_down));
            } else {
                setLeftItem(cityName, ContextCompat.getDrawable(getActivity(),R.drawable.service_address_down));
            }
        }

        List<AdvertisementEntity> advertisementList = entity.getAdManageList();//获取广告管理列表
        // With no advertisements the banner keeps whatever was shown before.
        if (advertisementList != null && !advertisementList.isEmpty()) {


            RelativeLayout headerLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.header_mall_roll, null, false);
            rollLayout = (LinearLayout) headerLayout.findViewById(R.id.ll_rollview);
            dotsLayout = (LinearLayout) headerLayout.findViewById(R.id.ll_dots);

            headerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            headerLayout.setPadding(0, 0, 0, 0);
            // Clearing first keeps repeated company changes from stacking banners.
            bannerLayout.removeAllViews();
            bannerLayout.addView(headerLayout);
            setupBanner(entity.getAdManageList());
        }
    }

    private void setupBanner(List<AdvertisementEntity> advertisementList) {


        // Dots are built first because RollViewPager is created with dotViews; rollLayout comes
        // from the header inflated in applyCorpInfo.
        buildDots(advertisementList);
        RollViewPager rollViewPager = new RollViewPager(context, dotViews);
        rollViewPager.setAdvertisementList(advertisementList);
        rollLayout.removeAllViews();
        rollLayout.addView(rollViewPager);
        rollViewPager.startAutoScroll();
        rollViewPager.setOnViewClickListener(position -> onBannerClick(advertisementList, position));
    }
    /**
     * The position is taken modulo the list size. For example, position 7 with 3 ads gives the ad
     * at index 1. Actions starting with "http" or "file" open in the web view. Any other action is
     * treated as a class name in the com.taltavex package.
     */
    void onBannerClick(List advertisementList,int position) {
        AdvertisementEntity advertisement = (AdvertisementEntity) advertisementList.get(position % advertisementList.size());
        if (!TextUtils.isEmpty(advertisement.getAndroidAction())) {
            // This action routes through checkLogin and payWater instead of starting the class
            // directly.
            if (TextUtils.equals("com.taltavex.module.service.QuickPaymentActivity",advertisement.getAndroidAction())) {//表号缴费
                if (checkLogin(REQUEST_PAYMENT))
                    payWater();
            } else {

                intent = new Intent();
                if (advertisement.getAndroidAction().startsWith("http") || advertisement.getAndroidAction().startsWith("file")) {
                    intent = new Intent(context, GlobalWebViewActivity.class);
                    intent.putExtra(GlobalWebViewActivity.URL, advertisement.getAndroidAction());
                } else {
                    intent.setComponent(new ComponentName("com.taltavex", advertisement.getAndroidAction()));
                }
                // The advertisement's androidParams are passed to IntentUtils as extras for the
                // launched screen.
                IntentUtils.startActivityWithExtras(context, intent, advertisement.getAndroidParams());
            }
        }

    }

    private void buildDots(List<AdvertisementEntity> list) {
        // Each dot is 2% of the screen width, so a 1080 px screen gives 21 px squares with a 10 px
        // gap before every dot after the first.
        int screenWidth = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Both the layout and the list are cleared so the dot count matches the current
        // advertisement count.
        dotsLayout.removeAllViews();
        dotViews.clear();


        for (int i = 0; i < list.size(); i++) {
            View v = new View(context);
            //小圆点大小为屏幕宽度的2%
            int width = (int) (screenWidth * 0.02);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            if (i != 0)
                params.leftMargin = 10;
            v.setBackgroundResource(R.drawable.selector_dot);
            //添加view到容器中
            dotsLayout.addView(v, params);
            dotViews.add(v);
        }
    }

    @Override
    public void onDotSelected(int page) {
        meterPosition = page;

    }

    /**
     * No meters opens QuickPaymentActivity. Otherwise it takes the selected meter, but if that
     * meter owes nothing it uses the first meter in arrears. If none owe anything, the selected
     * meter is kept. With arrears "0", "12.5" and "3" and position 0, index 1 is used.
     */
    private void payWater() {
        if (meterList == null || meterList.size() == 0) {
            startActivity(new Intent(getActivity(), QuickPaymentActivity.class));
        } else {
            Intent intent = new Intent(getActivity(), WaterFeePaymentActivity.class);
            intent.putExtra("TYPE", "100");
            MeterListEntity meter = meterList.get(meterPosition % meterList.size());
            // 当前水表没有欠费时，改用第一个欠费的水表
            if (!hasArrears(meter)) {
                for (int i = 0; i < meterList.size(); i++) {
                    if (hasArrears(meterList.get(i))) {
                        meter = meterList.get(i);
                        break;
                    }
                }
            }
            intent.putExtra("TYPE", "100");
            intent.putExtra("METERNUMBER", meter.getMeterNumber());
            intent.putExtra("METERNAME", meter.getMeterName());
            intent.putExtra("ADDRESS", meter.getMeterAddress());
            intent.putExtra("WATERCORPID", meter.getWaterCorpId());
            startActivity(intent);
        }
    }

    /**
     * A null or non-numeric amount fails to parse and leaves 0, so it counts as no arrears, as do
     * "0.00" and negative amounts.
     */
    private boolean hasArrears(MeterListEntity meter) {
        String payAmount = meter.getArrearage();
        float arrearage = 0;
        try {
            arrearage = Float.parseFloat(payAmount);
        } catch (Exception e) {
        }
        return arrearage > 0;
    }

    @OnClick(R.id.action_bar_tvitem_left)
    public void changeAddressClick() {
        AnalyticsUtils.onEvent(context, "waterCorp_selectCorpBtn");
        intent = new Intent(getContext(), ChangeAddressActivity.class);
        if (checkLoginAndCorp(REQUEST_CHANGE_ADDRESS, false)) {
            intent.putExtra("START_TYPE", "100");
            startActivity(intent);
        }
    }

    @OnClick(R.id.service_linear_meter_add)
    public void addMeterClick() {
        if (checkLogin(REQUEST_ADD_METER)) {
            addMeter();
        }
    }

    @OnClick(R.id.action_bar_tvitem_right)
    public void waterMeterClick() {//点击跳转至水表
        AnalyticsUtils.onEvent(context, "waterCorp_waterMeterIcon");
        if (checkLogin(REQUEST_WATER_METER)) {
            openWaterMeter();
        }
    }



    /**
     * Fetches the meter list afresh instead of using meterList: an empty result asks the user to
     * bind a meter, otherwise WaterMeterActivity opens. The title-bar button stays disabled until
     * the request completes.
     */
    private void openWaterMeter() {
        waterMeterImg.setEnabled(false);
        ProgressSubscriber<List<MeterListEntity>> listener = new ProgressSubscriber<List<MeterListEntity>>(getActivity()) {
            @Override
            public void onSuccess(List<MeterListEntity> response) {
                handleMeterList(response);
            }

            public void handleMeterList(List<MeterListEntity> meterList) {
                if (meterList == null || meterList.size() == 0) {
                    showBindDialog();
                } else {
                    Intent intent = new Intent(getActivity(), WaterMeterActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                waterMeterImg.setEnabled(true);
            }
        };
        HashMap<String, Object> map = new HashMap<>();
        addSubscription(listener);
        HttpMethods.getInstance().getMeterList(listener, map);
    }

    private void showBindDialog() {
        new CustomDialog.Builder(getActivity())
                .setMessage3("\u8bf7\u5148\u7ed1\u5b9a\u6c34\u8868")
                .setNegativeButton("\u53d6\u6d88", null)
                .setPositiveButton("\u786e\u5b9a", this::onBindDialogConfirm)
                .show2();
    }

    /**
     * The positive button of the bind dialog dismisses it and starts the add-meter flow.
     */
    void onBindDialogConfirm(DialogInterface dialog,int which) {//绑定水表
        dialog.dismiss();
        addMeter();
    }

    private void addMeter() {//添加水表
        // Searches by mobile number when the app config allows it and the current user has a
        // mobile number; otherwise the manual add screen opens.
        if (AppConfigDao.query(getDbHelper()).canUseMobileSerch() && !TextUtils.isEmpty(UserDao.getCurrentUser(getDbHelper()).getUsermobile()))
            searchWaterMeterByMobile();
        else
            goAddWatermeter();
    }

    // 根据手机号和accountType搜索水表
    private void searchWaterMeterByMobile() {
        // Disables the same title-bar button as openWaterMeter until the search completes.
        waterMeterImg.setEnabled(false);
        ProgressSubscriber<ArrayList<WaterDeviceInfoEntity>> listener = new ProgressSubscriber<ArrayList<WaterDeviceInfoEntity>>(getActivity()) {
            @Override
            public void onSuccess(ArrayList<WaterDeviceInfoEntity> response) {
                handleWaterDevices(response);
            }

            public void handleWaterDevices(ArrayList<WaterDeviceInfoEntity> waterDevices) {
                // An empty result and an error both fall back to the manual add screen.
                if (waterDevices == null || waterDevices.size() == 0) {
                    goAddWatermeter();
                } else {
                    Intent intent = new Intent(getActivity(), BindWatermeterActivity.class);
                    intent.putExtra("DATALIST", waterDevices);
                    intent.putExtra("BIND_TYPE", 200);
                    // The bind result comes back as REQUEST_BIND_METER, and onActivityResult then
                    // opens WaterMeterActivity.
                    startActivityForResult(intent, REQUEST_BIND_METER);
                }
            }

            @Override
            public void onError(ApiException e) {
                goAddWatermeter();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                waterMeterImg.setEnabled(true);
            }
        };
        Map params = new HashMap<>();
        params.put("mobile", UserDao.getCurrentUser(getDbHelper()).getUsermobile());
        params.put("accountType", "XJ");
        // areaId is sent as a string from corpInfo, or as a fixed default when no company info is
        // loaded.
        if (corpInfo != null)
            params.put("areaId", ""+ corpInfo.getAreaId());
        else params.put("areaId", "3606");//没有水司信息时使用默认areaId

        addSubscription(listener);
        HttpMethods.getInstance().getWaterMeterByMobile(listener, params);
    }

    private void goAddWatermeter() {
        startActivity(new Intent(getActivity(), AddWatermeterActivity.class));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK resumes an action; a cancelled login or screen leaves everything
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHANGE_ADDRESS:   //切换公司
                    // Replays whatever intent was stored last, with the same START_TYPE that
                    // changeAddressClick adds.
                    if (intent!=null){
                        intent.putExtra("START_TYPE", "100");
                        startActivity(intent);
                    }
                    break;

                case REQUEST_WATER_METER:  //水表   登录后续
                    openWaterMeter();
                    break;
                case REQUEST_FUNCTION_MENU:   //菜单  登录后续
                    if (intent!=null){
                        // Replays the stored menu intent with the param of the item tapped before
                        // login.
                        IntentUtils.startActivityFromJson(context, intent, pendingMenuItem.getParam());
                    }

                    break;
                case REQUEST_ADD_METER:  //添加水表  登录后续
                    // Reloads without a progress indicator now that a user is logged in.
                    loadMeterList(false);  //已经登陆 重新添加
                    if (meterList == null || meterList.size() == 0) {
                        addMeter();
                    }
                    break;

                case REQUEST_BIND_METER: {  //绑定水表 之后 跳转至WaterMeterActivity
                    // After a successful bind the meter list screen opens.
                    startActivity(new Intent(getActivity(), WaterMeterActivity.class));
                }
                break;
                case REQUEST_PAYMENT: {
                    // Resumes a banner payment after login: meters are reloaded with progress and
                    // payWater runs.
                    loadMeterList(true);//请求水表
                    payWater();
                }
                break;

            }
        }
    }
}

/*
 * Shows two card lists, "all" and "follow", as pages of a pager with a tab strip, inside a
 * fragment that loads lazily. onCreateView inflates the root and sets up the title bar only once,
 * then hands off to the lazy-load dispatch. lazyLoadView2 builds the pages, the adapter, the tabs
 * and the page listener, and lazyLoadData2 refreshes both lists. currentPosition is updated by
 * onPageSelected and picks the page that title-bar taps scroll and that activity results refresh
 * or restore.
 */
package com.taltavex.module.watercircle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.taltavex.R;
import com.taltavex.adapter.ViewPagerAdapter;
import com.taltavex.dao.UserDao;
import com.taltavex.main.PhiMainActivity;
import com.taltavex.module.watercircle.cards.AllWaterCircleList;
import com.taltavex.module.watercircle.cards.AttentionWaterCircleList;
import com.taltavex.module.watercircle.cards.RefreshCardListPage;
import com.taltavex.module.watercircle.activity.MineHomePageActivity;
import com.taltavex.module.watercircle.activity.PublishWaterEssayActivity;
import com.taltavex.widget.LazyLoadFragment;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 水圈
 */
public class WaterCircleFragment extends LazyLoadFragment implements ViewPager.OnPageChangeListener {


    /**
     * Assigned by the generated ViewBinder and set back to null by its unbind.
     */
    @Bind(R.id.viewpager_water_circle)
    ViewPager viewpager_water_circle;
    @Bind(R.id.tablayout_wc_main)
    TabLayout tablayout_wc_main;

    private EdgeEffectCompat edgeEffect;
    private List<View> pageViews;
    /**
     * Holds the same two objects as pageViews, in the same order, so a pager index also selects
     * the matching list here.
     */
    private List<RefreshCardListPage> pageFragments;
    private AllWaterCircleList allPage;// 全部页面
    private AttentionWaterCircleList followPage;// 关注分页


    /**
     * Index into pageFragments: 0 is the "all" list and 1 is the "follow" list.
     */
    private int currentPosition = 0;// 当前在第几页


    public static WaterCircleFragment newInstance() {

        WaterCircleFragment fragment = new WaterCircleFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 如果根布局不存在
        if (getRootView() == null) {
            // The root view is kept once created, so the title bar is configured only on the first
            // inflation.
            setRootView(inflater.inflate(R.layout.fragment_water_circle, container, false));
            initTitleBar();
            viewCreated = true;
        }

        // Runs on every onCreateView call, including when the root view is reused.
        dispatchLazyLoad();


        return getRootView();
    }

    @Override
    protected void lazyLoadView2() {

        // initPages must come first, because setupWithViewPager takes the tab titles from the
        // adapter it installs.
        initPages();
        initTabLayout();
        initListeners();
    }


    @Subscriber(tag = "action_water_circle_has_load_data")
    public void setHasLoad(String s) {
        // Only sets the flag; the event's string argument is ignored.
        lazyDataLoaded = true;
    }

    @Override
    protected void lazyLoadData2() {
        // allPage and followPage are assigned only in initPages, so this needs lazyLoadView2 to
        // have run already.
        allPage.completeRefreshDelayed();
        followPage.completeRefreshDelayed();

    }

    private void initTitleBar() {

        setTitleText("水圈");

        setLeftIcon(R.mipmap.icon_circle_mine);
        setRightIcon(R.mipmap.icon_circle_publish);
        adjustActionBarMargin();

    }

    private void initTabLayout() {

        tablayout_wc_main.setupWithViewPager(viewpager_water_circle);
        tablayout_wc_main.setTabMode(TabLayout.MODE_FIXED);

    }

    /**
     * 初始化两个卡片列表页面
     */
    private void initPages() {
        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("关注");

        pageViews = new ArrayList<>();
        pageFragments = new ArrayList<>();

        // Casts the context to PhiMainActivity, so hosting this fragment in any other activity
        // throws ClassCastException.
        allPage = new AllWaterCircleList((PhiMainActivity) context, this);
        followPage = new AttentionWaterCircleList((PhiMainActivity) context, this);

        pageViews.add(allPage.getView());
        pageViews.add(followPage.getView());

        pageFragments.add(allPage);
        pageFragments.add(followPage);

        // Titles and views share indexes, so "全部" labels allPage and "关注" labels followPage.
        viewpager_water_circle.setAdapter(new ViewPagerAdapter(pageViews, titles));

    }

    private void initListeners() {

        viewpager_water_circle.setOnPageChangeListener(this);

    }

    /**
     * 进个人中心页
     */
    @Override
    public void onBackClick(View view) {

        Intent intent = new Intent(context, MineHomePageActivity.class);
        intent.putExtra("user_id", UserDao.getUserId(getDbHelper()));
        // Request code 2001 is handled in onActivityResult by refreshing both lists.
        startActivityForResult(intent, 2001);

    }

    /**
     * 发布新的帖子
     */
    @Override
    public void onRightClick(View view) {

        // Request code 2000 is handled in onActivityResult by refreshing only the first list.
        startActivityForResult(new Intent(context, PublishWaterEssayActivity.class), 2000);

    }

    /**
     * 标题栏点击
     */
    @Override
    public void onTitleBarClick(View v) {

        // For example, with the second tab selected (currentPosition 1), only followPage scrolls
        // to the top.
        pageFragments.get(currentPosition).scrollToTop();

    }


    /**
     * 页面滑动中。
     *
     * @param position             当前位置
     * @param positionOffset       位置偏移值，小于1
     * @param positionOffsetPixels 真正滑动的距离
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * 页面完全滑动。（滑动结束后）
     *
     * @param position 当前页面
     */
    @Override
    public void onPageSelected(int position) {

        currentPosition = position;

    }

    /**
     * 页面滑动状态改变
     *
     * @param status 状态码。滑动中 = 1，无操作 = 0，滑动完成 = 2
     */
    @Override
    public void onPageScrollStateChanged(int status) {


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 如果是从个人中心页出来。在个人中心页有改变。
        if (requestCode == 2001 ||
                requestCode == 2002) {

            // With RESULT_OK, the pager jumps to tab 0 and every list refreshes. Any other result
            // code falls through to the final branch, which also fails its RESULT_OK check, so
            // nothing happens.
            if (resultCode == getActivity().RESULT_OK) {

                currentPosition = 0;
                viewpager_water_circle.setCurrentItem(currentPosition);

                for (int i = 0; i < pageFragments.size(); i++) {

                    pageFragments.get(i).completeRefreshDelayed();

                }
                // Returning here keeps the generic restore branch below from reading extras.
                return;

            }

        }

        // 如果是发表成功了。
        if (requestCode == 2000) {

            if (resultCode == getActivity().RESULT_OK) {

                currentPosition = 0;
                viewpager_water_circle.setCurrentItem(currentPosition);

                // currentPosition was just set to 0, so only allPage is refreshed.
                pageFragments.get(currentPosition).completeRefreshDelayed();

                return;

            }

        }

        // 其他页面返回时恢复当前卡片列表。
        if (resultCode == getActivity().RESULT_OK) {

            // Reached only for request codes other than 2000 to 2002 with RESULT_OK. data must be
            // non-null here, and missing extras default to position 0 and page 1.
            ArrayList contents = data.getParcelableArrayListExtra("content_list");
            int position = data.getIntExtra("current_position", 0);
            int page = data.getIntExtra("current_page", 1);
            // Restores the list into whichever page is currently selected.
            pageFragments.get(currentPosition).restoreCardList(contents, position, page);

        }


    }
}

/*
 * Builds the main screen's tabs from the tab JSON saved in the app function table and shows their
 * fragments in a ViewPager, with a row of badge views as the tab bar. Only menu entries that
 * FragmentFactory can make a fragment for become tabs, so the tabs list, the fragments list and
 * the badge array share one index. Tab taps, page swipes and the EventBus events that ask for a
 * module all end in selectTab, which calls onDataRefresh on the fragment being left and
 * onFirstShow on the one shown. A water company change runs buildTabs again and passes the event
 * on to the fragments.
 */
package com.taltavex.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.config.AppConstants;
import com.taltavex.dao.AppFunctionDao;
import com.taltavex.entity.AppVersionEntity;
import com.taltavex.entity.MenuEntity;
import com.taltavex.entity.WaterCorpInfoEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.DialogUtils;
import com.taltavex.utils.IntentUtils;
import com.taltavex.utils.PreferenceHelper;
import com.taltavex.view.badgeview.BGABadgeTextView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The main screen: one tab per entry of the saved tab list (AppFunctionEntity.getTabJson), each
 * with its fragment from FragmentFactory and a badge.
 */
public class PhiMainActivity extends BaseActivity {
    /**
     * Intent extra key naming a page for IntentUtils.forwardPage; ANDROIDPARAM is handed to it
     * alongside.
     */
    public static final String ANDROIDACTION = "ANDROIDACTION";
    public static final String ANDROIDPARAM = "ANDROIDPARAM";
    /**
     * Module code FragmentFactory maps to WaterPurficationFragment, the tab shown by the cleaner
     * event.
     */
    private static final int MODULE_CLEANER = 5;

    /**
     * One badge view per kept tab, in tab order; buildTabs replaces the whole array, so a
     * reference held from before a rebuild points at views no longer shown.
     */
    public BGABadgeTextView[] mBadgeTextView;
    private List<MenuEntity> tabs = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private LinearLayout tabLayout;
    /**
     * Position whose fragment was last shown; selectTab compares against it to decide whether any
     * fragment must be told about the change.
     */
    private int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each main screen makes its own tab fragments, also when the system makes it again (a
        // turn of the device); the saved ones of the screen before are not restored beside them.
        FragmentFactory.clearFragments();
        // Passing null instead of savedInstanceState makes the support FragmentManager restore no
        // fragments; otherwise the pager adapter could find a restored fragment under its tag and
        // show it instead of the fresh one from FragmentFactory.
        super.onCreate(null);
        setContentView(R.layout.activity_phi_main);
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    public void initData() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_main);
        tabLayout = (LinearLayout) findViewById(R.id.layout_main_tabs);
        // A swipe reaches selectTab here; selectTab only calls setCurrentItem when the pager is
        // elsewhere, so this listener does not call itself again.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Tabs are built before any forwarded page opens, so the main screen underneath already
        // has its fragments.
        buildTabs();
        // A link into the app names the screen to open over the main screen.
        String action = getIntent().getStringExtra(ANDROIDACTION);
        // A missing or empty action opens nothing; the param may be null.
        if (!TextUtils.isEmpty(action)) {
            IntentUtils.forwardPage(this, action, getIntent().getStringExtra(ANDROIDPARAM));
        }
    }

    /**
     * Offers a newer app version (DialogUtils.checkAppUpdate), and the feedback dialog when the
     * app config asked for it.
     */
    @Override
    public void initNetData() {
        // Runs without a progress view, and an error is ignored, so a failed version check shows
        // the user nothing.
        ProgressSubscriber<AppVersionEntity> subscriber = new ProgressSubscriber<AppVersionEntity>(this) {
            @Override
            public void onSuccess(AppVersionEntity entity) {
                DialogUtils.checkAppUpdate(PhiMainActivity.this, entity);
            }

            @Override
            public void onError(ApiException e) {
            }
        };
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().checkAppVersion(subscriber);
        if (PreferenceHelper.getBoolean2(this, AppConstants.NEED_ALERT_FEED_PREF_KEY, false)) {
            DialogUtils.showFeedbackDialog(this);
        }
    }

    private void buildTabs() {
        // Each rebuild reads the tab list again, so after AppFunctionDao.saveCorpInfo the new
        // company's tabs are used.
        String tabJson = AppFunctionDao.query(getDBHelper()).getTabJson();
        List<MenuEntity> menus = AppContext.getInstance().getGson().fromJson(tabJson, new TypeToken<List<MenuEntity>>() {
        }.getType());
        tabs.clear();
        fragments.clear();
        // An entry whose module code has no fragment is skipped in both lists together; e.g. codes
        // [1, 9, 4] give two tabs, home at 0 and me at 1.
        for (MenuEntity menu : menus) {
            Fragment fragment = FragmentFactory.getFragment(menu.getModuleCode());
            if (fragment != null) {
                tabs.add(menu);
                fragments.add(fragment);
            }
        }
        // Old tab views are removed so a rebuild doesn't append to the previous bar.
        tabLayout.removeAllViews();
        mBadgeTextView = new BGABadgeTextView[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            BGABadgeTextView tab = new BGABadgeTextView(this);
            tab.setText(tabs.get(i).getName());
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position, false);
                }
            });
            // Zero width with weight 1 splits the bar's width equally among all tabs.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            mBadgeTextView[i] = tab;
        }
        // A limit equal to the tab count keeps every tab's fragment created while others are
        // shown; e.g. 4 tabs give a limit of 4. The minimum of 1 keeps the value valid when there
        // are no tabs.
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        // A new adapter per rebuild; its item ids come from fragment identity, not position.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        // With currentTab reset to 0, selectTab(0) finds no change, so no onDataRefresh or
        // onFirstShow runs; it only marks the first badge and moves the pager.
        currentTab = 0;
        selectTab(0);
    }

    private void selectTab(int position) {
        // A position past the last tab is ignored; with no tabs at all, selectTab(0) returns here.
        if (position >= fragments.size()) {
            return;
        }
        // The fragment left is told before currentTab moves, then the new one; every tab fragment
        // must be an ActionBarFragment or the cast throws.
        if (position != currentTab) {
            ((ActionBarFragment) fragments.get(currentTab)).onDataRefresh();
            currentTab = position;
            ((ActionBarFragment) fragments.get(position)).onFirstShow();
        }
        // Exactly the chosen badge is marked selected, the rest cleared.
        for (int i = 0; i < mBadgeTextView.length; i++) {
            mBadgeTextView[i].setSelected(i == position);
        }
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position, false);
        }
    }

    /**
     * @return the tab position of the fragment class, or -1 when the main screen has no such tab
     */
    public int getBGABadgePostion(Class<?> fragmentClass) {
        // Exact class match, first tab wins; a subclass of the given class does not count.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).getClass() == fragmentClass) {
                return i;
            }
        }
        return -1;
    }

    private void showModule(int moduleCode) {
        // A module code with no tab on this screen changes nothing.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getModuleCode() == moduleCode) {
                selectTab(i);
                return;
            }
        }
    }

    @Subscriber(tag = "action_tab_main_to_other")
    public void onTabChange(Integer moduleCode) {
        showModule(moduleCode);
    }

    @Subscriber(tag = "action_mainto_cleaner")
    public void onShowCleaner(String demo) {
        // The event's payload is not used; it always asks for the cleaner tab.
        showModule(MODULE_CLEANER);
    }

    /**
     * The water company changed (AppFunctionDao.saveCorpInfo has saved its tabs): the tabs are
     * built again and the tab fragments told.
     */
    @Subscriber(tag = "action_watercorpchange")
    public void onWaterCorpChange(WaterCorpInfoEntity entity) {
        // Tabs are rebuilt before the event is passed on, so fragments receiving it already sit in
        // the new pager.
        buildTabs();
        EventBus.getDefault().post(entity, "action_framentchange");
    }

    private static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments;

        TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            // A copy, because buildTabs clears and refills the activity's list on each rebuild,
            // which would otherwise change this adapter's items under it.
            this.fragments = new ArrayList<>(fragments);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /** Each tab fragment is stored under its own id, so a rebuilt tab list shows its own fragments. */
        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags fragments by item id; with the default position id, a
            // rebuilt tab list would find the old fragment at the same position and show it again.
            return System.identityHashCode(fragments.get(position));
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}

/*
 * Shows a popup with three swipeable pages about the user's level, progress and water vitality,
 * plus a row of three tabs that mirror the current page. Both paths change the page: swiping goes
 * through onPageSelected, and a tab tap goes through onTitleClick. Each path un-styles the tab
 * recorded in selectedTab, styles the new tab and records it, so exactly one tab stays
 * highlighted. The page data comes from the launching intent, while the header shows the current
 * user from the database.
 */
package com.taltavex.module.drinkwater.level;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.LevelPopEntity;
import com.taltavex.entity.UserEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.me.adapter.MePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LevelPopActivity extends BaseActivity {
    @Bind(R.id.level_mine_pop_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.pop_level_linear)
    LinearLayout levelLinear;
    @Bind(R.id.pop_progress_linear)
    LinearLayout progressLinear;
    @Bind(R.id.pop_energy_Linear)
    LinearLayout energyLinear;
    @Bind(R.id.level_head_view)
    SimpleDraweeView headImage;
    @Bind(R.id.iv_level_progress)
    ImageView progressImage;
    @Bind(R.id.iv_water_energy)
    ImageView energyImage;
    @Bind(R.id.tv_level_nick)
    TextView nickText;
    @Bind(R.id.tv_level_progress)
    TextView progressText;
    @Bind(R.id.tv_water_energy)
    TextView energyText;

    /**
     * The order of the pages matches the tab indexes 0, 1 and 2 that highlightTab, resetTab and
     * onTitleClick use.
     */
    private List<Fragment> fragments;
    private MePagerAdapter pagerAdapter;
    /**
     * Holds the index of the tab that is currently styled as selected, starting at 0. resetTab
     * reads it to know which tab to restore, so it must only change after resetTab has run.
     */
    private int selectedTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_pop);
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
        initPages();
        initPageListener();
    }

    @Override
    public void initNetData() {

    }

    private void initPages() {
        // The "levelData" extra must hold a LevelPopEntity. It is passed whole to the first two
        // pages.
        LevelPopEntity levelData= (LevelPopEntity) getIntent().getSerializableExtra("levelData");
        fragments = new ArrayList<>();
        fragments.add(MineLevelFragment.newInstance(levelData));
        fragments.add(LevelProgressFragment.newInstance(levelData));
        // The vitality page receives only two values from the entity instead of the whole entity.
        fragments.add(LevelWaterVitalityFragment.newInstance(levelData.getWaterVitality(),levelData.getWaterVitalityInfo()));
        pagerAdapter = new MePagerAdapter(getSupportFragmentManager(),fragments);
        mViewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps every page alive whichever page is shown, so
        // swiping never recreates a fragment.
        mViewPager.setOffscreenPageLimit(fragments.size());
        // The header uses the current user's picture address and nickname from the local database.
        UserEntity user = UserDao.getCurrentUser(getDBHelper());
        headImage.setImageURI(Uri.parse(user.getUserpic()));
        nickText.setText(user.getUsernick());
    }

    private void initPageListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Un-styles the old tab before styling the new one and only then records it,
                // because resetTab relies on selectedTab still pointing at the old tab.
                resetTab();
                highlightTab(position);
                selectedTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener is registered before this jump, so moving to the "pos" extra (0 when
        // absent) goes through onPageSelected like any other page change.
        mViewPager.setCurrentItem(getIntent().getIntExtra("pos",0),false);
    }

    /**
     * Returning true consumes every touch on the popup layout, so those touches are not handled by
     * any other view.
     */
    @OnTouch(R.id.level_mine_pop_layout)
    public boolean onTouch(View v,MotionEvent event){
        return true;
    }

    @OnClick({R.id.pop_level_linear, R.id.pop_progress_linear, R.id.pop_energy_Linear})
    public void onTitleClick(View view) {
        switch (view.getId()) {
            case R.id.pop_level_linear:
                resetTab();
                highlightTab(0);
                mViewPager.setCurrentItem(0);
                selectedTab = 0;
                break;
            case R.id.pop_progress_linear:
                resetTab();
                highlightTab(1);
                mViewPager.setCurrentItem(1);
                selectedTab = 1;
                break;
            case R.id.pop_energy_Linear:
                resetTab();
                highlightTab(2);
                mViewPager.setCurrentItem(2);
                selectedTab = 2;
                break;
        }
    }

    /**
     * Closes the popup when the dismiss area is tapped.
     */
    @OnClick(R.id.level_click_to_dismiss)
    public void onClickToDismiss() {
        finish();
    }

    /**
     * Tab 0 changes only its background and the nickname colour, while tabs 1 and 2 also swap
     * their icon. Any other index changes nothing.
     */
    private void highlightTab(int position) {
        switch (position) {
            case 0:
                levelLinear.setBackground(ContextCompat.getDrawable(this,R.drawable.left_levelpop_select_shape));
                nickText.setTextColor(ContextCompat.getColor(this,R.color.white));
                break;
            case 1:
                progressLinear.setBackgroundColor(ContextCompat.getColor(this,R.color.actionbar_bg));
                progressImage.setImageResource(R.mipmap.icon_pop_level_select);
                progressText.setTextColor(ContextCompat.getColor(this,R.color.white));
                break;
            case 2:
                energyLinear.setBackground(ContextCompat.getDrawable(this,R.drawable.right_levelpop_select_shape));
                energyImage.setImageResource(R.mipmap.icon_pop_energy_select);
                energyText.setTextColor(ContextCompat.getColor(this,R.color.white));
                break;
        }
    }

    /**
     * Restores the unselected look only for the tab in selectedTab, which is the mirror image of
     * highlightTab.
     */
    private void resetTab() {
        switch (selectedTab) {
            case 0:
                levelLinear.setBackground(ContextCompat.getDrawable(this,R.drawable.left_levelpop_unselect_shape));
                nickText.setTextColor(ContextCompat.getColor(this,R.color.level_default_title));
                break;
            case 1:
                progressLinear.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
                progressImage.setImageResource(R.mipmap.icon_pop_level);
                progressText.setTextColor(ContextCompat.getColor(this,R.color.level_default_title));
                break;
            case 2:
                energyLinear.setBackground(ContextCompat.getDrawable(this,R.drawable.right_levelpop_unselect_shape));
                energyImage.setImageResource(R.mipmap.icon_pop_energy);
                energyText.setTextColor(ContextCompat.getColor(this,R.color.level_default_title));
                break;
        }
    }

}

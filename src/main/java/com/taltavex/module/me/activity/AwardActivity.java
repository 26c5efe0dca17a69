/*
 * Shows three prize pages (water-drop balance, coupons and fragments) in a view pager that is kept
 * in step with a radio group. initData builds the three pages in a fixed order. The page-change
 * and checked-change listeners translate between page indices 0 to 2 and the three radio ids in
 * both directions. The right title text opens the exchange record screen.
 */
package com.taltavex.module.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.me.adapter.MePagerAdapter;
import com.taltavex.module.me.fragment.AwardChipFragment;
import com.taltavex.module.me.fragment.MyCouponFragment;
import com.taltavex.module.me.fragment.WaterDropBalanceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖品页面（水滴、卡券、碎片）
 */

public class AwardActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener{
    @Bind(R.id.award_radiogroup)
    RadioGroup mRadioGroup;
    @Bind(R.id.award_viewpager)
    ViewPager mViewPager;

    private MePagerAdapter pagerAdapter;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award);
    }

    @Override
    public void initData() {
        this.setTitle("奖品");
        this.setRightText("兑换记录");

        fragments = new ArrayList<>();
        // This order fixes the index mapping used by both switches: 0 is balance, 1 is coupons, 2
        // is fragments. Adding or reordering pages means changing both switches.
        fragments.add(WaterDropBalanceFragment.newInstance(1));
        fragments.add(MyCouponFragment.newInstance(true));
        fragments.add(AwardChipFragment.newInstance());
        pagerAdapter = new MePagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 covers every neighbour, so all three fragments stay alive
        // instead of being recreated on swipe.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.addOnPageChangeListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);

    }

    @Override
    public void initNetData() {

    }

    @OnClick(R.id.action_bar_tvitem_right)
    public void recordClick(){
        startActivity(new Intent(this, ExchangeRecordActivity.class));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Checking a button here fires onCheckedChanged, which sets the pager to the page already
        // shown. The loop stops because checking an already-checked id does nothing, and setting
        // the current page does not report a new selection.
        switch (position){
            case 0:
                mRadioGroup.check(R.id.rb_award_coin);
                break;
            case 1:
                mRadioGroup.check(R.id.rb_award_coupon);
                break;
            case 2:
                mRadioGroup.check(R.id.rb_award_chip);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the three prize buttons are ignored and leave the pager where it is.
        switch (checkedId){
            case R.id.rb_award_coin:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rb_award_coupon:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rb_award_chip:
                mViewPager.setCurrentItem(2);
                break;
        }
    }
}

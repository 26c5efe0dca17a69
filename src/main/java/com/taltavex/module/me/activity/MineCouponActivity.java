/*
 * Runs the card screen with two tabs, coupons and scratch cards, and keeps a page view and a radio
 * group in step. Swiping a page checks the matching radio button, and checking a button moves to
 * its page. The title's right image opens the expired-coupon screen.
 */
package com.taltavex.module.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.taltavex.R;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.me.adapter.MePagerAdapter;
import com.taltavex.module.me.fragment.MyCouponFragment;
import com.taltavex.module.me.fragment.ScratchCardFragment;
import com.taltavex.widget.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡券
 * 优惠券，刮刮卡
 */
public class MineCouponActivity extends BaseActivity implements ViewPager.OnPageChangeListener
        , RadioGroup.OnCheckedChangeListener {

    private MePagerAdapter pagerAdapter;
    private List<Fragment> fragments;

    @Bind(R.id.mine_coupon_radiogroup)
    RadioGroup radioGroup;
    @Bind(R.id.mine_coupon_viewpager)
    IndexViewPager mViewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_coupon);
    }

    @Override
    public void initData() {
        setTitle("卡券");
        setRightImage(R.mipmap.icon_expired_coupon);

        // The order of this list sets the page indices used by both switches below: 0 for coupons
        // and 1 for scratch cards.
        fragments = new ArrayList<>();
        fragments.add(MyCouponFragment.newInstance(false));
        fragments.add(ScratchCardFragment.newInstance());
        pagerAdapter = new MePagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while switching.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);

        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void initNetData() {

    }

    @Override
    public void onRightclick(View v) {
        startActivity(new Intent(this, ExpiredCouponActivity.class));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // check() fires onCheckedChanged, which asks for the page already shown. This is how the
        // two listeners avoid calling each other in a loop.
        switch (position) {
            case 0:
                radioGroup.check(R.id.mine_coupon);
                break;
            case 1:
                radioGroup.check(R.id.mine_scratch);
                break;
            // Only two pages exist, so other positions never occur.
            default:

                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two tab buttons leave the page unchanged.
        switch (checkedId) {
            case R.id.mine_coupon:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.mine_scratch:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

}

/*
 * Shows a three-page message centre: pages 0 to 2 are NewsFragment instances, each shown in a
 * ViewPager that is kept in step with a three-button RadioGroup. Swiping to a page checks the
 * matching button in onPageSelected, and checking a button moves the pager in onCheckedChanged.
 * The two switch statements must keep the same index-to-button mapping. Moving the pager to the
 * page it already shows does nothing, so the two listeners do not call each other in a loop.
 */
package com.taltavex.module.me.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.taltavex.R;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.me.adapter.MePagerAdapter;
import com.taltavex.module.me.fragment.NewsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName:NewsActivity  消息中心
 */
public class NewsActivity extends BaseActivity implements ViewPager.OnPageChangeListener
        ,RadioGroup.OnCheckedChangeListener {

    private List<Fragment> fragments;
    private MePagerAdapter pagerAdapter;

    @Bind(R.id.mine_news_radiogroup)
    RadioGroup radioGroup;
    @Bind(R.id.mine_news_viewpager)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
    }

    @Override
    public void initData() {
        setTitle("消息中心");
        fragments = new ArrayList<>();
        // Index i is passed to each fragment and matches the page positions used in both switch
        // statements.
        for (int i = 0; i < 3; i++) {
            fragments.add(NewsFragment.newInstance(i));
        }
        pagerAdapter = new MePagerAdapter(getSupportFragmentManager(),fragments);
        mViewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count (3) keeps every fragment alive instead of recreating
        // pages as the user swipes.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.addOnPageChangeListener(this);
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void initNetData() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                radioGroup.check(R.id.mine_news_mymsg);
                break;
            case 1:
                radioGroup.check(R.id.mine_news_systemmsg);
                break;
            case 2:
                radioGroup.check(R.id.mine_news_privatemsg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.mine_news_mymsg:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.mine_news_systemmsg:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.mine_news_privatemsg:
                mViewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }
}

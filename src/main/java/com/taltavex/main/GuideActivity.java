/*
 * Shows four full-screen guide images in a ViewPager and leaves for login when the user drags past
 * the last page. initData reads ViewPager's private mRightEdge glow effect by reflection.
 * PageChangeListener checks that effect on each scroll-state change and calls openLogin once while
 * the glow is still running. openLogin stores "false" under KEY_GUIDE_ACTIVITY, which
 * LauncherActivity.isFirstLaunch reads to skip this screen on later launches, then opens login and
 * finishes.
 */
package com.taltavex.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EdgeEffect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltavex.R;
import com.taltavex.module.user.LoginActivity;
import com.taltavex.utils.PreferenceHelper;
import com.taltavex.view.StatusBarHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {
    /**
     * ViewPager
     */
    private ViewPager viewPager;
    /**
     * 引导画面组
     */
    private ArrayList<View> guideViews;
    /**
     * Holds the ViewPager's mRightEdge effect read in initData. It stays null if reflection fails,
     * and then dragging past the end never opens login. It is set back to null before openLogin so
     * the exit fires only once.
     */
    private EdgeEffect leftEdgeEffect;

    /**
     * Stored as "false" once the guide has been seen; LauncherActivity treats any other value,
     * including no value, as a first launch.
     */
    public static final String KEY_GUIDE_ACTIVITY = "guide_activity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

    }

    @Override
    public void initData() {
        StatusBarHelper.setupStatusBar(this);
        viewPager = (ViewPager) findViewById(R.id.guidePages);
        try {
            // getDeclaredField only searches the exact runtime class and throws
            // NoSuchFieldException if the field is missing, for example when the layout uses a
            // ViewPager subclass. That exception is logged and leaves leftEdgeEffect null.
            Class viewPagerClass = viewPager.getClass();
            Field leftField = viewPagerClass.getDeclaredField("mLeftEdge");
            Field rightField = viewPagerClass.getDeclaredField("mRightEdge");
            if (leftField != null && rightField != null) {
                leftField.setAccessible(true);
                rightField.setAccessible(true);
                leftEdgeEffect = (EdgeEffect) rightField.get(viewPager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        createGuideViews();
        viewPager.setAdapter(new PageAdapter());//设置适配器
        viewPager.addOnPageChangeListener(new PageChangeListener());//设置事件监听
    }

    @Override
    public void initNetData() {

    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

    private void openLogin() {
        markGuideShown();
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        // The flag tells login to open the main screen after success, and finish removes the guide
        // from the back stack.
        intent.putExtra("key_loginsuccesssed_startmain", true);
        startActivity(intent);
        finish();
    }

    /**
     * 创建引导画面组
     */
    private void createGuideViews() {
        guideViews = new ArrayList<View>();

        // The loop bound of four and the four background branches must change together when pages
        // are added or removed.
        for (int i = 0; i < 4; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            imageView.setLayoutParams(params);
            if (i == 0) {
                imageView.setBackgroundResource(R.mipmap.guide_1);
            } else if (i == 1) {
                imageView.setBackgroundResource(R.mipmap.guide_2);
            } else if (i == 2) {
                imageView.setBackgroundResource(R.mipmap.guide_3);
            } else if (i == 3) {
                imageView.setBackgroundResource(R.mipmap.guide_4);
            }
            guideViews.add(imageView);
        }

    }


    /**
     * 设置不是第一次进入应用
     */
    private void markGuideShown() {
        PreferenceHelper.putString2(this, KEY_GUIDE_ACTIVITY, "false");
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // isFinished is false while the right edge glow is playing, which is what dragging
            // past the last page produces.
            if (leftEdgeEffect != null && !leftEdgeEffect.isFinished()) {
                leftEdgeEffect = null;
                openLogin();
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

        }
    }

    class PageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(guideViews.get(position));
        }

        @Override
        public int getCount() {
            return guideViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are built once and reused. instantiateItem attaches the stored view and
            // returns it as the page key, isViewFromObject matches by identity, and destroyItem
            // only detaches the view.
            container.addView(guideViews.get(position));
            return guideViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

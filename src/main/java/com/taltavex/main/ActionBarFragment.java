/*
 * Base fragment that drives a custom action bar found inside a root view supplied by the subclass:
 * title, left and right text or badge icons, and a progress spinner. Clicks on the bar's left
 * item, right item and whole bar go through FragmentBackListener, FragmentRightListener and
 * FragmentTitleListener to hooks that subclasses can override. The fragment also owns resources
 * tied to its lifecycle: an EventBus registration made in onCreate, an ORMLite helper acquired on
 * first use, and a list of Rx subscribers, all released in onDestroy. setRootView or initViews
 * must run before any action bar setter, because those setters use fields that only initViews
 * fills.
 */
package com.taltavex.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltavex.R;
import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.view.badgeview.BGABadgeImageView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import rx.Subscriber;

public class ActionBarFragment extends Fragment {
    /**
     * Set in onAttach, so getStatusBarHeight and getDbHelper need the fragment to be attached;
     * before that it is null.
     */
    public Context context;

    RelativeLayout actionBar;

    BGABadgeImageView leftIcon;

    TextView leftText;

    ProgressBar progressBar;

    TextView titleText;

    TextView rightText;

    BGABadgeImageView rightIcon;

    private IWaterDatabaseHelper dbHelper;

    private List<Subscriber> subscriptions = new ArrayList<>();

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    public void setRootView(View view) {
        initViews(view,true);
    }

    /**
     * With actionBarEnable false, only rootView and the ButterKnife bindings are set; the action
     * bar fields stay null and every setter below would throw.
     */
    public void initViews(View view,boolean actionBarEnable) {
        rootView=view;
        // ButterKnife fills subclass fields annotated with @Bind; the action bar fields here have
        // no annotation, so they are looked up by id below.
        ButterKnife.bind(this, view);

        if(actionBarEnable) {
            // The layout must contain every id below; a missing one leaves its field null, and a
            // missing clickable id fails at once on setOnClickListener.
            actionBar = (RelativeLayout) view.findViewById(R.id.action_bar_custom);
            leftText = (TextView) view.findViewById(R.id.action_bar_tvitem_left);
            progressBar = (ProgressBar) view.findViewById(R.id.action_bar_progress);
            titleText  = (TextView) view.findViewById(R.id.tv_actionbar_title);
            rightText = (TextView) view.findViewById(R.id.action_bar_tvitem_right);
            leftIcon = (BGABadgeImageView) view.findViewById(R.id.action_bar_ivitem_left);

            rightIcon = (BGABadgeImageView) view.findViewById(R.id.action_bar_ivitem_right);
            view.findViewById(R.id.action_bar_left).setOnClickListener(FragmentBackListener.create(this));
            view.findViewById(R.id.action_bar_right).setOnClickListener(FragmentRightListener.create(this));
            // The whole bar is the title click target, so taps on the bar that no clickable child
            // takes reach onTitleBarClick.
            view.findViewById(R.id.action_bar_custom).setOnClickListener(FragmentTitleListener.create(this));
            // The left side starts with the icon hidden; setLeftIcon swaps the icon in and hides
            // the text.
            leftIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when the id is not
     * found, in which case adjustActionBarMargin adds no margin.
     */
    protected int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight =
                    context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public View getRootView(){return rootView;}

    public void  clearActionBarBackground(){
        actionBar.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Gives the bar a top margin equal to the status bar height and sets the other margins to 0;
     * margins change only when the parent uses FrameLayout or LinearLayout params.
     */
    public void adjustActionBarMargin(){
        ViewGroup.LayoutParams layoutParams=actionBar.getLayoutParams();
        if(layoutParams instanceof FrameLayout.LayoutParams){
            ((FrameLayout.LayoutParams)layoutParams).setMargins(0, getStatusBarHeight(), 0, 0);
        }
        if(layoutParams instanceof LinearLayout.LayoutParams){
            ((LinearLayout.LayoutParams)layoutParams).setMargins(0, getStatusBarHeight(), 0, 0);
        }
    }

    public void setProgressVisible(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The left icon and left text are exclusive: this method shows the icon and hides the text,
     * and setLeftItem does the reverse.
     */
    public void setLeftIcon(int resId) {
        leftIcon.setVisibility(View.VISIBLE);
        leftText.setVisibility(View.GONE);
        leftIcon.setImageResource(resId);
    }

    /**
     * The badge padding is reset to 4dp on every call; a() runs only when visible is true and c()
     * is false, and b() runs only when visible is false and c() is true.
     */
    public void setLeftBadgeVisible(boolean visible) {
        leftIcon.setBadgePaddingDp(4);
        if (visible && !leftIcon.c()) {
            leftIcon.a();
        }

        if (!visible && leftIcon.c()) {
            leftIcon.b();
        }
    }

    public void setLeftText(String text) {
        setLeftItem(text, null);
    }

    public void hideLeftItem() {
        leftText.setVisibility(View.GONE);
        leftIcon.setVisibility(View.GONE);
    }

    /**
     * setCompoundDrawables draws a drawable at its own bounds, so the bounds are first set from
     * its minimum size; a null drawable removes any right-hand drawable from the text.
     */
    public void setLeftItem(String text, Drawable drawable) {
        leftText.setVisibility(View.VISIBLE);
        leftIcon.setVisibility(View.GONE);
        leftText.setText(text);
        if (null != drawable) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
        }
        leftText.setCompoundDrawables(null, null, drawable, null);
    }

    public void setTitleText(String text) {
        setTitle(text, null);
    }

    /**
     * drawable must be non-null, because setBounds is called on it unconditionally.
     */
    public void setTitleDrawableRight(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        titleText.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Unlike setLeftItem, a null drawable here leaves the title's current drawable in place.
     */
    public void setTitle(String text, Drawable drawable) {
        if (null != drawable) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            titleText.setCompoundDrawables(null, null, drawable, null);
        }
        titleText.setText(text);
    }

    /**
     * Nothing in this class hides the right text or right icon again once they are shown.
     */
    public void setRightText(String text) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
    }

    public void setRightIcon(int resId) {
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(resId);
    }

    public void setRightBadgeVisible(boolean visible) {
        rightIcon.setBadgePaddingDp(4);
        if (visible && !rightIcon.c()) {
            rightIcon.a();
        }

        if (!visible && rightIcon.c()) {
            rightIcon.b();
        }
    }

    /**
     * Empty hooks for subclasses; nothing in this class calls onFirstShow or onDataRefresh.
     */
    public void onFirstShow() {

    }

    public void onDataRefresh() {

    }

    /**
     * Reached from the left item through FragmentBackListener; it assumes the fragment is still
     * attached, because getActivity() returns null otherwise.
     */
    public void onBackClick(View view) {
      getActivity().onBackPressed();
    }

    /**
     * Called by FragmentRightListener; it does nothing unless a subclass overrides it.
     */
    public void onRightClick(View view) {

    }

    public void onTitleBarClick(View view) {

    }

    public boolean isSwipeEnabled() {
        return false;
    }

    /**
     * Does not call super, so this method writes nothing to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the runtime subclass's simple name, so each subclass is reported as its own page;
        // onPause ends the same name.
        AnalyticsUtils.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtils.onPageEnd(getClass().getSimpleName());
    }

    /**
     * Acquires the helper once per fragment and caches it; onDestroy releases it, so each
     * getHelper is matched by one releaseHelper.
     */
    public IWaterDatabaseHelper getDbHelper(){
        if (dbHelper == null) {
            dbHelper = OpenHelperManager.getHelper(context, IWaterDatabaseHelper.class);
        }
        return dbHelper;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (dbHelper != null) {
            OpenHelperManager.releaseHelper();
            // Clearing the field lets a later getDbHelper call acquire the helper again instead of
            // reusing a released one.
            dbHelper = null;
        }
        unsubscribeAll();
        ButterKnife.unbind(this);

    }

    /**
     * Adding the same Subscriber twice does no harm, because unsubscribeAll skips any subscriber
     * that is already unsubscribed.
     */
    public void addSubscription(Subscriber subscription) {
        if (subscriptions == null) {
            subscriptions = new ArrayList<>();
        }
        subscriptions.add(subscription);
    }

    /**
     * Unsubscribes each subscriber that is still active, then empties the list. An exception is
     * printed and swallowed; if one is thrown mid-loop, the remaining subscribers stay subscribed
     * and the list is not cleared.
     */
    public void unsubscribeAll() {
        try {
            for (Subscriber subscription : subscriptions) {
                if (!subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
            subscriptions.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

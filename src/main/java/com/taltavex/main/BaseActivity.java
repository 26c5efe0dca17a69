/*
 * Base activity that wraps every screen's layout in a shared frame. The frame holds the content
 * area, an optional custom action bar, a tinted translucent status bar and a network-error view
 * with a retry button. setContentView drives startup in a fixed order: wrap and pad the content,
 * bind views, then call initListener, initData and initNetData. Guide overlays are shown last. It
 * keeps one lazily opened ORMLite helper and a list of Rx subscribers to cancel, and it listens on
 * EventBus for broadcast close requests. onDestroy undoes the setup: it unregisters, releases the
 * helper, cancels requests and unbinds.
 */
package com.taltavex.main;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.AppUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.widget.LoadingDialog;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.statusbar.tint.TintManager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public abstract class BaseActivity extends AppCompatActivity {

    public View action_bar_custom;
    protected FrameLayout contentLayout;
    private TintManager systemBarTint;
    private View contentView;
    private TextView titleView;
    private View actionBarWebClose;
    private ImageView guideImageView;


    /**
     * Replaced on each showAnimLoading call; dismissAnimLoading and setOnDialogCancelListener act
     * on the latest one.
     */
    private LoadingDialog animLoadingDialog;
    /**
     * Created on first getDBHelper call and released in onDestroy only if it was created.
     */
    private IWaterDatabaseHelper dbHelper;
    /**
     * Subscribers added through addRequest; canRequest unsubscribes and clears them when the
     * loading dialog is dismissed and in onDestroy.
     */
    private List<rx.Subscriber> requests = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The one-argument form skips the network check, so initNetData always runs at startup.
     */
    @Override
    public void setContentView(int _layoutResID) {
        setContentView(_layoutResID, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private View netErrorView;

    /**
     * Order matters: the child layout must be in contentLayout before ButterKnife.bind, and
     * binding must come before initData uses the fields.
     */
    public void setContentView(int _layoutResID, boolean _isCheckUser) {
        super.setContentView(R.layout.activity_base);
        EventBus.getDefault().register(this);
        contentView = LayoutInflater.from(this).inflate(_layoutResID, null);
        contentLayout = (FrameLayout) findViewById(R.id.layout_base_content);
        contentLayout.addView(contentView);
        // Top padding keeps content clear of the status bar and action bar. For example, a 72px
        // status bar plus a 168px actionbar_height gives 240. The float dimension is truncated
        // when added to the int.
        int padTop = 0;
        if (hasStatusBar()) {
            padTop = this.getStatusBarHeight();
            setupSystemBar();
        }
        if (hasActionBar()) {
            this.setupActionBar(R.layout.actionbar_custom);
            padTop += getResources().getDimension(R.dimen.actionbar_height);
        }
        // Padding is applied only from API 19, where setupSystemBar makes the status bar
        // translucent and draw over content.
        if (Build.VERSION.SDK_INT >= 19) {
            contentLayout.setPadding(0, padTop, 0, 0);
        }
        ButterKnife.bind(this);
        initListener();
        initData();
        // With the check on and no network, the error view replaces the content and initNetData
        // waits for a successful retry.
        if (!_isCheckUser) {
            initNetData();
        } else {
            if (!AppUtils.isNetworkAvailable(this)) {
                LogUtils.logMessage("BaseActivity:neterror");
                this.showNetErrorLayout();
            } else {
                initNetData();
            }
        }
        // Guide images are added after the content view, so they are drawn on top of it in
        // contentLayout.
        showGuideImages();
    }

    /**
     * Broadcast on tag action_clearuser: finishes every registered activity whose class name does
     * not contain LoginActivity. The string argument is not read.
     */
    @Subscriber(tag = "action_clearuser")
    public void closeAll(String demo) {
        if (!this.getClass().getSimpleName().contains("LoginActivity")) {
            this.finish();
        }
    }

    /**
     * Broadcast on tag action_closeother: finishes every registered activity except those whose
     * class name contains PhiMainActivity.
     */
    @Subscriber(tag = "action_closeother")
    public void closeOther(String demo) {
        if (!this.getClass().getSimpleName().contains("PhiMainActivity")) {
            this.finish();
        }
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Subclasses return drawable ids from getGuidimage; null or empty means no guide.
     */
    private void showGuideImages() {
        List<Integer> gs = this.getGuidimage();
        if (gs == null || gs.isEmpty())
            return;
        guideImageView = new ImageView(this);
        contentLayout.addView(guideImageView);
        // The view's tag holds the index of the image currently shown.
        guideImageView.setTag(0);
        guideImageView.setBackgroundResource(gs.get(0));
        guideImageView.setOnClickListener(v -> onGuideClick(gs, v));
    }

    /**
     * Each tap advances one image. With three images, the tag goes 0, 1, 2, and the third tap
     * computes 3, which removes the overlay and calls guidSuccess.
     */
    private void onGuideClick(List gs, View v) {
        int index = (int) guideImageView.getTag() + 1;
        if (index >= gs.size()) {
            contentLayout.removeView(guideImageView);
            this.guidSuccess();
        } else {
            guideImageView.setTag(index);
            guideImageView.setBackgroundResource((int) gs.get(index));
        }
    }

    public void guidSuccess() {

    }

    public List<Integer> getGuidimage() {
        return null;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's own dimension; returns 0 when the resource is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected void setupSystemBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // The tint manager is made once and reused if setupSystemBar runs again.
        if (systemBarTint == null) {
            systemBarTint = new TintManager(this);
        }
        systemBarTint.setTintEnabled(true);
        systemBarTint.setTintResource(R.color.actionbar_bg);
    }

    /**
     * Sets or clears only the translucent-status bit, leaving the other window flags unchanged.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * The system bar setters do nothing when setupSystemBar never ran, such as when hasStatusBar
     * returns false.
     */
    public void setSystemBarBg(int res) {
        if (systemBarTint != null)
            systemBarTint.setTintResource(res);
    }

    public void setSystemBarBg(String color) {
        if (systemBarTint != null)
            systemBarTint.setTintColor(Color.parseColor(color));
    }

    public void setSystemBarAlpha(float alpha) {
        if (systemBarTint != null)
            systemBarTint.setTintAlpha(alpha);
    }

    public abstract void initData();

    public abstract void initNetData();


    /**
     * The error view is looked up lazily and cached; the content is hidden, not removed.
     */
    public void showNetErrorLayout() {
        if (netErrorView == null) {
            netErrorView = findViewById(R.id.layout_base_neterror);
        }
        netErrorView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    /**
     * Network is checked again, and the content is shown and reloaded only when it is available;
     * otherwise a toast is shown and the error view stays.
     */
    @OnClick(R.id.btn_base_neterror_retry)
    protected void onNetErrorRetryClick() {
        if (AppUtils.isNetworkAvailable(this)) {
            this.showContentView();
            this.initNetData();
        } else {
            ToastUtils.show(this, "请检查网络设置后重试！！！");
        }
    }

    public void showContentView() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        if (netErrorView == null) {
            netErrorView = findViewById(R.id.layout_base_neterror);
        }
        if (netErrorView != null) {
            netErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the theme to supply a support action bar. The custom view fills the bar, and its
     * Toolbar parent's insets are zeroed so it spans the full width.
     */
    protected void setupActionBar(int layoutId) {
        ActionBar bar = getSupportActionBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bar.setElevation(0);
        }
        bar.setDisplayShowHomeEnabled(false);
        bar.setHomeButtonEnabled(false);
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayShowTitleEnabled(false);
        View v = getLayoutInflater().inflate(layoutId, null);
        bar.setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
        Toolbar parent = (Toolbar) v.getParent();
        parent.setContentInsetsAbsolute(0, 0);
        titleView = (TextView) findViewById(R.id.tv_actionbar_title);
        action_bar_custom = findViewById(R.id.action_bar_custom);
        actionBarWebClose = findViewById(R.id.action_bar_tvitem_webclose);
        // Left, right and title taps go to overridable hooks; by default the left tap acts as back
        // and the others do nothing.
        findViewById(R.id.action_bar_left).setOnClickListener(this::handleLeftClick);
        View rv = findViewById(R.id.action_bar_right);
        rv.setOnClickListener(this::handleRightClick);
        findViewById(R.id.action_bar_custom).setOnClickListener(this::handleTitleBarClick);
    }

    private void handleLeftClick(View v) {
        onLeftclick(v);
    }

    private void handleRightClick(View v) {
        onRightclick(v);
    }

    private void handleTitleBarClick(View v) {
        onTitleBarclick(v);
    }

    protected void initListener() {
    }


    public void onLeftclick(View v) {
        onBackPressed();
    }


    public void onRightclick(View v) {

    }


    public void onTitleBarclick(View v) {
    }

    /**
     * Shows the web close item only if it exists and is currently GONE.
     */
    protected void showWebCloseButton() {
        if (actionBarWebClose != null && actionBarWebClose.getVisibility() == View.GONE) {
            actionBarWebClose.setVisibility(View.VISIBLE);
        }
    }


    public void on_webclose_click(View v) {

    }

    /**
     * Titles are ignored until setupActionBar has found the title view.
     */
    public void setTitle(CharSequence title) {
        if (titleView != null)
            setTitleTextAndDrawableRight(title, null);
    }

    public void setTitle(int titleId) {
        if (titleView != null)
            setTitleTextAndDrawableRight(getString(titleId), null);
    }

    /**
     * Unlike setTitle, this does not check titleView, so the action bar must be set up first.
     */
    public void setTitleDrawableRight(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * A null drawable leaves any existing right drawable in place and changes only the text.
     */
    public void setTitleTextAndDrawableRight(CharSequence title, Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.setCompoundDrawables(null, null, drawable, null);
        }
        titleView.setText(title);
    }

    public void setTitleTextColor(int color) {
        if (titleView != null)
            titleView.setTextColor(color);
    }

    public void setActionBarBackground(String color) {
        if (action_bar_custom != null)
            action_bar_custom.setBackgroundColor(Color.parseColor(color));
    }

    public void setActionBarBackground(int res) {
        if (action_bar_custom != null)
            action_bar_custom.setBackgroundColor(ContextCompat.getColor(this, res));
    }

    public void setActionBarVisibility(int visibility) {
        // Calls on action_bar_custom need setupActionBar to have run first, and the alpha call
        // also needs a background drawable.
        action_bar_custom.setVisibility(visibility);
    }

    public void setActionBarAlpha(int alpha) {
        action_bar_custom.getBackground().setAlpha(alpha);
    }

    public void setLeftImage(int res) {
        findViewById(R.id.action_bar_tvitem_left).setVisibility(View.GONE);
        ImageView iv = (ImageView) findViewById(R.id.action_bar_ivitem_left);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(res);
    }

    public void hideLeftAction() {
        findViewById(R.id.action_bar_tvitem_left).setVisibility(View.GONE);
        findViewById(R.id.action_bar_ivitem_left).setVisibility(View.GONE);
    }

    public void hideRightImageAction() {
        findViewById(R.id.action_bar_ivitem_right).setVisibility(View.GONE);
    }

    public void showRightImageAction() {
        findViewById(R.id.action_bar_ivitem_right).setVisibility(View.VISIBLE);
    }

    public void setRightImage(int res) {
        ImageView iv = (ImageView) findViewById(R.id.action_bar_ivitem_right);
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(res);
    }

    public ImageView getImageRight() {
        return (ImageView) findViewById(R.id.action_bar_ivitem_right);
    }

    public void setLeftText(String str) {
        ((TextView) findViewById(R.id.action_bar_tvitem_left)).setText(str);
    }

    public void setRightText(String str) {
        TextView rv = (TextView) findViewById(R.id.action_bar_tvitem_right);
        rv.setVisibility(View.VISIBLE);
        rv.setText(str);
    }

    public void setRightTextEnable(boolean enable) {
        TextView rv = (TextView) findViewById(R.id.action_bar_tvitem_right);
        rv.setVisibility(View.VISIBLE);
        rv.setEnabled(enable);
        rv.setClickable(!enable);
    }


    /**
     * Lazily opens the shared ORMLite helper; onDestroy releases it.
     */
    public IWaterDatabaseHelper getDBHelper() {
        if (dbHelper == null) {
            dbHelper = OpenHelperManager.getHelper(this, IWaterDatabaseHelper.class);
        }
        return dbHelper;
    }

    /**
     * Order in teardown: stop receiving broadcasts, release the helper once, cancel pending
     * requests, then drop bound views.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (dbHelper != null) {
            OpenHelperManager.releaseHelper();
            dbHelper = null;
        }
        canRequest();
        ButterKnife.unbind(this);
    }


    public void showAnimLoading() {
        this.showAnimLoading(false, false);
    }

    public void showAnimLoading(boolean cancelable) {
        this.showAnimLoading(cancelable, false);
    }

    /**
     * The cancelable argument only goes to setWindowFlagsEnabled; the dialog itself is always
     * cancelable by back.
     */
    public void showAnimLoading(boolean cancelable, boolean canceledOnTouchOutside) {
        animLoadingDialog = new LoadingDialog(this).setWindowFlagsEnabled(cancelable);
        animLoadingDialog.setCancelable(true);
        animLoadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        animLoadingDialog.setOnDismissListener(this::onLoadingDismiss);
        animLoadingDialog.show();
    }

    /**
     * Any dismissal, including a user cancel, unsubscribes every tracked request.
     */
    private void onLoadingDismiss(DialogInterface dialog) {
        canRequest();
    }

    /**
     * Applies to the most recent dialog, so showAnimLoading must have been called before.
     */
    public void setOnDialogCancelListener(DialogInterface.OnCancelListener listener) {
        animLoadingDialog.setOnCancelListener(listener);
    }

    public void addRequest(rx.Subscriber r) {
        if (requests == null) {
            requests = new ArrayList<>();
        }
        requests.add(r);
    }

    /**
     * Already-unsubscribed entries are skipped. If an exception is thrown, it is printed and
     * swallowed, and the list may be left uncleared.
     */
    public void canRequest() {
        try {
            for (rx.Subscriber o : requests) {
                if (!o.isUnsubscribed()) {
                    o.unsubscribe();
                }
            }
            requests.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call when no dialog exists or it is already hidden.
     */
    public void dismissAnimLoading() {
        if (animLoadingDialog != null && animLoadingDialog.isShowing()) {
            animLoadingDialog.dismiss();
        }
    }

    protected boolean hasActionBar() {
        return true;
    }

    protected boolean hasStatusBar() {
        return true;
    }


    /**
     * Page start and end are reported under the concrete class's simple name, paired across
     * onResume and onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onPageStart(this.getClass().getSimpleName());
        AnalyticsUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPageEnd(this.getClass().getSimpleName());
        AnalyticsUtils.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();

    }

    /**
     * Results are forwarded to the UMeng share API so its share and login callbacks complete.
     * Subclasses overriding this must call super, as AdvertisementActivity does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}

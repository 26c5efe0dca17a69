package com.statusbar.tint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Stand-in for the app's renamed SystemBarTintManager (readystatesoftware systembartint), which is
 * not part of the served libraries the build uses.
 *
 * <p>Tints the status bar of an Activity whose content is laid out under it:
 * <ul>
 * <li>API 21+: the window draws the status bar itself in the tint colour (the translucent-status
 * flag, which would hide that colour, is replaced by a layout that keeps the content under the
 * status bar, so the layout of the screen does not change).</li>
 * <li>API 19-20: a view of the status bar's height, in the tint colour, is added to the top of
 * the window's decor view, under the translucent status bar.</li>
 * </ul>
 * Disabled (the default, as in the original) the bar is left transparent.
 */
public class TintManager {

    /** Colour of the tint until one is set (the original's default: 60% black). */
    public static final int DEFAULT_TINT_COLOR = 0x99000000;

    private final Activity activity;
    private boolean enabled;
    private int color = DEFAULT_TINT_COLOR;
    private float alpha = 1f;
    private View tintView;

    public TintManager(Activity activity) {
        this.activity = activity;
    }

    /** Shows (true) or hides the status bar tint. */
    public void setTintEnabled(boolean enabled) {
        this.enabled = enabled;
        apply();
    }

    /** Tint colour from a colour resource. */
    public void setTintResource(@ColorRes int res) {
        this.color = ContextCompat.getColor(activity, res);
        apply();
    }

    /** Tint colour. */
    public void setTintColor(@ColorInt int color) {
        this.color = color;
        apply();
    }

    /** Opacity of the tint, 0 (clear) to 1 (the colour's own alpha). */
    public void setTintAlpha(float alpha) {
        this.alpha = Math.max(0f, Math.min(1f, alpha));
        apply();
    }

    public boolean isTintEnabled() {
        return enabled;
    }

    private int effectiveColor() {
        if (!enabled) {
            return Color.TRANSPARENT;
        }
        int a = Math.round(Color.alpha(color) * alpha);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    private void apply() {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyWindowColor(window);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            applyTintView(window);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyWindowColor(Window window) {
        if ((window.getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(effectiveColor());
    }

    /**
     * SystemBarTintManager adds its tint view only when the window's status bar is translucent (by
     * theme attribute or window flag), and does so from API 19 up. This stub adds the view only on
     * API 19-20, whatever the flags.
     */
    private void applyTintView(Window window) {
        ViewGroup decor = (ViewGroup) window.getDecorView();
        if (tintView == null) {
            tintView = new View(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight());
            params.gravity = Gravity.TOP;
            tintView.setLayoutParams(params);
            decor.addView(tintView);
        }
        tintView.setBackgroundColor(effectiveColor());
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private int statusBarHeight() {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

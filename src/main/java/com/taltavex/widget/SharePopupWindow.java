package com.taltavex.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.taltavex.R;

import java.util.Arrays;
import java.util.List;

/**
 * Full-screen share menu from a layout: each view of clickIds closes the menu and is passed to
 * the listener, a tap on the background view closes it. menuContent names the share targets to
 * offer, numbered as the app numbers third-party accounts: "1" WeChat (friends and moments),
 * "2" QQ, "3" Weibo; the items of other targets are hidden, and a null list offers all.
 */
public class SharePopupWindow extends PopupWindow {

    /**
     * Every id in clickIds and bgId must exist in the layout, or findViewById yields null and
     * setting its listener throws. listener must be non-null whenever clickIds is non-empty.
     */
    public SharePopupWindow(Activity activity, @LayoutRes int layoutId, int[] clickIds,
                            final View.OnClickListener listener, @IdRes int bgId, boolean fullScreen,
                            String[] menuContent) {
        // Focusable is true, so the window takes key events such as back.
        super(LayoutInflater.from(activity).inflate(layoutId, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View content = getContentView();
        View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes first; the listener then gets the tapped view.
                dismiss();
                listener.onClick(v);
            }
        };
        for (int id : clickIds) {
            content.findViewById(id).setOnClickListener(itemClick);
        }
        content.findViewById(bgId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // An empty array hides every target; only null offers all of them.
        if (menuContent != null) {
            List<String> targets = Arrays.asList(menuContent);
            hideUnless(content, targets.contains("1"), R.id.tv_share_wx, R.id.tv_share_wxpyq);
            hideUnless(content, targets.contains("2"), R.id.tv_share_qq);
            hideUnless(content, targets.contains("3"), R.id.tv_share_xlwb);
        }
        // With fullScreen the menu also covers the status bar.
        setClippingEnabled(!fullScreen);
        // A background drawable is set so that the back key and outside touches can close the
        // window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private static void hideUnless(View content, boolean offered, int... itemIds) {
        for (int id : itemIds) {
            View item = content.findViewById(id);
            // Items the layout lacks are skipped, so one layout may carry only some of the
            // targets.
            if (item != null && !offered) {
                item.setVisibility(View.GONE);
            }
        }
    }
}

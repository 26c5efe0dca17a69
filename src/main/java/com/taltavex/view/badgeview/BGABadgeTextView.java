package com.taltavex.view.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that can show a red dot or a count badge at one of its right corners.
 */
public class BGABadgeTextView extends TextView {

    private final BadgeAlignment badge = new BadgeAlignment(this);

    public BGABadgeTextView(Context context) {
        super(context);
    }

    public BGABadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BGABadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showBadge() {
        badge.show(null);
    }

    public void showTextBadge(String text) {
        // A null or empty text draws the plain dot instead of a pill.
        badge.show(text);
    }

    public void hideBadge() {
        badge.hide();
    }

    public boolean isBadgeShown() {
        return badge.isShown();
    }

    public void setBadgeGravity(BadgeAlignment.Side side) {
        // Both sides are on the right edge, so this only picks between the top and bottom corners.
        badge.setSide(side);
    }

    public void setBadgeHorMargin(int dp) {
        // Takes dp, and the badge converts it to pixels.
        badge.setHorMarginDp(dp);
    }

    public void setBadgeVerMargin(int dp) {
        badge.setVerMarginDp(dp);
    }

    // Other names the callers use: a() shows the dot, b() hides it, c() and isShowing() ask.
    public void a() { showBadge(); }
    public void b() { hideBadge(); }
    public boolean c() { return isBadgeShown(); }
    public boolean isShowing() { return isBadgeShown(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the text so the badge covers it.
        badge.draw(canvas);
    }
}

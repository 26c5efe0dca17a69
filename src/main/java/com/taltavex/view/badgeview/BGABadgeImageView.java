package com.taltavex.view.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can show a red dot at its right top corner (the action bar icons).
 */
public class BGABadgeImageView extends ImageView {

    private final BadgeAlignment badge = new BadgeAlignment(this);

    public BGABadgeImageView(Context context) {
        super(context);
    }

    public BGABadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BGABadgeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Insets the dot from the corner by this many dp.
     */
    public void setBadgePaddingDp(int dp) {
        // The same dp goes to both margins; e.g. 6 sets the dot 6 dp in from the right and 6 dp
        // down from the top.
        badge.setHorMarginDp(dp);
        badge.setVerMarginDp(dp);
    }

    /** Shows the dot. */
    public void a() {
        // A null text always draws the plain dot, never a count.
        badge.show(null);
    }

    /** Hides the dot. */
    public void b() {
        badge.hide();
    }

    /** Whether the dot is shown. */
    public boolean c() {
        return badge.isShown();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the image so the dot lies on top of it.
        badge.draw(canvas);
    }
}

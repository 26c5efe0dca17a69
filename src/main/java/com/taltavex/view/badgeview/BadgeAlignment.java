/*
 * Holds one badge's state and draws it onto its host view's canvas. Each setter stores its value
 * and invalidates the host, so the next draw, which the host makes after its own content, picks up
 * the change. Sizes given in dp are turned into pixels when stored, using the host's display
 * density.
 */
package com.taltavex.view.badgeview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

/**
 * Where and how a badge sits on its view: a red dot, or a red pill with white text, at the right
 * top or right bottom corner, inset by the given margins. The badge views draw it after their own
 * content.
 */
public class BadgeAlignment {

    public enum Side {
        RightTop, RightBottom
    }

    private final View view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private Side side = Side.RightTop;
    private int horMargin;
    private int verMargin;
    /**
     * Space added around the text, once to the height and twice to the width.
     */
    private final int padding;
    private String text;
    private boolean shown;

    BadgeAlignment(View view) {
        this.view = view;
        horMargin = dp(4);
        verMargin = dp(4);
        padding = dp(4);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                view.getResources().getDisplayMetrics()));
    }

    /**
     * An empty text shows the dot.
     */
    void show(String text) {
        this.text = text;
        shown = true;
        view.invalidate();
    }

    void hide() {
        shown = false;
        view.invalidate();
    }

    boolean isShown() {
        return shown;
    }

    void setSide(Side side) {
        this.side = side;
        view.invalidate();
    }

    void setHorMarginDp(int dp) {
        horMargin = dp(dp);
        view.invalidate();
    }

    void setVerMarginDp(int dp) {
        verMargin = dp(dp);
        view.invalidate();
    }

    void draw(Canvas canvas) {
        if (!shown) {
            return;
        }
        boolean dot = TextUtils.isEmpty(text);
        // A dot is a fixed 8 dp circle; a text badge is one text line tall plus padding.
        float height = dot ? dp(8) : paint.descent() - paint.ascent() + padding;
        // The width never drops below the height, so one short character gives a circle and longer
        // text a pill; a corner radius of half the height rounds both ends.
        float width = dot ? height : Math.max(height, paint.measureText(text) + padding * 2);
        float right = view.getWidth() - horMargin;
        // The right edge and the top are counted inward from the view's bounds by the margins.
        float top = side == Side.RightTop ? verMargin : view.getHeight() - verMargin - height;
        rect.set(right - width, top, right, top + height);
        paint.setColor(Color.RED);
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);
        if (!dot) {
            paint.setColor(Color.WHITE);
            // Shifting by half of descent plus ascent puts the text's vertical middle on the rect
            // centre, since the baseline lies below that middle.
            canvas.drawText(text, rect.centerX(), rect.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
    }
}

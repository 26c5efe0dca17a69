/*
 * Keeps the coating in an offscreen bitmap that is sized to the view, filled grey, and drawn over
 * whatever the view itself draws. Touch strokes are drawn into that bitmap with a clearing paint,
 * which makes the pixels under the finger transparent. At the end of each stroke, reportProgress
 * samples the bitmap to work out the erased share. completed holds back a second onCompleted, and
 * revealed makes a resize keep an uncovered card clear.
 */
package com.taltavex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Grey coating over a scratch card. The finger erases it; after each stroke the listener gets the
 * erased share in percent, and once COMPLETE_PERCENT is reached it is told the card is done (once,
 * until reset()).
 */
public class ScratchView extends View {

    public interface EraseStatusListener {
        void onProgress(int percent);

        void onCompleted(View view);
    }

    private static final int COATING_COLOR = Color.parseColor("#C8C8C8");
    private static final int COMPLETE_PERCENT = 60;
    /**
     * Only every fourth pixel in each direction is checked, one pixel in 16, to keep the count
     * cheap.
     */
    private static final int SAMPLE_STEP = 4;

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap coating;
    private Canvas coatingCanvas;
    private EraseStatusListener eraseStatusListener;
    private boolean completed;
    private boolean revealed;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR mode writes transparent pixels wherever the stroke lands, instead of painting a
        // colour.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is 30 dp wide with round caps and joins, so a drag leaves a smooth band.
        erasePaint.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
    }

    public void setEraseStatusListener(EraseStatusListener eraseStatusListener) {
        this.eraseStatusListener = eraseStatusListener;
    }

    /**
     * Covers the whole card again.
     */
    public void reset() {
        completed = false;
        revealed = false;
        if (coating != null) {
            coating.eraseColor(COATING_COLOR);
        }
        invalidate();
    }

    /**
     * Removes the whole coating.
     */
    public void revealAll() {
        revealed = true;
        if (coating != null) {
            coating.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // createBitmap throws on a zero width or height, so such sizes keep the old bitmap.
        if (w > 0 && h > 0) {
            // A new bitmap is made on every size change, so earlier scratches are gone and the
            // card is covered again unless revealAll was called.
            coating = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coatingCanvas = new Canvas(coating);
            coating.eraseColor(revealed ? Color.TRANSPARENT : COATING_COLOR);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (coating != null) {
            canvas.drawBitmap(coating, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the first layout there is nothing to scratch, so touches are refused.
        if (coating == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the stroke.
                getParent().requestDisallowInterceptTouchEvent(true);
                path.reset();
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                // The whole path from the down point is drawn again on each move; clearing pixels
                // that are already clear changes nothing.
                coatingCanvas.drawPath(path, erasePaint);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                path.lineTo(event.getX(), event.getY());
                coatingCanvas.drawPath(path, erasePaint);
                invalidate();
                // Progress is worked out once per stroke, not on every move.
                reportProgress();
                break;
        }
        return true;
    }

    private void reportProgress() {
        int width = coating.getWidth();
        int height = coating.getHeight();
        int[] row = new int[width];
        int erased = 0;
        int total = 0;
        for (int y = 0; y < height; y += SAMPLE_STEP) {
            // Reads one row at a time into a buffer of width ints instead of copying the whole
            // bitmap.
            coating.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x += SAMPLE_STEP) {
                total++;
                // Only fully transparent samples count as erased; partly cleared edge pixels do
                // not.
                if (Color.alpha(row[x]) == 0) {
                    erased++;
                }
            }
        }
        // E.g. a 400 x 200 view gives 100 x 50 = 5000 samples; 3100 of them erased gives 62
        // percent, which reaches 60 and completes.
        int percent = total == 0 ? 0 : erased * 100 / total;
        if (eraseStatusListener != null) {
            eraseStatusListener.onProgress(percent);
            // Without a listener nothing is reported and completed stays false. With one,
            // onCompleted fires only the first time the threshold is reached, and later strokes
            // still report progress.
            if (percent >= COMPLETE_PERCENT && !completed) {
                completed = true;
                eraseStatusListener.onCompleted(this);
            }
        }
    }
}

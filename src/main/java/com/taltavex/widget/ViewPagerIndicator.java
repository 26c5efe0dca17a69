package com.taltavex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.view.badgeview.BGABadgeTextView;

import java.util.List;

/**
 * Horizontal tab strip kept in step with a ViewPager: each title becomes an equal-width text tab,
 * with optional top icons, split lines between tabs and a sliding bar under the selected tab.
 * setIsNeedBottomLine and setIsNeedSplitLine must be called before setTabItems, which reads them
 * while building the children and click handlers. bindViewPager then registers a page listener and
 * highlights the starting tab, so tabs must exist first. On page selection all tabs are reset to
 * normal styling and the chosen one highlighted; on scroll the bar's x position is recomputed and
 * the view redrawn.
 */
public class ViewPagerIndicator extends LinearLayout {

    private List<String> titles;


    /**
     * Bar height in pixels, and the bottom margin given to tabs and split lines when the bar is
     * on, which leaves room for it.
     */
    private int lineMargin = 10;

    /**
     * Multiplier on the bar width; at 1.0 the bar is as wide as one tab slot.
     */
    private final float scaleFactor = 1.0f;
    private final int defaultVisibleCount = 2;
    /**
     * Must be above zero: the constructor replaces only negative values with the default, and
     * sizing divides the width by it.
     */
    private int visibleTabCount = 2;

    //底部指示器的路径
    private Path path;
    //每个标签的宽度
    private int tabWidth;
    /**
     * Left shift that centers the bar in its slot; it is 0 while scaleFactor is 1.
     */
    private int indicatorOffset;
    /**
     * The bar's x offset from the left edge, updated while the pager scrolls.
     */
    private float linePosition;

    //默认颜色
    private int normalTextColor = R.color.color_item_noselect;
    //选中颜色
    private int selectedTextColor = R.color.color_item_select;
    //默认颜色
    private int normalBackgroundColor = R.color.color_item_bg_noselect;
    //选中颜色
    private int selectedBackgroundColor = R.color.color_item_bg_select;

    /**
     * Starts as a resource id and is replaced in the constructor by the resolved color, so after
     * construction it holds an ARGB value.
     */
    @ColorInt
    private int lineColor = R.color.color_item_select;

    private Paint paint;
    private boolean needBottomLine = false;
    /**
     * Tabs in title order; split lines are not in this array, so its indexes differ from child
     * indexes when split lines are on.
     */
    private BGABadgeTextView[] titleViews;

    /**
     * Icon resource ids indexed like titles; when a list is set it needs an entry for every tab.
     */
    private List<Integer> normalIcons;
    private List<Integer> selectedIcons;


    @ColorInt
    private int splitLineColor = R.color.colorAccent;

    private boolean needSplitLine = false;
    /**
     * Split line width in pixels, replaced by the styleable dimension when given; it also shifts
     * the bar per page in updateIndicatorPosition.
     */
    private int splitLineWidth = 2;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index within the styleable: 0 tab count, 1 bar color, 2 split
        // line color, 3 split line width.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        visibleTabCount = ta.getInt(0, defaultVisibleCount);
        lineColor = ta.getColor(1, ContextCompat.getColor(context, lineColor));
        splitLineColor = ta.getColor(2, ContextCompat.getColor(context, splitLineColor));
        splitLineWidth = (int) ta.getDimension(3, splitLineWidth);
        if (visibleTabCount < 0) {
            visibleTabCount = defaultVisibleCount;
        }
        ta.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        // CornerPathEffect rounds the bar's corners with a 3-pixel radius.
        paint.setPathEffect(new CornerPathEffect(3));
    }

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (needBottomLine) {
            canvas.save();
            // The path spans y 0 up to -lineMargin, so this puts the bar in the bottom strip the
            // tabs' margin leaves free; example: height 100 with margin 10 gives a bar from y 91
            // to 101, and the children drawn next paint over it.
            canvas.translate(indicatorOffset + linePosition, getHeight() + 1);
            canvas.drawPath(path, paint);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: width 720 with 2 visible tabs gives 360; the integer division runs before the
        // scale factor is applied.
        tabWidth = (int) (w / visibleTabCount * scaleFactor);
        // The path depends on tabWidth, so it is rebuilt on each size change.
        createPath();
        indicatorOffset = getWidth() / visibleTabCount / 2 - tabWidth / 2;

    }

    /**
     * tabWidth and the path change only at the next size change; updateIndicatorPosition uses the
     * new count at once.
     */
    public void setVisibleTabCount(int count) {
        this.visibleTabCount = count;
    }

    public void setTabText(int position, String text) {
        // Positions past the last tab are ignored.
        if (titleViews != null && titleViews.length > position) {
            titleViews[position].setText(text);
        }
    }

    public BGABadgeTextView[] getTitleTextView() {
        return titleViews;
    }

    public void setTabItemTitles(List<String> datas) {
        setTabItems(datas, null, null);
    }

    public void setTabItems(List<String> datas, List<Integer> normalIcons, List<Integer> selectIcons) {
        this.normalIcons = normalIcons;
        this.selectedIcons = selectIcons;
        // For a null or empty list only the array is reset; the old child views are kept.
        titleViews = new BGABadgeTextView[datas == null ? 0 : datas.size()];
        if (datas != null && datas.size() > 0) {
            this.removeAllViews();
            this.titles = datas;
            for (int i = 0; i < datas.size(); i++) {
                // Needs a normal icon for each title; selected icons are read only when a tab is
                // highlighted.
                titleViews[i] = createTab(datas.get(i), normalIcons == null ? null : normalIcons.get(i));
                this.addView(titleViews[i]);

                // Split lines go only between tabs, so 3 tabs give the children tab, line, tab,
                // line, tab.
                if (needSplitLine && i < datas.size() - 1) {
                    View splitLine = createSplitLine();
                    this.addView(splitLine);
                }
            }

            // The handlers read viewPager when clicked, so bindViewPager must run before the first
            // tab click.
            bindClickListeners();
        }

    }

    /**
     * Takes color resource ids, not ARGB values; existing tabs keep their colors until they are
     * reset or highlighted.
     */
    public void setTextColors(int normalTextColor, int selectedTextColor) {
        this.normalTextColor = normalTextColor;
        this.selectedTextColor = selectedTextColor;
    }

    public void setBackgroundColors(int normalBackgroundColor, int selectedBackgroundColor) {
        this.normalBackgroundColor = normalBackgroundColor;
        this.selectedBackgroundColor = selectedBackgroundColor;
    }


    private PageListener pageListener;
    public ViewPager viewPager;

    /**
     * The listener receives each pager event after the strip has updated itself.
     */
    public void setOnPageChangeListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }


    public interface PageListener {
        void onPageSelected(int p);

        void onPageScrolled(int p, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int p);

    }


    /**
     * The pager listener is added, not set, so binding twice leaves two listeners on the pager.
     */
    public void bindViewPager(final ViewPager viewPager, final int pagePosition) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int p) {
                // Reset comes before highlight so only the selected tab keeps the selected colors
                // and icon.
                resetTabs();
                highlightTab(p);
                if (pageListener != null) {
                    pageListener.onPageSelected(p);
                }
            }

            @Override
            public void onPageScrolled(int p, float positionOffset, int positionOffsetPixels) {
                if (needBottomLine) {
                    // The offset is the fraction scrolled from page p toward the next page.
                    updateIndicatorPosition(p, positionOffset);
                }
                if (pageListener != null) {
                    pageListener.onPageScrolled(p, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int p) {
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(p);
                }
            }

        });

        // setCurrentItem may reach onPageSelected through the listener just added; highlightTab
        // also runs directly, so the start tab is highlighted even when the page does not change.
        viewPager.setCurrentItem(pagePosition);
        highlightTab(pagePosition);
    }

    protected void highlightTab(int position) {
        // position must be a valid tab index; colors are resolved from resource ids on each call.
        titleViews[position].setTextColor(ContextCompat.getColor(getContext(), selectedTextColor));
        titleViews[position].setBackgroundColor(ContextCompat.getColor(getContext(), selectedBackgroundColor));


        if (selectedIcons != null) {
            Drawable topIcon = ContextCompat.getDrawable(getContext(), selectedIcons.get(position));
            // setCompoundDrawables uses the drawable's bounds as given, so they are set to its
            // minimum size first.
            topIcon.setBounds(0, 0, topIcon.getMinimumWidth(), topIcon.getMinimumHeight());
            titleViews[position].setCompoundDrawables(null, topIcon, null, null);
        }


    }

    private void resetTabs() {
        // split lines are children too, so tabs are counted separately
        int tabIndex = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View p = getChildAt(i);
            // Only TextView children are tabs; split lines are plain Views and fail this check.
            if (p instanceof TextView) {
                ((TextView) p).setTextColor(ContextCompat.getColor(getContext(), normalTextColor));
                ((TextView) p).setBackgroundColor(ContextCompat.getColor(getContext(), normalBackgroundColor));

                if (normalIcons != null) {

                    Drawable topIcon = ContextCompat.getDrawable(getContext(), normalIcons.get(tabIndex));
                    topIcon.setBounds(0, 0, topIcon.getMinimumWidth(), topIcon.getMinimumHeight());
                    titleViews[tabIndex].setCompoundDrawables(null, topIcon, null, null);
                }
                tabIndex++;
            }
        }
    }

    public void bindClickListeners() {

        for (int i = 0; i < titleViews.length; i++) {
            // The tag holds the tab index for the shared click code; false switches pages without
            // the scroll animation.
            titleViews[i].setTag(i);
            titleViews[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem((Integer) v.getTag(), false);

                }

            });
        }
    }

    public void setIsNeedBottomLine(boolean isNeed) {
        this.needBottomLine = isNeed;
    }

    private BGABadgeTextView createTab(String datum, Integer iconResourceId) {
        LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        BGABadgeTextView textView = new BGABadgeTextView(getContext());

        if (needBottomLine) {
            params.bottomMargin = lineMargin;
        }

        // Width 0 with weight 1 gives each tab an equal share of the width left after split lines.
        params.width = 0;
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(getContext(), normalTextColor));
        textView.setBackgroundColor(ContextCompat.getColor(getContext(), normalBackgroundColor));

        textView.setText(datum);

        // Tab text size is fixed at 16sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setLayoutParams(params);

        if (iconResourceId != null) {
            Drawable topIcon = ContextCompat.getDrawable(getContext(), iconResourceId);
            topIcon.setBounds(0, 0, topIcon.getMinimumWidth(), topIcon.getMinimumHeight());
            textView.setCompoundDrawables(null, topIcon, null, null);
        }

        return textView;
    }

    public void setIsNeedSplitLine(boolean isNeedSplitLine) {
        this.needSplitLine = isNeedSplitLine;
    }

    private View createSplitLine() {
        View view = new View(getContext());
        // The line's height matches the strip; its width is set to splitLineWidth below.
        LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

        if (needBottomLine) {
            params.bottomMargin = lineMargin;
        }
        params.width = splitLineWidth;
        // splitLineColor already holds a resolved color, so it goes straight to
        // setBackgroundColor.
        view.setBackgroundColor(splitLineColor);
        view.setLayoutParams(params);
        return view;
    }

    private void createPath() {
        path = new Path();
        // Traces a rectangle tabWidth wide from y 0 up to -lineMargin, so it is drawn upward from
        // the translated origin.
        path.moveTo(0, 0);
        path.lineTo(tabWidth, 0);
        path.lineTo(tabWidth, -lineMargin);
        path.lineTo(0, -lineMargin);
        path.close();
    }

    public void updateIndicatorPosition(int position, float positionOffset) {
        // Example: width 720, 2 visible tabs, page 0 at offset 0.5 gives x = 180; the width is
        // divided as an integer first.
        final float x = (position + positionOffset) * (getWidth() / visibleTabCount);
        // Each split line before the page adds its width: page 1 with 2-pixel lines moves the bar
        // 2 pixels further.
        linePosition = x + (needSplitLine ? splitLineWidth * position : 0);
        invalidate();

    }

    /**
     * Returns the full display width in pixels, independent of this view's own size.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

}

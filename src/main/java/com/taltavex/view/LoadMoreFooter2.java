package com.taltavex.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Load-more row at the end of a list: idle, loading (spinner), no more data, or failed. Callers
 * check canLoadMore() before asking for the next page; only "no more data" stops that, until
 * reset().
 */
public class LoadMoreFooter2 extends LinearLayout {

    private static final int STATE_NORMAL = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_NO_MORE = 2;
    private static final int STATE_ERROR = 3;

    private final ProgressBar progressBar;
    private final TextView textView;
    private int state;

    public LoadMoreFooter2(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels; e.g. density 2 gives 24 px around the row and 12 px between the spinner
        // and the text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        textView.setPadding(padding / 2, 0, 0, 0);
        addView(progressBar);
        addView(textView);
        // This sets the state and makes the row visible, so a new footer starts idle.
        reset();
    }

    public void reset() {
        setState(STATE_NORMAL, "上拉加载更多");
    }

    public void showLoading() {
        setState(STATE_LOADING, "正在加载…");
    }

    public void showNoMore() {
        setState(STATE_NO_MORE, "没有更多了");
    }

    public void showError() {
        setState(STATE_ERROR, "加载失败，上拉重试");
    }

    public boolean canLoadMore() {
        // Loading and error also return true, so this alone does not stop a second request while
        // one runs; isLoading() tells that.
        return state != STATE_NO_MORE;
    }

    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    /**
     * Hides the row until the next state is shown; loading more stays allowed.
     */
    public void hide() {
        // The text and spinner keep their old look; the next state call makes the row visible
        // again.
        state = STATE_NORMAL;
        setVisibility(GONE);
    }

    // Other names the callers use for the same operations.
    public void resetState() { reset(); }
    public void startLoading() { showLoading(); }
    public void showNoMoreData() { showNoMore(); }
    public void showLoadFailed() { showError(); }
    public void showLoadError() { showError(); }
    public boolean hasMore() { return canLoadMore(); }
    public boolean isLoadMoreEnabled() { return canLoadMore(); }
    public void hideFooter() { hide(); }

    /**
     * Every state change makes the row visible, undoing hide().
     */
    private void setState(int state, String text) {
        this.state = state;
        progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        textView.setText(text);
        setVisibility(VISIBLE);
    }
}

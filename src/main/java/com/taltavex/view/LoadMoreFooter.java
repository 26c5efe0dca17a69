package com.taltavex.view;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

/**
 * Pull-up footer of PullToRefreshScrollView: the refresh header's look, pulled from the end.
 */
public class LoadMoreFooter extends RefreshHeaderView {

    public LoadMoreFooter(Context context) {
        // PULL_FROM_END makes this the layout shown at the bottom while pulling up.
        super(context, Mode.PULL_FROM_END);
    }
}

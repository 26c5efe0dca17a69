
	// Added by the app's build (tools/aar.sh): the app sets its own header and footer views, and
	// a refresh started from code (setRefreshing) tells the refresh listener, as a pull does.
	private void notifyManualRefresh() {
		if (null != mOnRefreshListener) {
			mOnRefreshListener.onRefresh(this);
		} else if (null != mOnRefreshListener2) {
			mOnRefreshListener2.onPullDownToRefresh(this);
		}
	}

	public void setHeaderLayout(LoadingLayout layout) {
		if (this == mHeaderLayout.getParent()) {
			removeView(mHeaderLayout);
		}
		mHeaderLayout = layout;
		updateUIForMode();
	}

	public void setFooterLayout(LoadingLayout layout) {
		if (this == mFooterLayout.getParent()) {
			removeView(mFooterLayout);
		}
		mFooterLayout = layout;
		updateUIForMode();
	}
}

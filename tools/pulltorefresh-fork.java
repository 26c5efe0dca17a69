
	// Added by the app's build (tools/aar.sh): the app sets its own header and footer views.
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

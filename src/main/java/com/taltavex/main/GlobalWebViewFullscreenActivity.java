/*
 * A full-screen form of the web page activity with the same loading and navigation but no action
 * bar. When the STATUSBAR_COMPAT extra is non-empty, it calls StatusBarHelper.setupStatusBar
 * itself and tells the base class there is no status bar.
 */
package com.taltavex.main;

import android.text.TextUtils;

import com.taltavex.view.StatusBarHelper;

public class GlobalWebViewFullscreenActivity extends GlobalWebViewActivity {

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    protected boolean hasStatusBar() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra(STATUSBAR_COMPAT))) {
            StatusBarHelper.setupStatusBar(this);
            return false;
        }
        return super.hasStatusBar();
    }
}

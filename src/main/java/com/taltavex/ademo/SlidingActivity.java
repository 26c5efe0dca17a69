/*
 * Shows the sliding layout and passes the silding_finish view id, true and false to
 * initBaseSlidingActivity; isFeatureEnabled returns false.
 */
package com.taltavex.ademo;

import android.os.Bundle;

import com.taltavex.R;
import com.taltavex.view.BaseSlidingActivity;

public class SlidingActivity extends BaseSlidingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding);
        initBaseSlidingActivity(R.id.silding_finish,true,false);
    }

    protected boolean isFeatureEnabled() {
        return false;
    }
}

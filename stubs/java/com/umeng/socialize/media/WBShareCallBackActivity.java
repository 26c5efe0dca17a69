package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for UMeng share's Sina Weibo callback screen (no registry serves UMeng share). No Weibo
 * share ever starts, so there is never an answer to hand on: the screen closes at once.
 */
public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

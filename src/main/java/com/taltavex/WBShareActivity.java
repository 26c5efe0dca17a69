/*
 * Registers the Umeng Weibo share callback activity in this package without adding behaviour.
 */
package com.taltavex;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}

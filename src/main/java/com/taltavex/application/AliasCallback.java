/*
 * Single shared JPush alias and tag callback: each result's code, text and set go to
 * AppContext.logAliasResult, which logs only the code and text.
 */
package com.taltavex.application;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

final class AliasCallback implements TagAliasCallback {
    private static final AliasCallback INSTANCE = new AliasCallback();

    private AliasCallback() {
    }

    public static TagAliasCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void gotResult(int i, String s, Set set) {
        AppContext.logAliasResult(i, s, set);
    }
}

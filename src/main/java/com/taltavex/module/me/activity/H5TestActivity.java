/*
 * Debug screen that opens any typed address in the full-screen web view. initData labels the
 * action bar's right text, and tapping it runs saveClick.
 */
package com.taltavex.module.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.main.GlobalWebViewFullscreenActivity;
import com.taltavex.utils.ToastUtils;

/**
 * H5页面调试
 */
public class H5TestActivity extends BaseActivity {

    @Bind(R.id.test_edit)
    EditText test_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_test);
    }

    @Override
    public void initData() {
        setTitle("网页调试");
        setRightText("去浏览");
    }

    @Override
    public void initNetData() {

    }

    @OnClick(R.id.action_bar_tvitem_right)
    public void saveClick() {
        String content =  test_edit.getText().toString().trim();
        // Input is trimmed first, so blank or whitespace-only text only shows a toast and nothing
        // opens.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, "请输入调试地址");
            return;
        } else {
            Intent intent = new Intent(this, GlobalWebViewFullscreenActivity.class);
            intent.putExtra(GlobalWebViewActivity.URL, content);
            // STATUSBAR_COMPAT is passed as the string "true", not a boolean extra. The key
            // constants come from GlobalWebViewActivity even though the target is the full-screen
            // activity.
            intent.putExtra(GlobalWebViewActivity.STATUSBAR_COMPAT, "true");
            startActivity(intent);

        }
    }
}

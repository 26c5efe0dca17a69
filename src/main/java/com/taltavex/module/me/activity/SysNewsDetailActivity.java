/*
 * Shows one system message taken from the intent extra "SYSNEWSDETAIL" by writing its title and
 * text into the two bound views; initNetData is empty, so nothing is fetched.
 */
package com.taltavex.module.me.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.taltavex.R;
import com.taltavex.entity.SystemMsgEntity;
import com.taltavex.main.BaseActivity;

/**
 * 系统消息详情
 */
public class SysNewsDetailActivity extends BaseActivity {
    @Bind(R.id.system_news_detail_title)
    TextView title;
    @Bind(R.id.system_news_detail_content)
    TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_news_detail);
    }

    @Override
    public void initData() {

        setTitle("系统消息");
        // The starting intent must carry a SystemMsgEntity under this key; the next line calls its
        // getters without a null check.
        SystemMsgEntity systemMsgEntity = (SystemMsgEntity) getIntent().getSerializableExtra("SYSNEWSDETAIL");
        title.setText(systemMsgEntity.getTitle());
        // Eight leading spaces indent the first line of the message body.
        content.setText("        " + systemMsgEntity.getText());
    }

    @Override
    public void initNetData() {

    }
}

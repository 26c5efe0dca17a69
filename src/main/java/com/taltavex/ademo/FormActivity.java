package com.taltavex.ademo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.c.a.c.aj;
import com.taltavex.R;
import com.taltavex.main.BaseActivity;
import com.taltavex.widget.CleanableEditText;

import rx.c_2;
import rx.d.p;
import rx.d_2;

/**
 * Form whose OK button is enabled only while both text fields are non-empty.
 */
public class FormActivity extends BaseActivity {
    @Bind(R.id.edit_form_title)
    CleanableEditText edit_form_title;
    @Bind(R.id.edit_form_content)
    CleanableEditText edit_form_content;
    @Bind(R.id.btn_form_ok)
    Button btn_form_ok;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        setTitle("分享测试页");
    }

    @Override
    public void initData() {
        // Combines the latest text of both fields; g(1) drops the first value each field emits
        // before the user edits it.
        c_2.a(aj.c(edit_form_title).g(1), aj.c(edit_form_content).g(1), new p<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean a(CharSequence charSequence, CharSequence charSequence2) {
                // Both fields must be non-empty for the OK button to be enabled.
                return !TextUtils.isEmpty(charSequence)
                        && !TextUtils.isEmpty(charSequence2) ? true : false;
            }
        }).a(rx.a.b.a_2.a()).b(new d_2() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                setOkEnabled((Boolean) o);
            }

            public void setOkEnabled(Boolean enabled) {
                btn_form_ok.setEnabled(enabled);
            }
        });
    }

    @Override
    public void initNetData() {

    }

    @OnClick(R.id.btn_form_ok)
    void shareClick(){

    }


}

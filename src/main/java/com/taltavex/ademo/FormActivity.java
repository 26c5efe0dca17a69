/*
 * A two-field form whose OK button is enabled only while both the title and content fields hold
 * text. onCreate sets the layout and title, and initData builds the stream that watches both
 * fields. The click handler shareClick has an empty body.
 */
package com.taltavex.ademo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.taltavex.R;
import com.taltavex.main.BaseActivity;
import com.taltavex.widget.CleanableEditText;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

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
        // Combines the latest text of both fields; skip(1) drops the first value each field emits
        // before the user edits it.
        Observable.combineLatest(RxTextView.textChanges(edit_form_title).skip(1), RxTextView.textChanges(edit_form_content).skip(1), new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(CharSequence charSequence, CharSequence charSequence2) {
                return !TextUtils.isEmpty(charSequence)
                        && !TextUtils.isEmpty(charSequence2) ? true : false;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                // The combining function only produces Booleans, so this cast holds.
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

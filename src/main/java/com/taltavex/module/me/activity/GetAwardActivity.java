/*
 * Collects where and how to deliver a prize. The phone field is formatted as a mobile number while
 * the user types. Tapping the address line opens AddressActivity in choice mode, and its result
 * fills the address text.
 */
package com.taltavex.module.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.entity.AddressListEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.view.CardNumberFormatter;
import com.taltavex.widget.EditTextContent;

/**
 * 填写信息领取奖品界面
 */
public class GetAwardActivity extends BaseActivity {

    private static final int REQUEST_CODE_ADDRESS = 1000;


    @Bind(R.id.tv_get_award_address)
    TextView addressText;
    @Bind(R.id.et_get_award_phone)
    EditTextContent phoneText;

    private CardNumberFormatter phoneFormatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_award);
    }

    @Override
    public void initData() {
        setTitle("我要领取");
        // The formatter is attached in initData, after the views are bound, with a limit of 13 and
        // mobile-number spacing.
        phoneFormatter = new CardNumberFormatter(phoneText, 13);
        phoneFormatter.setSpaceType(CardNumberFormatter.SpaceType.mobilePhoneNumberType);
    }

    @Override
    public void initNetData() {

    }

    @OnClick(R.id.tv_get_award_address)
    public void choiceAddressClick() {
        Intent intent = new Intent(this, AddressActivity.class);
        // The CHOICE extra is passed to AddressActivity with the same string as both key and
        // value.
        intent.putExtra("CHOICE", "CHOICE");
        startActivityForResult(intent, REQUEST_CODE_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return for this request code that carries data is handled. The chosen
        // address is shown as the area code followed directly by the detailed address, with no
        // separator.
        if (requestCode == REQUEST_CODE_ADDRESS && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                AddressListEntity item = (AddressListEntity) data.getSerializableExtra("ADDRESSKEY");
                addressText.setText(item.getAreaCode() + item.getAddressDetailed());
            }
        }
    }
}

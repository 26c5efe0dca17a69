/*
 * Shows the result of a finished purchase. The amount paid, the water amount and the receiver's
 * name, mobile and address are read from the launching Intent, and the water row is shown or
 * hidden by a flag. All three ways out (the title bar's left button, the back-to-home button and
 * the back key) start ProductListActivity and finish this screen.
 */
package com.taltavex.module.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.main.BaseActivity;
import com.taltavex.utils.TextSpanUtils;

/**
 * 购买成功
 */
public class PaySuccess extends BaseActivity {


    @Bind(R.id.tv_pay_money)
    TextView tv_pay_money;
    @Bind(R.id.tv_pay_shuidi)
    TextView tv_pay_shuidi;
    @Bind(R.id.tv_pay_receipt_name)
    TextView tv_pay_receipt_name;
    @Bind(R.id.tv_pay_receipt_mobile)
    TextView tv_pay_receipt_mobile;
    @Bind(R.id.tv_pay_receipt_addr)
    TextView tv_pay_receipt_addr;
    @Bind(R.id.rl_pay_shuidi)
    RelativeLayout rl_pay_shuidi;
    private float sumMoney;
    private int sumShuidi;
    private boolean hasShuidi;
    //收货人信息
    private String receiptName;
    private String receiptMobile;
    private String receiptAddr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
    }

    @Override
    public void initData() {
        setTitle("支付成功");
        Intent intent = getIntent();
        // Missing extras fall back to false, 0 and 0f, and the three receiver strings become null,
        // so the TextViews are then set to null.
        hasShuidi = intent.getBooleanExtra("isHasShuidi", false);
        sumShuidi = intent.getIntExtra("sum_shuidi", 0);
        sumMoney = intent.getFloatExtra("sum_money", 0f);
        receiptName = intent.getStringExtra("receipt_name");
        receiptMobile = intent.getStringExtra("receipt_moible");
        receiptAddr = intent.getStringExtra("receipt_addr");

        // The amount is formatted with two decimals and a currency sign, so 12.5 becomes "￥12.50"
        // before it is styled with the sizes 15 and 12.
        TextSpanUtils.applyDecimalSizes("￥" + String.format("%.2f", sumMoney), tv_pay_money, 15, 12);
        tv_pay_shuidi.setText("" + sumShuidi);
        tv_pay_receipt_name.setText(receiptName);
        tv_pay_receipt_mobile.setText(receiptMobile);
        tv_pay_receipt_addr.setText(receiptAddr);

        // Without the flag the water row is removed from the layout, not just hidden, so it takes
        // up no space.
        if (hasShuidi) {
            rl_pay_shuidi.setVisibility(View.VISIBLE);
        } else {
            rl_pay_shuidi.setVisibility(View.GONE);
        }

    }

    @Override
    public void initNetData() {

    }

    @Override
    public void onLeftclick(View v) {
        startActivity(new Intent(this, ProductListActivity.class));
        finish();
    }

    @OnClick(R.id.btn_mall_back_to_home)
    public void onClickBackHome(){
        startActivity(new Intent(this, ProductListActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            startActivity(new Intent(this, ProductListActivity.class));
            finish();
            // super.onKeyDown is not called for the back key, so its default handling is skipped
            // and only the navigation above runs.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}

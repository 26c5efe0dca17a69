/*
 * Opens the full-screen web page at the bank card page address followed by "BindBankCard", by
 * putting that address into the launching intent's URL extra before the base class's onCreate
 * runs.
 */
package com.taltavex.module.bankcard;

import android.os.Bundle;

import com.taltavex.config.PageUrls;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.main.GlobalWebViewFullscreenActivity;

/**
 * 描述：绑定银行卡，打开银行卡页面的绑定页（与支付页"去绑定"打开的是同一页面）
 */
public class BindBankCardActivity extends GlobalWebViewFullscreenActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra(GlobalWebViewActivity.URL, PageUrls.BANK_CARD_PAGE_URL + "BindBankCard");
        super.onCreate(savedInstanceState);
    }
}

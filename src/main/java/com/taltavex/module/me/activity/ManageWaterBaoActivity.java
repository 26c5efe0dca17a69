/*
 * Moves money into or out of a balance tied to a bound bank card; the TYPE extra chooses the
 * direction. initData sets the mode and help link from the intent. initNetData fetches the card,
 * shows its logo, name and masked number, and stores the redeemable balance. The confirm button
 * sends the typed amount to saveMoney or takeMoney, which validate it and call the matching
 * request; on success the reply is shown as a toast.
 */
package com.taltavex.module.me.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.entity.WaterBaoBindbankEntity;
import com.taltavex.fresco.MySimpleDraweeView;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.ToastUtils;
import com.taltavex.widget.EditTextContent;

import java.util.HashMap;
import java.util.Map;

public class ManageWaterBaoActivity extends BaseActivity {
    /**
     * Intent key for the mode. Only WITHDRAWTYPE is tested, and any other value takes the deposit
     * path.
     */
    public static final String TYPE = "MANAGETYPE";
    public static final String INTOTYPE = "INTOTYPE";
    public static final String WITHDRAWTYPE = "WITHDRAWTYPE";

    @Bind(R.id.manage_waterbao_banklogo)
    MySimpleDraweeView banklogo;

    @Bind(R.id.manage_waterbao_banktype) TextView banktypeText;
    @Bind(R.id.manage_waterbao_banknum) TextView banknumText;
    @Bind(R.id.manage_waterbao_warning) TextView warningText;
    @Bind(R.id.manage_waterbao_money) EditTextContent moneyText;
    @Bind(R.id.manage_waterbao_btnsure) Button btnSure;

    private String type;
    private String url;
    /**
     * Last parsed amount, shared by both actions and overwritten on each tap.
     */
    private double amount;
    /**
     * Redeemable amount from the bank info request; it stays 0 until that request succeeds.
     */
    private double balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_water_bao);
    }

    @Override
    public void initData() {
        setTitle("转入");
        setRightText("帮助说明");
        Intent intent = getIntent();
        // 转入、转出类型
        type = intent.getStringExtra(TYPE);
        url = intent.getStringExtra(GlobalWebViewActivity.URL);
        // type must be present in the intent, because equals is called on it. The deposit title
        // set above remains unless the mode is WITHDRAWTYPE.
        if (type.equals(WITHDRAWTYPE)) {
            setTitle("提现");
            warningText.setText("两小时到账");
            moneyText.setHint("本次最多可提现100元");
            btnSure.setText("提现");
        }

    }

    @Override
    public void initNetData() {
        ProgressSubscriber<WaterBaoBindbankEntity> subscriber = new ProgressSubscriber<WaterBaoBindbankEntity>(this) {
            @Override
            public void onSuccess(WaterBaoBindbankEntity model) {
                handleBankInfo(model);
            }

            public void handleBankInfo(WaterBaoBindbankEntity info) {
                banklogo.loadImage(Uri.parse(info.getBankIcon()));
                balance = info.getRedeemableVol();
                banktypeText.setText(info.getBankName()+": ");
                String bankNumText = info.getCardNumber();
                // The first four characters are always shown, so the card number must have at
                // least four.
                String startNum = bankNumText.substring(0, 4);
                // Only 16- and 19-character numbers are masked; other lengths leave the field as
                // laid out. Example: 1234567812345678 shows as 1234 **** **** 5678, and
                // 1234567890123456789 as 1234 **** **** **** 789.
                if (bankNumText.length() == 16) {
                    String endNum = bankNumText.substring(bankNumText.length()-4, bankNumText.length());
                    banknumText.setText(startNum + " **** **** " + endNum);
                } else if (bankNumText.length() == 19) {
                    String endNum = bankNumText.substring(bankNumText.length()-3, bankNumText.length());
                    banknumText.setText(startNum + " **** **** **** " + endNum);
                }
                String warm = info.getBankDescription();
                // An empty description keeps the warning text already set, such as the withdrawal
                // notice.
                if (!TextUtils.isEmpty(warm)){
                    warningText.setText(warm);
                }
                Log.e("tag", "balance:" + balance);

            }
        };
        // The bank info request sends an empty parameter map.
        Map<String, Object> map = new HashMap<String, Object>();
        addRequest(subscriber);
        HttpMethods.getInstance().getBindbankInfo(subscriber, map);
    }

    @OnClick(R.id.action_bar_tvitem_right)
    public void helpClick() {
        // With no URL extra, the help tap does nothing.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, GlobalWebViewActivity.class);
            intent.putExtra(GlobalWebViewActivity.URL, url);
            intent.putExtra(GlobalWebViewActivity.TITLE, "帮助说明");
            startActivity(intent);
        }

    }

    @OnClick(R.id.manage_waterbao_btnsure)
    public void sureClick() {
        if (type.equals(WITHDRAWTYPE)) { // 提现
            takeMoney();
        } else {
            saveMoney();
        }
    }

    // 转入
    public void saveMoney() {
        String strMoney = moneyText.getText().toString().trim();
        if (TextUtils.isEmpty(strMoney)) {
            ToastUtils.show(this, "充值金额不能为空");
            return;
        } else {
            try {
                // Text that is not a number, such as 1..2, shows a toast instead of throwing.
                amount = Double.parseDouble(strMoney);
            } catch (NumberFormatException e) {
                ToastUtils.show(this, "请输入正确的金额");
                return;
            }
            // Deposits must lie between 0.01 and 5000 inclusive; anything else stops with a toast
            // and no request.
            if (amount > 5000) {
                ToastUtils.show(this, "充值金额不能大于5000");
                return;
            }
            if (amount< 0.01) {
                ToastUtils.show(this, "充值金额不能小于0.01");
                return;
            }
            ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(this) {
                @Override
                public void onSuccess(Object entity) {
                    ToastUtils.show(ManageWaterBaoActivity.this,entity.toString());
                }
            };
            Map<String, Object> map = new HashMap<String, Object>();
            // The parsed value is sent back as text, so input 5 goes out as 5.0 and 5000 as
            // 5000.0.
            map.put("amount", String.valueOf(amount));
            addRequest(subscriber);
            HttpMethods.getInstance().saveMoney(subscriber, map);

        }
    }

    // 提现
    public void takeMoney() {
        String strMoney = moneyText.getText().toString().trim();
        if (TextUtils.isEmpty(strMoney)) {
            ToastUtils.show(this, "提取金额不能为空");
            return;
        } else {
            try {
                amount = Double.parseDouble(strMoney);
            } catch (NumberFormatException e) {
                ToastUtils.show(this, "请输入正确的金额");
                return;
            }
            // Withdrawals are capped by balance, not a fixed limit. Before the bank info arrives,
            // balance is 0, so any positive amount is refused. Example: a balance of 80.5 and an
            // input of 100 gives the too-large toast.
            if (amount > balance) {
                ToastUtils.show(this, "提取金额不能大于水宝总额");
                return;
            }
            // The balance check runs first, so an input of 0 with a balance of 0 passes it and is
            // then stopped here.
            if (amount < 0.01) {
                ToastUtils.show(this, "提取金额不能小于0.01");
                return;
            }
            ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(this) {
                @Override
                public void onSuccess(Object entity) {
                    ToastUtils.show(ManageWaterBaoActivity.this,entity.toString());
                }
            };
            Map<String, Object> map = new HashMap<String, Object>();
            // Unlike saveMoney, this sends the trimmed input itself, so 5 goes out as 5.
            map.put("applicationVol", strMoney);
            addRequest(subscriber);
            HttpMethods.getInstance().takeMoney(subscriber, map);

        }
    }
}

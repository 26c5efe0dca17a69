/*
 * Collects a name, ID number, bank, deposit city, branch, card number and mobile, then binds them
 * in two steps: a request that sends a verification code, and a check of the typed code that
 * closes the screen with RESULT_OK. The bank, city and branch rows form a chain of pickers. The
 * bank list is fetched on demand, choosing a bank fetches its cities by bankId, and choosing a
 * city fetches branches for that city and bankId, each success building the next popup. Picker
 * callbacks write bankId, bankIcon, depositProvince and depositCity, while checkInput copies the
 * screen text into the other fields before either request is sent. A 60-second countdown starts
 * after each successful send.
 */
package com.taltavex.module.me.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.entity.WaterBaoBankEntity;
import com.taltavex.entity.WaterBaoBankInfoEntity;
import com.taltavex.entity.WaterBaoCityEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.me.view.AddressPickerPopup;
import com.taltavex.module.me.view.BankInfoPickerView;
import com.taltavex.module.me.view.BankPickerPopup;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.utils.ValidateUtils;
import com.taltavex.widget.EditTextContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindingWaterBaoActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.binding_waterbao_banklist)
    TextView bankText;
    @Bind(R.id.binding_waterbao_citylist)
    TextView cityText;
    @Bind(R.id.binding_waterbao_bankinfolist)
    TextView bankinfoText;
    @Bind(R.id.binding_waterbao_username)
    EditTextContent username;
    @Bind(R.id.binding_waterbao_userIDCard)
    EditTextContent userIDcard;
    @Bind(R.id.binding_waterbao_bankcard)
    EditTextContent bankCard;
    @Bind(R.id.binding_waterbao_mobile)
    EditTextContent usermobile;
    @Bind(R.id.binding_waterbao_authcode)
    EditTextContent authCode;
    @Bind(R.id.binding_waterbao_sendCode)
    Button sendAuthCode;
    @Bind(R.id.binding_water_bao)
    Button bindButton;
    /**
     * Built only when the bank list request succeeds; while it is null, bankListClick requests the
     * list instead of showing anything.
     */
    private BankPickerPopup bankPicker;
    /**
     * Null until a city has been picked and its branches have loaded; each new branch list
     * replaces it.
     */
    private BankInfoPickerView bankInfoPicker;
    /**
     * Null until a bank has been picked and its cities have loaded; a later bank choice replaces
     * it when the new city list arrives.
     */
    private AddressPickerPopup cityPicker;
    private BindingWaterBaoTimer authCodeTimer;
    /**
     * Code of the chosen bank from the bank picker. It is sent as code for the city list, as
     * paycent for the branch list and as channelId with the verification request.
     */
    private String bankId;
    private String userName;
    private String idCard;
    private String bankName;
    private String cardNo;
    private String depositProvince;
    private String depositCity;
    private String branchName;
    private String mobile;
    private String bankIcon;
    private final int authType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_water_bao);
    }

    @Override
    public void initData() {
        setTitle("绑定水宝");
        // A 60-second countdown that ticks once per second; onTick turns each tick into the
        // seconds label on the send button.
        authCodeTimer = new BindingWaterBaoTimer(60000, 1000);
        // Neither button has a ButterKnife click binding. Both are passed here to
        // RxUtils.throttleClicks with this activity, and onClick below dispatches their ids.
        RxUtils.throttleClicks(sendAuthCode, authType, this);
        RxUtils.throttleClicks(bindButton, authType, this);

    }

    @Override
    public void initNetData() {
        // A success only builds bankPicker. onError adds no handling here, so after a failure
        // bankPicker stays null and the next tap on the bank row requests the list again.
        ProgressSubscriber<List<WaterBaoBankEntity>> progressSubscriber = new ProgressSubscriber<List<WaterBaoBankEntity>>(
                this) {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(List<WaterBaoBankEntity> banks) {
                setBankList(banks);
            }

            public void setBankList(List<WaterBaoBankEntity> bankNameList) {
                bankPicker = new BankPickerPopup(BindingWaterBaoActivity.this, bankNameList);
            }
        };
        // The bank list request carries no parameters, so the map is sent empty.
        Map<String, Object> params = new HashMap<>();
        addRequest(progressSubscriber);
        HttpMethods.getInstance().getBankList(progressSubscriber, params);
    }

    // 软键盘处理
    private void hideKeyboard() {
        // The window token of each text field is passed in turn, so the keyboard is hidden before
        // a picker popup is shown.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(username.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(userIDcard.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(bankCard.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(usermobile.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(authCode.getWindowToken(), 0);
    }

    /**
     * The first tap loads the bank list and shows nothing. Once the list is loaded, a tap shows
     * the popup over the root view and sets a fresh selection listener each time.
     */
    @OnClick(R.id.binding_waterbao_banklist)
    public void bankListClick() {
        hideKeyboard();
        if (bankPicker == null) {
            initNetData();
        } else {
            bankPicker.show(findViewById(R.id.activity_binding_waterbao));
            bankPicker.setAddresskListener(new BankPickerPopup.AddressSelectListener() {
                @Override
                public void onAddressSelected(String bankName, String code, String icon) {
                    bankIcon = icon;
                    bankText.setText(bankName);
                    // City and branch depend on the bank, so both row texts are cleared when a
                    // bank is picked.
                    cityText.setText("");
                    bankinfoText.setText("");
                    bankPicker.setAddress(bankName);
                    // Must be set before loadCityList, which sends bankId as code.
                    bankId = code;
                    loadCityList();
                }
            });
        }
    }

    /**
     * cityPicker exists only after a bank's cities have loaded, so until then a toast asks the
     * user to choose a bank first.
     */
    @OnClick(R.id.binding_waterbao_citylist)
    public void cityListClick() {
        hideKeyboard();
        if (cityPicker == null) {
            ToastUtils.show(this, "请先选择银行");
        } else {
            cityPicker.show(findViewById(R.id.activity_binding_waterbao));
            cityPicker.setAddresskListener(new AddressPickerPopup.OnAddressSelectedListener() {
                @Override
                public void onAddressSelected(String province, String city) {
                    depositProvince = province;
                    depositCity = city;
                    // The row shows the two names joined with nothing between them, so province
                    // "X" and city "Y" appear as "XY". The separate fields keep the two names
                    // apart for the request.
                    cityText.setText(province + city);
                    bankinfoText.setText("");
                    cityPicker.setSelectedAddress(province, city);
                    // Only the city name is passed, and loadBankInfoList pairs it with the current
                    // bankId.
                    loadBankInfoList(city);
                }
            });
        }
    }

    /**
     * Works like the city row one level down: branches exist only after a city is picked, and
     * choosing one just sets the row text that checkInput later reads as branchName.
     */
    @OnClick(R.id.binding_waterbao_bankinfolist)
    public void bankinfoClick() {
        hideKeyboard();
        if (bankInfoPicker == null) {
            ToastUtils.show(this, "请先选择地址");
        } else {
            bankInfoPicker.show(findViewById(R.id.activity_binding_waterbao));
            bankInfoPicker.setAddresskListener(new BankInfoPickerView.BankInfoPickerListener() {
                @Override
                public void onBankSelected(String bankinfo) {
                    bankinfoText.setText(bankinfo);
                    bankInfoPicker.setAddress(bankinfo);
                }
            });
        }
    }

    /**
     * Fetches cities for the current bankId. On success it logs the list and replaces cityPicker;
     * onError adds no handling, so the previous picker stays in place.
     */
    private void loadCityList() {
        ProgressSubscriber<List<WaterBaoCityEntity>> userBankGet = new ProgressSubscriber<List<WaterBaoCityEntity>>(
                this) {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(List<WaterBaoCityEntity> cities) {
                setCityList(cities);
            }

            public void setCityList(List<WaterBaoCityEntity> cities) {
                LogUtils.logMessage(cities.toString());
                cityPicker = new AddressPickerPopup(BindingWaterBaoActivity.this, cities);
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("code", bankId);
        addRequest(userBankGet);
        HttpMethods.getInstance().getCityList(userBankGet, params);
    }

    /**
     * Fetches branches for the given city under the current bankId and replaces bankInfoPicker on
     * success. The bank code goes under the key paycent in this request.
     */
    private void loadBankInfoList(String city) {

        ProgressSubscriber<List<WaterBaoBankInfoEntity>> userBankGet = new ProgressSubscriber<List<WaterBaoBankInfoEntity>>(
                this) {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(List<WaterBaoBankInfoEntity> bankinfos) {
                setBankInfoList(bankinfos);
            }

            public void setBankInfoList(List<WaterBaoBankInfoEntity> bankinfos) {
                LogUtils.logMessage(bankinfos.toString());
                bankInfoPicker = new BankInfoPickerView(BindingWaterBaoActivity.this, bankinfos);
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("cityName", city);
        params.put("paycent", bankId);
        addRequest(userBankGet);
        HttpMethods.getInstance().getBankInfoList(userBankGet, params);
    }

    @Override
    public void onClick(View v) {
        // The handled ids are the two buttons registered in initData; any other id falls through
        // to default and does nothing.
        switch (v.getId()) {
            case R.id.binding_waterbao_sendCode:
                sendAuthCode();
                break;
            case R.id.binding_water_bao:
                bindingClick();
                break;
            default:
                break;
        }
    }

    /**
     * Confirms binding: checks the form again, then sends the typed SMS code for checking. On
     * success the screen closes with RESULT_OK.
     */
    public void bindingClick() {
        // The form is checked again, so a field emptied or made invalid after the code was sent is
        // caught before the code is checked.
        if (checkInput()) {
            final String code = authCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(this, "请输入验证码!");
            } else {
                ProgressSubscriber<Object> authCodeProgressSubscriber = new ProgressSubscriber<Object>(this) {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(Object obj) {
                        // 绑定成功, back to WaterBaoActivity
                        setResult(RESULT_OK);
                        finish();
                    }
                };
                // Only the typed code is sent; the card and identity details went with
                // sendAuthentication.
                Map<String, Object> params = new HashMap<>();
                params.put("code", code);
                addRequest(authCodeProgressSubscriber);
                HttpMethods.getInstance().checkBankAuthCode(authCodeProgressSubscriber, params);
            }
        }
    }

    // 输入验证及数据获取
    public boolean checkInput() {
        // Every field is read before any check, so the instance fields hold the latest screen text
        // even when validation fails. The checks then run in a fixed order and stop at the first
        // failure, which gets its own toast.
        boolean inputCheck = false;
        userName = username.getText().toString().trim();
        idCard = userIDcard.getText().toString().trim();
        // bankName is taken from the row text that the bank picker set, not from the picker
        // itself.
        bankName = bankText.getText().toString().trim();
        // depositCity keeps the bare city set by the picker, and is cleared when the picker text
        // is empty.
        depositCity = TextUtils.isEmpty(cityText.getText().toString().trim()) ? null : depositCity;
        branchName = bankinfoText.getText().toString();
        cardNo = bankCard.getText().toString().trim();
        mobile = usermobile.getText().toString().trim();

        if (TextUtils.isEmpty(userName)) {
            ToastUtils.show(this, "请填写姓名");
        } else if (!ValidateUtils.isValidIdCard(idCard)) {
            ToastUtils.show(this, "身份证格式不正确");
        } else if (TextUtils.isEmpty(bankName)) {
            ToastUtils.show(this, "请选择银行类型");
        } else if (TextUtils.isEmpty(depositCity)) {
            ToastUtils.show(this, "请选择省市");
        } else if (TextUtils.isEmpty(branchName)) {
            ToastUtils.show(this, "请选择支行");
        } else if (TextUtils.isEmpty(cardNo)) {
            ToastUtils.show(this, "请填写银行卡号");
        } else if (!ValidateUtils.isValidBankCard(cardNo)) {
            ToastUtils.show(this, "银行卡格式有误");
        } else if (!ValidateUtils.isValidPhone(this, mobile)) {

        } else {
            // Reached only when every check passes. A failed phone check takes the empty branch
            // above, which shows no message of its own and leaves the result false.
            inputCheck = true;
        }
        return inputCheck;
    }

    // 获取验证码
    public void sendAuthCode() {
        // checkInput also fills userName, idCard, bankName, depositCity, branchName, cardNo and
        // mobile, which the parameters below read.
        if (checkInput()) {
            ProgressSubscriber<Object> authCodeProgressSubscriber = new ProgressSubscriber<Object>(this) {
                @Override
                public void onSuccess(Object obj) {
                    // The countdown starts only on success, so a failed send leaves the button as
                    // it was.
                    authCodeTimer.start();
                }

            };
            Map<String, Object> params = new HashMap<>();
            params.put("channelId", bankId);
            params.put("cardNo", cardNo);
            params.put("investorName", userName);
            params.put("certificateType", "0");
            params.put("certificateNo", idCard);
            params.put("mobile", mobile);
            // depositProvince and bankIcon come from the picker callbacks, not from checkInput, so
            // they hold whatever was last picked.
            params.put("depositprov", depositProvince);
            params.put("depositcity", depositCity);
            params.put("branchesName", branchName);
            params.put("bankName", bankName);
            params.put("bankIcon", bankIcon);
            addRequest(authCodeProgressSubscriber);
            HttpMethods.getInstance().sendAuthentication(authCodeProgressSubscriber, params);
        }
    }

    /**
     * Drives the send-code button during the wait. Each tick makes it unclickable and shows the
     * whole seconds left, and the finish restores its label, clickability and normal background.
     */
    class BindingWaterBaoTimer extends CountDownTimer {

        public BindingWaterBaoTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendAuthCode.setText("获取验证码");
            sendAuthCode.setClickable(true);
            sendAuthCode.setBackgroundResource(R.drawable.btn_shape);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendAuthCode.setClickable(false);
            // Integer division gives whole seconds, so 42800 ms shows as 42 followed by the
            // seconds suffix.
            sendAuthCode.setText(millisUntilFinished / 1000 + "秒");
            sendAuthCode.setBackgroundResource(R.drawable.btn_shape2);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick or finish touches sendAuthCode after the screen is gone;
        // authCodeTimer is set in initData and must not be null here.
        authCodeTimer.cancel();
    }
}

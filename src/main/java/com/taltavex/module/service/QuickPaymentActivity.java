/*
 * Screen for paying a water bill by meter number. The form holds a water company, a user name and
 * a meter number, and is prefilled from the first locally saved record. Typing in the meter field
 * searches saved records and lists matches in a QuickPaymentPopup shown under `meterLayout`.
 * Picking a match refills the form. The next button validates the fields and requests payment
 * info. When the returned arrears are above zero, it opens WaterFeePaymentActivity. `corpId` is
 * shared state written by `initData`, `fillForm` and the company picker result, and is read when
 * the request is built.
 */
package com.taltavex.module.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.dao.AppFunctionDao;
import com.taltavex.dao.QuickPaymentDao;
import com.taltavex.entity.AppFunctionEntity;
import com.taltavex.entity.QuickPaymentEntity;
import com.taltavex.entity.WaterCorpInfoEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.service.popup.QuickPaymentPopup;
import com.taltavex.module.waterfee.WaterFeePaymentActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.DensityUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.widget.EditTextContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表号缴费
 */

public class QuickPaymentActivity extends BaseActivity implements TextWatcher, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Request code for the company picker; `onActivityResult` reads the chosen company from its
     * ADDRESSKEY extra.
     */
    public static final int REQUEST_CHANGEADDRESS = 1000;
    /**
     * Request code for the payment screen; a RESULT_OK for it finishes this screen too.
     */
    public static final int REQUEST_NEXT = 2000;
    /**
     * Dropdown of saved meter records, created in `initData` and again in `meterLayoutClick` if
     * still null.
     */
    private QuickPaymentPopup paymentPopup;

    // 水司
    @Bind(R.id.quick_payment_water_company)
    TextView waterCompany;
    // 用户名
    @Bind(R.id.quick_payment_username)
    EditTextContent username;
    // 表号
    @Bind(R.id.quick_payment_meterid)
    EditTextContent meterid;
    // PopupWindow宿主
    @Bind(R.id.quick_payment_meterid_layout)
    RelativeLayout meterLayout;
    /**
     * Water company id for the request; 0 means no waterCorpId parameter is sent.
     */
    private int corpId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_payment);
    }


    @Override
    public void initData() {
        setTitle("表号缴费");
        // The stored function record supplies the default company name and id, which a saved meter
        // record may override below.
        AppFunctionEntity entity = AppFunctionDao.query(getDBHelper());
        waterCompany.setText(entity.getAgenctName());
        corpId = entity.getWaterCorpId();
        // Created with an empty list; its contents come later through `updatePayments`.
        paymentPopup = new QuickPaymentPopup(this, new ArrayList<QuickPaymentEntity>(), this);

        //获取已保存的表号记录，用第一条填充表单
        List<QuickPaymentEntity> list = QuickPaymentDao.queryByUser(getDBHelper());
        if (list != null && !list.isEmpty()) {
            fillForm(list.get(0));
        }

        // Registered after `fillForm`, so prefilling the meter field does not start a search or
        // open the popup.
        meterid.addTextChangedListener(this);

    }

    @Override
    public void initNetData() {

    }

    private void fillForm(QuickPaymentEntity entity) {

        // Saved records keep the company id as a string, so it is parsed here; a non-numeric value
        // throws NumberFormatException.
        corpId = Integer.parseInt(entity.getWaterCorpId());
        waterCompany.setText(entity.getWaterCorpName());
        meterid.setText(entity.getUserID());
        // Puts the cursor at the end of the filled meter number.
        meterid.setSelection(meterid.getText().length());
        username.setText(entity.getName());

    }

    /**
     * 设定PopupWindow的最大高度
     */
    public void setPopHeight() {
        View decorView;
        decorView = getWindow().getDecorView();
        // Waits for a layout pass in which the visible frame ends above the root view's bottom, as
        // when the soft keyboard is open. It then sizes, fills and shows the popup.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                // Height hidden below the visible frame. When it is 0 nothing covers the window,
                // so the listener stays registered and waits for a later pass. Example: root 1920
                // and rect.bottom 1100 give 820.
                int offsetHeight = decorView.getRootView().getHeight() - rect.bottom;
                if (offsetHeight != 0) {
                    // Example: a visible frame from 72 to 1100, a status bar of 72, and 145dp at
                    // density 3 (435px) give 1028 - 507 = 521px as the maximum popup height.
                    int maxHeight = (rect.bottom - rect.top) -
                            (getStatusBarHeight() + DensityUtils.dip2px(QuickPaymentActivity.this, 145.0f));
                    paymentPopup.setMaxHeight(maxHeight);
                    paymentPopup.updatePayments(QuickPaymentDao.queryByUser(getDBHelper()));
                    if (!paymentPopup.isShowing()) {
                        paymentPopup.showAsDropDown(meterLayout, 0, 0);
                    }
                    // Removed after the first nonzero pass, so later layout changes do not resize
                    // or re-show the popup through this listener.
                    decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

    }

    @OnTouch(R.id.quick_payment_meterid)
    public boolean meterLayoutClick() {
        // Covers a touch arriving before `initData` has created the popup.
        if (paymentPopup == null) {
            paymentPopup = new QuickPaymentPopup(this, new ArrayList<QuickPaymentEntity>(), this);
        }

        setPopHeight();

        // False leaves the touch unconsumed, so the EditText still handles it normally.
        return false;
    }

    /**
     * 选择所属水司
     */
    @OnClick(R.id.quick_payment_water_company)
    public void areaClick() {
        Intent intent = new Intent(this, ChangeAddressActivity.class);
        // START_TYPE "200" is passed to ChangeAddressActivity as given. Its result returns with
        // REQUEST_CHANGEADDRESS.
        intent.putExtra("START_TYPE", "200");
        startActivityForResult(intent, REQUEST_CHANGEADDRESS);
    }

    /**
     * 下一步按钮点击事件
     */
    @OnClick(R.id.btn_next)
    public void nextClick() {
        // The company is checked first, then the meter number. The first empty one shows a warning
        // and returns before any request is made.
        String company = waterCompany.getText().toString();
        if (TextUtils.isEmpty(company)) {
            ToastUtils.showWarning(this, "请选择水司");
            return;
        }

        String meterId = meterid.getText().toString();
        if (TextUtils.isEmpty(meterId)) {
            ToastUtils.showWarning(this, "请输入水表号");
            return;
        }

        // The subscriber receives the server result; `onSuccess` casts it to QuickPaymentEntity
        // before checking arrears.
        ProgressSubscriber subscriber = new ProgressSubscriber(this) {
            @Override
            public void onSuccess(Object result) {
                checkArrears((QuickPaymentEntity) result);
            }

            /**
             * 检查欠费信息
             *
             * @param entity
             */
            public void checkArrears(QuickPaymentEntity entity) {
                // Stays 0 when the arrearage string is null or not a number, because the exception
                // is swallowed. Example: "12.50" opens the payment screen, while "0" or "abc"
                // shows the no-arrears message.
                float arrears = 0.0f;
                try {
                    arrears = Float.parseFloat(entity.getArrearage());
                } catch (Exception e1) {
                }
                if (arrears > 0) {
                    //转向缴费界面
                    Intent intent = new Intent(QuickPaymentActivity.this, WaterFeePaymentActivity.class);
                    intent.putExtra("PAYMENTENTITY", entity);
                    intent.putExtra("TYPE", "200");
                    startActivityForResult(intent, REQUEST_NEXT);

                } else {
                    ToastUtils.showInfo(QuickPaymentActivity.this, "该用户不欠费");
                }

            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("meterNumber", meterId);
        // 0 counts as no company, so waterCorpId is left out. Example: corpId 3 is sent as the
        // string "3".
        if (corpId != 0) {
            params.put("waterCorpId", (corpId + ""));
        }
        params.put("accountType", "XJ");
        addRequest(subscriber);
        HttpMethods.getInstance().getPayInfo(subscriber, params);
    }

    /**
     * 选择水司的返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHANGEADDRESS && resultCode == Activity.RESULT_OK) {
            // A RESULT_OK from the picker must carry a WaterCorpInfoEntity under ADDRESSKEY, since
            // both `data` and the entity are used without null checks.
            WaterCorpInfoEntity corpInfoEntity = (WaterCorpInfoEntity) data.getSerializableExtra("ADDRESSKEY");
            waterCompany.setText(corpInfoEntity.getAgenctName());
            corpId = corpInfoEntity.getWaterCorpId();
        }
        //缴费成功了，就直接退出该界面
        if (requestCode == REQUEST_NEXT && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 获取符合给定条件的表号缴费记录
     *
     * @param s 输入框内容
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Empty input skips the search and is handled the same as no match.
        ArrayList<QuickPaymentEntity> payments = null;
        if (s.length() > 0) {
            payments = QuickPaymentDao.search(getDBHelper(), s.toString());
        }
        // With no match, the popup is hidden and the user name is cleared, so a name from an
        // earlier pick is not left beside a different meter number.
        if (payments == null || payments.isEmpty()) {
            paymentPopup.dismiss();
            username.setText("");
        } else {
            if (paymentPopup != null) {
                // Replaces the list with the matches and shows the popup only if it is hidden, so
                // each keystroke refreshes it in place.
                paymentPopup.updatePayments(payments);
                if (!paymentPopup.isShowing()) {
                    paymentPopup.showAsDropDown(meterLayout, 0, 0);
                }
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // `position` indexes the adapter's current data, as last set by `updatePayments` from a
        // search or from `setPopHeight`.
        QuickPaymentEntity paymentEntity = (QuickPaymentEntity) paymentPopup.getAdapter().getData().get(position);
        // `fillForm` sets the meter text, which fires `afterTextChanged` and a new search before
        // the popup is dismissed on the next line.
        fillForm(paymentEntity);

        paymentPopup.dismiss();

        hideKeyboard();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the meter field's window token and no flags.
        imm.hideSoftInputFromWindow(meterid.getWindowToken(), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Without a popup, every key gets the default handling.
        if (paymentPopup == null) {
            return super.onKeyDown(keyCode, event);
        } else {
            // Back while the popup is showing only dismisses the popup. Skipping super keeps the
            // key from going on to close the activity.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (paymentPopup.isShowing()) {
                    paymentPopup.dismiss();
                    return false;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }

        }
    }

}

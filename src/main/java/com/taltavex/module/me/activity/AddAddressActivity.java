/*
 * Lets the user enter a recipient's name, phone, area, street and postcode and save them as a new
 * address or as an edit of a passed-in one. initData reads the task type from the intent and
 * prefills the area from the app's last location, or from a fixed default when there is none. In
 * edit mode it also copies the passed entity into the fields. The area row opens a picker whose
 * choice fills the area and postcode. Save validates the fields and sends an add or update
 * request; the returned list is cached and its first entry is handed back before the screen
 * finishes.
 */
package com.taltavex.module.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.dao.AddressListDao;
import com.taltavex.entity.AddressListEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.me.view.AddressPickerDialog;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.ValidateUtils;
import com.taltavex.widget.EditTextContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加/编辑地址
 */

public class AddAddressActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Values of the TYPE extra: "0" means add and "1" means edit. Any other value leaves the title
     * unset and makes the save click do nothing.
     */
    public static final String AddTYPE = "0";
    public static final String EditTYPE = "1";
    public static final String TYPE = "AddAddress";

    @Bind(R.id.name_of_owner)
    EditTextContent name; // 收货人
    @Bind(R.id.phone_of_owner)
    EditTextContent phone; // 收货人电话
    @Bind(R.id.address_of_city)
    TextView cityAddress; // 所在地区
    @Bind(R.id.address_of_street)
    EditTextContent streetAddress; // 详细地址
    @Bind(R.id.postcode_of_address)
    EditTextContent postCode; // 邮编
    @Bind(R.id.btn_save_address)
    Button saveButton;

    /**
     * Read once in initData from the app context. When it is null, the picker starts at a fixed
     * default area and the area field stays empty.
     */
    private AMapLocation location;
    private String taskType;

    private final int requestType = 1;
    /**
     * Set only in edit mode from the "ADDRESSKEY" extra. operateAddress(true) reads its default
     * flag and id from it.
     */
    private AddressListEntity editingAddress;
    private AddressPickerDialog addressPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
    }

    @Override
    public void initData() {
        location = AppContext.getInstance().getLocation();
        Intent intent = this.getIntent();
        taskType = intent.getStringExtra(TYPE);
        if (location != null) {
            // The three parts are joined with no separator. For example, "浙江省" + "杭州市" + "西湖区"
            // gives "浙江省杭州市西湖区", and this joined text is what save later sends as areaCode.
            cityAddress.setText(""+ location.getProvince() + location.getCity() + location.getDistrict());
            addressPicker = new AddressPickerDialog(this, location.getProvince(), location.getCity(), location.getDistrict());
        }else {
            addressPicker = new AddressPickerDialog(this, "北京市","北京市", "朝阳区");
        }

        if (taskType.equals(AddAddressActivity.AddTYPE)) {
            this.setTitle("添加地址");
        }else if (taskType.equals(AddAddressActivity.EditTYPE)) {
            editingAddress = (AddressListEntity) intent.getSerializableExtra("ADDRESSKEY");
            name.setText(editingAddress.getAddressPerson());
            phone.setText(editingAddress.getAddressMobile());
            // The stored areaCode is shown as-is and is sent back unchanged unless the user picks
            // a new area.
            cityAddress.setText(editingAddress.getAreaCode());
            streetAddress.setText(editingAddress.getAddressDetailed());
            postCode.setText(editingAddress.getAddressNum());
            this.setTitle("编辑地址");
        }

        // The save button's clicks go through RxUtils.throttleClicks with this activity as the
        // listener, so onClick below is the save handler.
        RxUtils.throttleClicks(saveButton,1,this);
    }

    @Override
    public void initNetData() {
    }

    /**
     * 方法说明：隐藏软键盘
     */
    private void hideKeyboard() {
        // The keyboard is hidden for each editable field's window before the picker is shown. The
        // area field is a plain TextView, so it is skipped.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(phone.getWindowToken(), 0);

        imm.hideSoftInputFromWindow(streetAddress.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(postCode.getWindowToken(), 0);
    }

    /**
     * 切换地址栏
     */
    @OnClick(R.id.address_city_relative)
    public void changeAddressClick() {
        hideKeyboard();
        addressPicker.show(findViewById(R.id.activity_add_address));
        addressPicker.setAddresskListener(new AddressPickerDialog.AddressPickListener() {
            @Override
            public void onAddressSelected(String province, String city, String District, String post) {
                // The postcode field is overwritten with the picker's postcode, replacing anything
                // the user typed.
                cityAddress.setText(""+ province + city + District);
                postCode.setText(post);
                // Storing the choice as the picker's default makes it open on the last selection
                // the next time.
                addressPicker.setDefaultAddress(province,city,District);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (taskType.equals(AddAddressActivity.AddTYPE)) {
            operateAddress(false);
        }else if (taskType.equals(AddAddressActivity.EditTYPE)) {
            operateAddress(true);
        }
    }

    // 添加/编辑地址
    public void operateAddress(boolean edit) {
        // All values are trimmed, so a field holding only spaces counts as empty.
        String addressPerson = name.getText().toString().trim();
        String addressPhone = phone.getText().toString().trim();
        String addressName = cityAddress.getText().toString().trim();
        String addressDetails = streetAddress.getText().toString().trim();
        String addressPostCode = postCode.getText().toString().trim();

        // The checks run in order: name, phone, phone format, area, street. The first one that
        // fails ends the method. The postcode is never checked and may be sent empty.
        if (TextUtils.isEmpty(addressPerson)){
            Toast.makeText(this, "请输入收货人姓名！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(addressPhone)){
            Toast.makeText(this, "请输入收货电话！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!(ValidateUtils.isValidPhone(this, addressPhone))){
            return;
        }

        if (TextUtils.isEmpty(addressName)) {
            Toast.makeText(this, "请选择省市区", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(addressDetails)) {
            Toast.makeText(this, "请输入街道信息！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The button is disabled before the request so a second save cannot start while this one
        // runs. onCompleted enables it again.
        saveButton.setEnabled(false);
        ProgressSubscriber<List<AddressListEntity>> subscriber = new ProgressSubscriber<List<AddressListEntity>>(this) {
            @Override
            public void onSuccess(List<AddressListEntity> result) {
                handleResult(result);
            }

            // The returned list is cached and its first element is handed back under "ADDRESSKEY".
            // The result must therefore hold at least one address.
            public void handleResult(List<AddressListEntity> data){
                LogUtils.logMessage("onNext:" + data.toString());
                AddressListDao.saveAll(getDBHelper(), data);
                Intent intent = new Intent();
                intent.putExtra("ADDRESSKEY", data.get(0));
                setResult(RESULT_OK, intent);
                finish();
            }
            @Override
            public void onCompleted() {
                super.onCompleted();
                saveButton.setEnabled(true);
            }
        };

        Map<String, Object> params = new HashMap<>();
        params.put("addressPerson", addressPerson);
        params.put("addressMobile", addressPhone);
        params.put("areaCode", addressName);
        params.put("addressNum", addressPostCode);
        params.put("addressDetailed", addressDetails);

        if (edit) {
            // An edit keeps the entity's existing default flag and identifies the record by its
            // id; both are sent as strings.
            params.put("addressDefault", ""+ editingAddress.getAddressDefault());
            params.put("addressId", ""+ editingAddress.getAddressId());
            HttpMethods.getInstance().updateUserAddress(subscriber, params);
        }else {
            params.put("addressDefault", "0"); // 添加的地址，默认不是默认地址
            HttpMethods.getInstance().addUserAddress(subscriber, params);
        }
        addRequest(subscriber);
    }
}

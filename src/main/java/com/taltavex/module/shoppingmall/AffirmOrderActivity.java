/*
 * Shows an order confirmation screen for products passed in by intent, sums their money and
 * water-coin prices, and submits the order before handing off to payment. initData runs setup in a
 * fixed order: it reads the shop list and order type, resolves a delivery address when any product
 * has type 0 (cache first, then server), fills the grouped product list, builds the request
 * payloads and totals, then adds postage and shows the payable amount. The address, coupon and
 * payment screens are opened for results. onActivityResult updates selectedAddress, couponMoney
 * and couponId and recomputes the total. The totals and payload builders are fields shared by
 * setup, submission and result handling.
 */
package com.taltavex.module.shoppingmall;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.adapter.CartExpandableAdapter;
import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.dao.AddressListDao;
import com.taltavex.entity.AddressListEntity;
import com.taltavex.entity.CartShopEntity;
import com.taltavex.entity.CouponEntity;
import com.taltavex.entity.OrderPayEntity;
import com.taltavex.entity.ProductEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.GlobalWebViewActivity;
import com.taltavex.main.GlobalWebViewFullscreenActivity;
import com.taltavex.module.me.activity.AddAddressActivity;
import com.taltavex.module.me.activity.AddressActivity;
import com.taltavex.module.paymethod.PayMethodActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.AnalyticsUtils;
import com.taltavex.utils.TextSpanUtils;
import com.taltavex.utils.ToastUtils;
import com.taltavex.widget.CustomDialog;
import com.taltavex.widget.NoScrollExpandableListView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AffirmOrderActivity extends BaseActivity {
    /**
     * Request codes let onActivityResult tell which screen answered. Both address codes share one
     * handling branch.
     */
    private static final int REQUEST_CODE_ADDRESS = 1000;
    private static final int REQUEST_CODE_ADD_ADDRESS =1001;
    @Bind(R.id.rl_receive)
    RelativeLayout rl_receive;
    @Bind(R.id.ll_settle_addr)
    LinearLayout ll_settle_addr;
    @Bind(R.id.rl_mall_settle_addr)
    RelativeLayout rl_mall_settle_addr;
    @Bind(R.id.tv_receive_name)
    TextView tv_receive_name;
    @Bind(R.id.tv_receive_mobile)
    TextView tv_receive_mobile;
    @Bind(R.id.tv_receive_address)
    TextView tv_receive_address;
    @Bind(R.id.tv_mall_settle_add_addr)
    TextView tv_mall_settle_add_addr;
    @Bind(R.id.elv_order_product)
    NoScrollExpandableListView elv_order_product;
    @Bind(R.id.tv_coupon_money)
    TextView tv_coupon_money;
    @Bind(R.id.rl_add_coupon)
    RelativeLayout rl_add_coupon;

    @Bind(R.id.view_line_coupon_top)
    View view_line_coupon_top;
    @Bind(R.id.view_line_coupon_bottom)
    View view_line_coupon_bottom;

    @Bind(R.id.rl_shuidi_sum)
    RelativeLayout rl_shuidi_sum;
    @Bind(R.id.tv_shuidi_sum)
    TextView tv_shuidi_sum;
    @Bind(R.id.view_line_shuidi)
    View view_line_shuidi;

    @Bind(R.id.rl_money_sum)
    RelativeLayout rl_money_sum;
    @Bind(R.id.tv_money_sum)
    TextView tv_money_sum;

    @Bind(R.id.rl_freight_sum)
    RelativeLayout rl_freight_sum;
    @Bind(R.id.tv_freight_sum)
    TextView tv_freight_sum;
    @Bind(R.id.rl_coupon_sum)
    RelativeLayout rl_coupon_sum;
    @Bind(R.id.tv_coupon_sum)
    TextView tv_coupon_sum;

    @Bind(R.id.tv_settle_money)
    TextView tv_settle_money;
    @Bind(R.id.tv_settle_shuidi)
    TextView tv_settle_shuidi;
    @Bind(R.id.tv_settle_shuidi_num)
    TextView tv_settle_shuidi_num;
    @Bind(R.id.tv_mall_settle_commit)
    TextView tv_mall_settle_commit;

    /**
     * These payloads are built once by calculateOrder. productIds is a comma-terminated id list
     * used for analytics. productListJson and cartIds are bracketed lists sent to the server.
     */
    private StringBuilder productIds;
    private StringBuilder productListJson;
    private StringBuilder cartIds;
    private CartExpandableAdapter adapter;
    private final int REQUEST_CODE_PAY = 1003;
    private static final int REQUEST_CODE_COUPON=1002;
    private ArrayList<CartShopEntity> cartShops = new ArrayList<CartShopEntity>();
    /**
     * Running totals filled by calculateOrder. They start at zero and are only added to, so
     * calculateOrder must run exactly once per screen.
     */
    float totalPrice = 0.0f;
    int totalWaterPrice = 0;
    int productCount = 0;
    float postage = 0.0f;
    /**
     * Stays zero until a coupon is chosen. The chosen value is capped at totalPrice in
     * onActivityResult.
     */
    float couponMoney = 0.0f;
    private boolean hasWaterCoin = false;
    private boolean hasAddress = false;
    /**
     * Empty until a coupon is chosen, and sent as it is in the order request.
     */
    private String couponId = "";
    private AddressListEntity selectedAddress;

    private IWaterDatabaseHelper dbHelper;
    private List<AddressListEntity> addressList;
    private float totalPayable;
    private int orderType;
    /**
     * True when at least one product has product type 0. It controls the address section, the
     * commit check and the address fields in both the request and the payment extras.
     */
    boolean needsAddress = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affirm_order);
    }

    @Override
    public void initData() {
        cartShops = getIntent().getParcelableArrayListExtra("shop_list");
        // Defaults to 2 when absent. Only orderType 1 collects cart ids and sends cartIdList.
        orderType = getIntent().getIntExtra("order_type", 2);
        setTitle("确认订单");
        initAddress();
        // couponMoney is still 0 at this point, so the summary row starts at -￥0.00 in the neutral
        // colour.
        String couponStr = "-￥" + String.format("%.2f", couponMoney);
        TextSpanUtils.applyDecimalSizes(couponStr, tv_coupon_sum, 15, 12);
        tv_coupon_sum.setTextColor(ContextCompat.getColor(this, R.color.bg_moikit_top));
        setupProductList();
        // Order matters here. calculateOrder fills totalPrice, showPostage reads postage, and
        // updateTotal needs both before it can show the payable amount.
        calculateOrder();
        showPostage();
        updateTotal();
    }

    @Override
    public void initNetData() {

    }

    private void showPostage() {
        // The launching intent must carry postage as a numeric string. A missing or malformed
        // value makes parseFloat throw and stops setup.
        postage = Float.parseFloat(getIntent().getStringExtra("postage"));
        String freightStr = "+￥" + String.format("%.2f", postage);
        TextSpanUtils.applyDecimalSizes(freightStr, tv_freight_sum, 15, 12);
        // The red price colour is used only for a positive postage; zero postage uses the neutral
        // colour.
        setPriceColor(tv_freight_sum, postage > 0f);
    }

    private void initAddress() {
        // Scans every product for type 0. needsAddress is never reset, so a single match anywhere
        // is enough.
        for (CartShopEntity cart : cartShops){
            for (ProductEntity entity : cart.getCartList()){
                if (entity.getProductType() == 0){
                    needsAddress = true;
                    break;
                }
            }
        }
        // When no product has type 0, the whole address block is hidden and no lookup happens.
        if (!needsAddress){
            ll_settle_addr.setVisibility(View.GONE);
            return;
        }
        // A cached default address wins. The server is asked only when the cache returns null or
        // an empty list.
        addressList = AddressListDao.queryDefault(getDBHelper());
        if (addressList != null && addressList.size() != 0) {
            hasAddress = true;
            selectedAddress = addressList.get(0);
            showAddress(selectedAddress);
        } else {
            getAddressFromServer();
        }
    }

    /**
     * Fetches the user's addresses with an empty parameter map, stores them locally and selects
     * the first one. onError does nothing, so after a failure the address block is left unchanged.
     */
    public void getAddressFromServer() {

        ProgressSubscriber<List<AddressListEntity>> subscriber = new ProgressSubscriber<List<AddressListEntity>>(this){
            @Override
            public void onSuccess(List<AddressListEntity> response) {
                saveAddressList(response);
            }

            @Override
            public void onError(ApiException exception) {
            }

            public void saveAddressList(List<AddressListEntity> list) {

                // The list is persisted and also kept in addressList, which onActivityResult
                // reuses for result code 102.
                AddressListDao.saveAll(getDBHelper(), list);
                addressList = list;
                if (addressList != null && addressList.size() != 0) {
                    hasAddress = true;
                    selectedAddress = addressList.get(0);
                    showAddress(selectedAddress);
                } else {
                    // An empty list swaps the address card for the add-address prompt and sets
                    // hasAddress false, so tapping the area opens the add screen instead of the
                    // chooser.
                    hasAddress = false;
                    tv_mall_settle_add_addr.setVisibility(View.VISIBLE);
                    rl_mall_settle_addr.setVisibility(View.GONE);
                    ToastUtils.show(AffirmOrderActivity.this, "请先添加地址");
                }
            }
        };

        HashMap<String, Object> param = new HashMap<>();
        addRequest(subscriber);
        HttpMethods.getInstance().getUserAddressList(subscriber, param);
    }

    @Override
    public IWaterDatabaseHelper getDBHelper() {
        // The helper is fetched lazily on first use and reused after that. The DAO calls above
        // reach it through this method.
        if (dbHelper == null) {
            dbHelper = OpenHelperManager.getHelper(this, IWaterDatabaseHelper.class);
        }
        return dbHelper;
    }

    private void showAddress(AddressListEntity addressEntity) {
        tv_mall_settle_add_addr.setVisibility(View.GONE);
        rl_mall_settle_addr.setVisibility(View.VISIBLE);

        tv_receive_name.setText(addressEntity.getAddressPerson());
        tv_receive_mobile.setText(addressEntity.getAddressMobile());
        // The area code and the detailed address are joined with no separator.
        tv_receive_address.setText(addressEntity.getAreaCode() + addressEntity.getAddressDetailed());
    }

    private void setupProductList() {
        // All dividers are removed, so the adapter's own item layouts supply any spacing.
        elv_order_product.setDivider(null);
        elv_order_product.setDividerHeight(0);
        elv_order_product.setChildDivider(null);
        adapter = new CartExpandableAdapter(this, cartShops, false);
        elv_order_product.setAdapter(adapter);
        // Every shop group is expanded up front so all products are visible without tapping a
        // group header.
        for (int pos = 0; pos < cartShops.size(); pos++) {
            elv_order_product.expandGroup(pos);
        }
    }

    private void updateTotal() {
        tv_settle_shuidi_num.setText(totalWaterPrice + "");
        // Example: totalPrice 25.00, postage 5.00 and couponMoney 8.00 give 22.00. The clamp keeps
        // the shown amount from going below zero.
        totalPayable = totalPrice + postage - couponMoney;
        if (totalPayable < 0) {
            totalPayable = 0.0f;
        }
        tv_settle_money.setText("￥" + String.format("%.2f", totalPayable));
    }

    // Sums the prices and builds the product list and cart id payloads for the order request
    private void calculateOrder() {

        productListJson = new StringBuilder("[");
        productIds = new StringBuilder();
        cartIds = new StringBuilder("[");

        int groupSize = cartShops.size();

        for (int i = 0; i < groupSize; i++) {
            int childSize = cartShops.get(i).getCartList().size();
            for (int j = 0; j < childSize; j++) {
                ProductEntity coco = cartShops.get(i).getCartList().get(j);
                // Price and water price are per unit and are multiplied by quantity. For example,
                // price 12.5 with quantity 2 adds 25.0 to totalPrice, and water price 3 adds 6 to
                // totalWaterPrice.
                totalPrice += coco.getPrice() * coco.getProductNum();
                totalWaterPrice += coco.getWaterPrice() * coco.getProductNum();
                productCount += 1;
                // Each entry is a JSON-like object written with single quotes, holding the product
                // id, quantity and pay type as strings.
                String jsonString = "{'productId':'" + coco.getProductId() + "','total':'" + coco.getProductNum() + "','type':'" + coco.getPayType() + "'}";
                productListJson.append(jsonString);
                productListJson.append(",");
                // Cart ids are appended only for orderType 1. For other types cartIds stays as "["
                // and is never sent.
                if (orderType == 1) {
                    cartIds.append(coco.getCartId());
                    cartIds.append(",");
                }
                productIds.append(coco.getProductId());
                productIds.append(",");
            }
        }
        // Removes the trailing comma before closing the list. With two products the result is
        // [{...},{...}].
        productListJson.deleteCharAt(productListJson.toString().length() - 1);
        productListJson.append("]");

        if (orderType == 1) {
            cartIds.deleteCharAt(cartIds.toString().length() - 1);
            cartIds.append("]");
        }

        TextSpanUtils.applyDecimalSizes("￥" + String.format("%.2f", totalPrice), tv_money_sum, 15, 12);
        tv_shuidi_sum.setText(totalWaterPrice + "水币");
        setPriceColor(tv_money_sum, totalPrice > 0f);
        setPriceColor(tv_shuidi_sum, totalWaterPrice > 0);
        // The money rows show only when the money total is positive, and the water-coin row
        // follows totalWaterPrice. Both calls set view_line_shuidi, so the later call decides its
        // visibility.
        setCouponVisibility(totalPrice > 0f ? View.VISIBLE : View.GONE);
        setWaterCoinVisibility(totalWaterPrice > 0 ? View.VISIBLE : View.GONE);
        updateWaterCoinVisibility();
    }

    private void setCouponVisibility(int visibility) {
        rl_add_coupon.setVisibility(visibility);
        rl_coupon_sum.setVisibility(visibility);
        rl_money_sum.setVisibility(visibility);
        view_line_coupon_bottom.setVisibility(visibility);
        view_line_coupon_top.setVisibility(visibility);
        view_line_shuidi.setVisibility(visibility);
    }

    private void setWaterCoinVisibility(int visibility) {
        rl_shuidi_sum.setVisibility(visibility);
        view_line_shuidi.setVisibility(visibility);
    }

    private void updateWaterCoinVisibility() {

        // Any product whose pay type is not "1" marks the order as using water coins. The flag is
        // later passed to the payment screen as isHasShuidi.
        hasWaterCoin = false;
        int groupSize = cartShops.size();
        for (int i = 0; i < groupSize; i++) {
            int childSize = cartShops.get(i).getCartList().size();
            for (int j = 0; j < childSize; j++) {
                ProductEntity coco = cartShops.get(i).getCartList().get(j);
                if (!"1".equals(coco.getPayType())) {
                    hasWaterCoin = true;
                    return;
                }
            }
        }
        if (hasWaterCoin == false) {
            tv_settle_shuidi.setVisibility(View.GONE);
            tv_settle_shuidi_num.setVisibility(View.GONE);
        } else {
            tv_settle_shuidi.setVisibility(View.VISIBLE);
            tv_settle_shuidi_num.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.ll_settle_addr)
    public void onClickAddr() {
        // With an address available, the user picks from the list. Otherwise the add-address
        // screen opens. Both report back through onActivityResult.
        if (hasAddress) {
            Intent intent = new Intent(this, AddressActivity.class);
            intent.putExtra("CHOICE", "CHOICE");
            intent.putExtra("CHOICE", "CHOICE");
            startActivityForResult(intent, REQUEST_CODE_ADDRESS);
        } else {
            Intent intent = new Intent(AffirmOrderActivity.this, AddAddressActivity.class);
            intent.putExtra("AddAddress", "0");
            startActivityForResult(intent, REQUEST_CODE_ADD_ADDRESS);
        }

    }

    @OnClick({R.id.rl_add_coupon, R.id.tv_coupon_money})
    public void onClickAddCoupon() {
        Intent intent = new Intent(this, ChooseCouponActivity.class);
        // The chooser receives the same product list payload that is later sent with the order.
        intent.putExtra("product_list", productListJson.toString());
        startActivityForResult(intent,REQUEST_CODE_COUPON);
    }

    @OnClick(R.id.tv_mall_settle_commit)
    public void onClickCommitSettle() {
        // Submission is blocked only when an address is required and none is selected. Orders
        // without physical products skip this check.
        if (needsAddress&&selectedAddress == null){
            ToastUtils.show(this, "请先添加地址");
        }else {
            submitOrder();
        }
    }

    private void submitOrder() {

        HashMap<String, String> productIdsMap = new HashMap<String, String>();
        productIdsMap.put("productId", productIds == null ? "" : productIds.toString());
        // Records the submit tap with the comma-terminated product id list before the request
        // starts.
        AnalyticsUtils.onEvent(this, "mine_shop_submitOrderBtn", productIdsMap, 1);

        ProgressSubscriber<OrderPayEntity> subcriber = new ProgressSubscriber<OrderPayEntity>(this)
        {
            @Override
            public void onSuccess(OrderPayEntity response) {
                startPayment(response);
            }

            @Override
            public void onError(ApiException exception) {
                // Error codes 9 and 10 show the server's own message as a toast. All other errors
                // go to the default handler.
                if (exception.getErrorCode() == 9 || exception.getErrorCode() == 10) {
                    ToastUtils.show(AffirmOrderActivity.this, exception.getErrorMsg());
                } else {
                    super.onError(exception);
                }
            }

            public void startPayment(OrderPayEntity response) {

                // The result is set to OK before payment opens, so the caller receives RESULT_OK
                // once an order exists, whatever happens during payment.
                setResult(RESULT_OK);
                Intent it = new Intent(AffirmOrderActivity.this, PayMethodActivity.class);
                it.putExtra("TYPE", "200");
                it.putExtra("PAYWAYS", (ArrayList) response.getPayWay());
                it.putExtra("orderId", response.getOrderId());
                it.putExtra("isHasShuidi", hasWaterCoin ? "1" : "0");
                it.putExtra("sum_shuidi", totalWaterPrice + "");
                it.putExtra("totalmoney", totalPayable + "");
                it.putExtra("walletmoney", response.getWalletBalance());

                // Dereferencing selectedAddress here relies on the needsAddress check in
                // onClickCommitSettle having passed.
                it.putExtra("receipt_name", needsAddress?selectedAddress.getAddressPerson():"");
                it.putExtra("receipt_moible", needsAddress?selectedAddress.getAddressMobile():"");
                it.putExtra("receipt_addr", needsAddress? selectedAddress.getAreaCode() + selectedAddress.getAddressDetailed():"");
                startActivityForResult(it, REQUEST_CODE_PAY);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // Re-enables the commit button when the request finishes, undoing the disable at
                // the end of submitOrder.
                tv_mall_settle_commit.setEnabled(true);
            }
        };

        Map<String, Object> parametersProductMall = new HashMap<String, Object>();
        parametersProductMall.put("command", "30019.208");
        parametersProductMall.put("productList", productListJson.toString());
        // When no address is needed, addressId is sent as an empty string.
        parametersProductMall.put("addressId", needsAddress?selectedAddress.getAddressId() + "":"");
        parametersProductMall.put("couponId", couponId);
        parametersProductMall.put("orderType", orderType + "");
        if (orderType == 1) {
            parametersProductMall.put("cartIdList", cartIds.toString());
        }


        HttpMethods.getInstance().generateOder(subcriber, parametersProductMall);
        // The button is disabled after the request is issued, so a second tap cannot send another
        // order while this one runs.
        tv_mall_settle_commit.setEnabled(false);
    }

    private void showBindCardDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("绑定九江银行爱水卡后才可使用优惠券呦～").setNegativeButton("取消", null).setPositiveButton("去绑定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(AffirmOrderActivity.this, GlobalWebViewFullscreenActivity.class);
                intent.putExtra(GlobalWebViewActivity.URL, "file:///data/data/com.taltavex/webFiles/reactProject/html/bankCard#/BindBankCard.html");
                startActivity(intent);
                dialog.dismiss();
            }
        }).show2();
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Both address screens share this branch: RESULT_OK carries the chosen address under
        // ADDRESSKEY, and codes 101 and 102 are handled below.
        if (requestCode==REQUEST_CODE_ADD_ADDRESS||requestCode==REQUEST_CODE_ADDRESS){
            if (resultCode == RESULT_OK) {
                hasAddress = true;
                selectedAddress = (AddressListEntity) data.getSerializableExtra("ADDRESSKEY");
                showAddress(selectedAddress);
            } else if (resultCode == 101) {
                // Result 101 clears the selection and shows the add-address prompt, so commit is
                // blocked again when needsAddress is set.
                hasAddress = false;
                selectedAddress = null;
                tv_mall_settle_add_addr.setVisibility(View.VISIBLE);
                rl_mall_settle_addr.setVisibility(View.GONE);
            } else if (resultCode == 102) {
                // Result 102 falls back to the first address loaded at startup, or to the prompt
                // if none was loaded.
                if (addressList != null && addressList.size() != 0) {
                    hasAddress = true;
                    selectedAddress = addressList.get(0);
                    showAddress(selectedAddress);
                } else {
                    hasAddress = false;
                    selectedAddress = null;
                    tv_mall_settle_add_addr.setVisibility(View.VISIBLE);
                    rl_mall_settle_addr.setVisibility(View.GONE);
                }
            }
        }else if (requestCode==REQUEST_CODE_COUPON&&resultCode==RESULT_OK){
            CouponEntity couponEntity = (CouponEntity) data.getSerializableExtra("coupon_entity");
            couponMoney = couponEntity.getCouponMoney();
            // The discount cannot exceed the goods total. For example, a 30.00 coupon on 25.00 of
            // goods becomes 25.00, so the payable amount equals the postage.
            if (couponMoney > totalPrice){
                couponMoney = totalPrice;
            }
            couponId = couponEntity.getCouponId()+"";

            TextSpanUtils.applyDecimalSizes("-￥" + String.format("%.2f", couponMoney), tv_coupon_money, 15, 12);
            TextSpanUtils.applyDecimalSizes("-￥" + String.format("%.2f", couponMoney), tv_coupon_sum, 15, 12);
            setPriceColor(tv_coupon_sum, couponMoney > 0f);
            setPriceColor(tv_coupon_money, couponMoney > 0f);
            updateTotal();
        }else if (requestCode==REQUEST_CODE_PAY&&resultCode==999){
            setResult(999);
            finish();
        }
    }

    /**
     * Positive amounts use the red mall colour; zero uses the neutral colour that the coupon row
     * starts with.
     */
    private void setPriceColor(TextView tv, boolean isEnable) {
        if (isEnable) {
            tv.setTextColor(ContextCompat.getColor(this, R.color.red_mall));
        } else {
            tv.setTextColor(ContextCompat.getColor(this, R.color.bg_moikit_top));
        }
    }
}

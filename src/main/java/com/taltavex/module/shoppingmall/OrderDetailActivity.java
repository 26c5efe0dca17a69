/*
 * Shows one shop order fetched by the id passed in the launching intent, and offers
 * status-dependent actions on it. initData must run before initNetData, because loadOrderDetail
 * sends the orderId that initData reads. showOrderDetail turns the loaded entity into labels,
 * amounts and visibility, and sets the button captions that onClickButtonRight later branches on.
 * Pay, confirm, cancel and delete each call an HttpMethods endpoint through a ProgressSubscriber.
 * On success they change the local orderDetail status and re-render, or close the screen, and they
 * report the outcome to the caller through the RESULT_CODE constants.
 */
package com.taltavex.module.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.taltavex.R;
import com.taltavex.adapter.CartExpandableAdapter;
import com.taltavex.entity.CartShopEntity;
import com.taltavex.entity.OrderDetailEntity;
import com.taltavex.entity.Preorder;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.paymethod.PayMethodActivity;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.DateUtils;
import com.taltavex.utils.TextSpanUtils;
import com.taltavex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Holds the most recently initialised activity, set in initData and returned by getInstance;
     * it stays null until initData has run.
     */
    private static OrderDetailActivity instance;
    /**
     * 商品列表适配器
     */
    private CartExpandableAdapter productAdapter;

    @Bind(R.id.tv_order_detail_NO)
    TextView tv_order_NO;
    @Bind(R.id.tv_order_detail_staus)
    TextView tv_order_staus;
    @Bind(R.id.ll_settle_addr)
    LinearLayout ll_settle_addr;
    @Bind(R.id.tv_receive_name)
    TextView tv_receive_name;
    @Bind(R.id.tv_receive_mobile)
    TextView tv_receive_mobile;
    @Bind(R.id.tv_receive_address)
    TextView tv_receive_address;
    @Bind(R.id.iv_add_addr)
    ImageView iv_add_addr;
    @Bind(R.id.rl_shuidi_sum)
    RelativeLayout rl_shuidi_sum;
    @Bind(R.id.tv_shuidi_sum)
    TextView tv_shuidi_sum;
    @Bind(R.id.rl_money_sum)
    RelativeLayout rl_money_sum;
    @Bind(R.id.tv_money_sum)
    TextView tv_money_sum;
    @Bind(R.id.tv_freight_sum)
    TextView tv_freight_sum;
    @Bind(R.id.tv_coupon_sum)
    TextView tv_coupon_sum;
    @Bind(R.id.rl_coupon_sum)
    RelativeLayout rl_coupon_sum;
    @Bind(R.id.view_line_shuidi)
    View view_line_shuidi;
    @Bind(R.id.tv_order_detail_shuidi)
    TextView tv_order_detail_shuidi;
    @Bind(R.id.tv_order_detail_money)
    TextView tv_order_detail_money;
    @Bind(R.id.tv_order_detail_time)
    TextView tv_order_detail_time;
    @Bind(R.id.tv_order_money)
    TextView tv_order_money;
    @Bind(R.id.tv_order_shuidi)
    TextView tv_order_shuidi;

    @OnClick(R.id.btn_order_detail_right)
    public void onClickButtonRight() {
        // The button caption set by showOrderDetail acts as the state switch here, so a new
        // caption added there needs a matching branch. orderDetail must already be loaded before
        // the pay branch runs.
        if ("去支付".equals(btn_order_detail_right.getText())) {
            Intent intent = new Intent(OrderDetailActivity.this, PayMethodActivity.class);
            intent.putExtra("TYPE", "200");
            // The raw cast to ArrayList lets the list go through the Serializable putExtra
            // overload; it throws if the entity's list is some other List type at runtime.
            intent.putExtra("PAYWAYS", (ArrayList) orderDetail.getPayWayList());
            intent.putExtra("orderId", orderDetail.getOrderId());
            // hasShuidi reflects the last showOrderDetail call, so the flag sent matches what is
            // currently on screen.
            intent.putExtra("isHasShuidi", hasShuidi ? "1" : "0");
            intent.putExtra("sum_shuidi", orderDetail.getWaterPrice() + "");
            intent.putExtra("totalmoney", orderDetail.getOrderPrice() + "");
            intent.putExtra("walletmoney", orderDetail.getWalletBalance());
            // Empty or null contact fields are sent as "" so the payment screen always receives a
            // non-null string.
            intent.putExtra("receipt_name", TextUtils.isEmpty(orderDetail.getUserName())?"":orderDetail.getUserName());
            intent.putExtra("receipt_moible", TextUtils.isEmpty(orderDetail.getUserMobile())?"":orderDetail.getUserMobile());
            intent.putExtra("receipt_addr", TextUtils.isEmpty(orderDetail.getDetailedAddress())?"":orderDetail.getDetailedAddress());
            // Request code 1000 is what onActivityResult checks to recognise the payment screen's
            // answer.
            startActivityForResult(intent, 1000);
        } else if ("确认收货".equals(btn_order_detail_right.getText())) {
            confirmReceipt();
        } else if ("删除订单".equals(btn_order_detail_right.getText())) {
            deleteOrder();
        }
    }

    @Bind(R.id.btn_order_detail_left)
    Button btn_order_detail_left;
    @OnClick(R.id.btn_order_detail_left)
    public void onClickButtonLeft() {//事件处理函数，这里是点击
        // The left button is made visible only in the unpaid case of showOrderDetail, so in
        // practice a tap here always cancels an unpaid order.
        cancelOrder();
    }

    @Bind(R.id.btn_order_detail_right)
    Button btn_order_detail_right;
    @Bind(R.id.elv_order_detail)
    ExpandableListView elv_order_detail;
    @Bind(R.id.layout_mall_fee)
    LinearLayout layout_mall_fee;
    @Bind(R.id.layout_cleaner_fee)
    LinearLayout layout_cleaner_fee;
    @Bind(R.id.tv_setup_fee)
    TextView tv_setup_fee;
    @Bind(R.id.tv_use_fee)
    TextView tv_use_fee;
    @Bind(R.id.tv_use_time)
    TextView tv_use_time;
    @Bind(R.id.rl_recommend_discount)
    RelativeLayout rl_recommend_discount;
    @Bind(R.id.tv_recommend_discount)
    TextView tv_recommend_discount;

    /**
     * Set by showOrderDetail to true exactly when the order's water price is above 0; it is sent
     * to the payment screen as "1" or "0".
     */
    private boolean hasShuidi;//是否有水滴商品
    /**
     * 存放订单对象
     */
    private OrderDetailEntity orderDetail;
    private String orderId;
    private List<CartShopEntity> cartShops = new ArrayList<>();
    /**
     * The five codes below are passed to setResult so the caller can tell which change happened.
     * The cancel and complete codes also carry the new status in an "order_status" extra.
     */
    public static final int RESULT_CODE_STAUS_CANCLE = 100;    //取消订单状态
    public static final int RESULT_CODE_STAUS_COMPLETE = 101; //确认收货标记
    public static final int RESULT_CODE_STAUS_DELETE = 102; //删除订单
    public static final int RESULT_CODE_FINISH = 103;//关闭页面
    public static final int RESULT_CODE_PAY_COMPLETE = 104;//支付完成

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    public void initData() {
        instance = this;
        setTitle("订单详情");
        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        iv_add_addr.setVisibility(View.GONE);
        elv_order_detail.setDivider(null);
        elv_order_detail.setDividerHeight(0);
        //去掉二级目录自带的分割线(buttonLine)
        elv_order_detail.setChildDivider(null);
    }

    @Override
    public void initNetData() {
        loadOrderDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 999 from request 1000 counts as a successful payment. The status is set
        // locally to "1", which relabels the right button, and the caller gets
        // RESULT_CODE_PAY_COMPLETE; no reload is done.
        if (resultCode == 999 &&requestCode == 1000) {
            orderDetail.setOrderStatus("1");
            showOrderDetail(orderDetail);
            setResult(RESULT_CODE_PAY_COMPLETE);
        }

    }

    /**
     * 删除订单
     */
    private void deleteOrder() {
        // On success the screen closes with RESULT_CODE_STAUS_DELETE, so no re-render happens.
        // onCompleted re-enables the right button that was disabled when the request was sent.
        ProgressSubscriber subscriber = new ProgressSubscriber(this) {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.show(OrderDetailActivity.this, "删除订单成功");
                setResult(RESULT_CODE_STAUS_DELETE);
                finish();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                btn_order_detail_right.setEnabled(true);
            }
        };
        Map<String, Object> p = new HashMap<>();
        p.put("orderId", orderId);
        HttpMethods.getInstance().deleteOrder(subscriber, p);
        addRequest(subscriber);
        // The button is disabled right after the request is handed to HttpMethods, which blocks a
        // second delete while the first is in flight.
        btn_order_detail_right.setEnabled(false);
    }

    /**
     * 确认收货
     */
    private void confirmReceipt() {
        ProgressSubscriber subscriber = new ProgressSubscriber(this) {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.show(OrderDetailActivity.this, "已确认收货");
                // "5" is the completed case in showOrderDetail, so re-rendering turns the right
                // button into the delete action.
                orderDetail.setOrderStatus("5");
                showOrderDetail(orderDetail);
                Intent intent = new Intent();
                intent.putExtra("order_status", "5");
                setResult(RESULT_CODE_STAUS_COMPLETE, intent);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                btn_order_detail_right.setEnabled(true);
            }
        };
        Map<String, Object> p = new HashMap<>();
        p.put("orderId", orderId);
        HttpMethods.getInstance().affirmReceipt(subscriber, p);
        addRequest(subscriber);
        // Same guard as deleteOrder: the right button stays disabled until onCompleted runs.
        btn_order_detail_right.setEnabled(false);
    }

    /**
     * 订单取消
     */
    private void cancelOrder() {
        ProgressSubscriber subscriber = new ProgressSubscriber(this) {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.show(OrderDetailActivity.this, "取消订单成功");
                // "99" is the cancelled case in showOrderDetail. Re-rendering hides the left
                // button and offers delete on the right.
                orderDetail.setOrderStatus("99");
                showOrderDetail(orderDetail);
                Intent intent = new Intent();
                intent.putExtra("order_status", "99");
                setResult(RESULT_CODE_STAUS_CANCLE, intent);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                btn_order_detail_left.setEnabled(true);
            }
        };
        Map<String, Object> p = new HashMap<>();
        p.put("orderId", orderId);
        HttpMethods.getInstance().cancleOrder(subscriber, p);
        // Unlike the other two actions, this one disables the left button, and onCompleted
        // re-enables it.
        btn_order_detail_left.setEnabled(false);
    }

    /**
     * 获取订单详情数据
     */
    private void loadOrderDetail() {
        ProgressSubscriber<OrderDetailEntity> subscriber = new ProgressSubscriber<OrderDetailEntity>(this) {
            @Override
            public void onSuccess(OrderDetailEntity data) {
                onDetailLoaded(data);
            }

            // showOrderDetail works only from its argument, so the entity is rendered first and
            // stored afterwards; the action handlers read it from orderDetail later.
            public void onDetailLoaded(OrderDetailEntity data) {
                showOrderDetail(data);
                orderDetail = data;
            }
        };
        Map<String, Object> p = new HashMap<>();
        p.put("orderId", orderId);
        HttpMethods.getInstance().getOrderDetailInfo(subscriber, p);
    }

    /**
     * 订单详情数据展示
     */
    private void showOrderDetail(OrderDetailEntity data) {
        // Each known status sets the status text and button captions. For example, "0" shows both
        // buttons with "去支付" on the right, and "1" to "3" show only "确认收货". Status "4" hides both
        // buttons, and no case here makes the right button visible again. Any unknown status
        // leaves the buttons as they were.
        switch (data.getOrderStatus()) {//订单状态
            case "0"://未支付
                tv_order_staus.setText("未支付");
                btn_order_detail_right.setText("去支付");
                btn_order_detail_left.setText("取消订单");
                btn_order_detail_left.setVisibility(View.VISIBLE);
                btn_order_detail_left.setEnabled(true);
                btn_order_detail_right.setEnabled(true);
                break;
            case "1"://已付款
                tv_order_staus.setText("已付款");
                btn_order_detail_right.setText("确认收货");
                btn_order_detail_left.setVisibility(View.GONE);
                btn_order_detail_right.setEnabled(true);
                break;
            case "2"://未发货
                tv_order_staus.setText("未发货");
                btn_order_detail_right.setText("确认收货");
                btn_order_detail_left.setVisibility(View.GONE);
                btn_order_detail_right.setEnabled(true);
                break;
            case "3"://已发货
                tv_order_staus.setText("已发货");
                btn_order_detail_right.setText("确认收货");
                btn_order_detail_left.setVisibility(View.GONE);
                btn_order_detail_right.setEnabled(true);
                break;
            case "4":   //支付中
                tv_order_staus.setText("支付中");
                btn_order_detail_right.setVisibility(View.GONE);
                btn_order_detail_left.setVisibility(View.GONE);
                break;
            case "5"://已完成
                tv_order_staus.setText("已完成");
                btn_order_detail_right.setText("删除订单");
                btn_order_detail_left.setVisibility(View.GONE);
                btn_order_detail_right.setEnabled(true);
                break;
            case "99"://已取消
                tv_order_staus.setText("已取消");
                btn_order_detail_right.setText("删除订单");
                btn_order_detail_left.setVisibility(View.GONE);
                btn_order_detail_right.setEnabled(true);
                break;
            default:
                break;
        }
        // The product list is refreshed before the amounts, on every render, including the
        // re-renders after local status changes.
        setupProductList(data);//设置产品列表
        float sum = data.getOrderPrice();   //订单实付金额
        float sum_freight = data.getPostage();  //运费
        //优惠券金额
        float coupontMoney = data.getCouponMoney();

        tv_order_NO.setText(data.getOrderNum());//订单编号设置
        tv_order_detail_shuidi.setText(data.getWaterPrice() + "");
        // The paid amount is formatted to two decimals and drawn with two text sizes, 18 and 14;
        // for example, 12.5 becomes "￥12.50".
        TextSpanUtils.applyDecimalSizes("￥" + String.format("%.2f", sum), tv_order_detail_money, 18, 14);
        tv_order_detail_time.setText(DateUtils.formatMillis("yyyy-MM-dd HH:mm:ss", data.getOrderTime()));
        // The whole contact block is hidden when there is no mobile number; name and address are
        // shown without their own emptiness checks.
        if (TextUtils.isEmpty(data.getUserMobile())) {//如果没有设置 联系人号码
            ll_settle_addr.setVisibility(View.GONE);
        } else {
            tv_receive_name.setText(data.getUserName());
            tv_receive_mobile.setText(data.getUserMobile());
            tv_receive_address.setText(data.getDetailedAddress());
        }
        // One test on the water price drives the flag and all four water-related views. For
        // example, a water price of 0 hides them all and sets hasShuidi to false.
        if (data.getWaterPrice() > 0) {
            hasShuidi = true;
            rl_shuidi_sum.setVisibility(View.VISIBLE);
            tv_order_shuidi.setVisibility(View.VISIBLE);
            tv_order_detail_shuidi.setVisibility(View.VISIBLE);

            view_line_shuidi.setVisibility(View.VISIBLE);
        } else {
            hasShuidi = false;
            rl_shuidi_sum.setVisibility(View.GONE);
            tv_order_shuidi.setVisibility(View.GONE);
            tv_order_detail_shuidi.setVisibility(View.GONE);

            view_line_shuidi.setVisibility(View.GONE);
        }
        // The preorder JSON is parsed on every render, but its values are read only in the order
        // type "13" branch.
        Preorder preorder = new Gson().fromJson(data.getPreorderInfo(), Preorder.class);
        if("13".equals(data.getOrderFromType())){
            layout_cleaner_fee.setVisibility(View.VISIBLE);
            TextSpanUtils.applyDecimalSizes("￥" + String.format("%.2f", preorder.getPlainFee()), tv_setup_fee, 15, 12);
            setAmountColor(tv_setup_fee, preorder.getPlainFee() > 0);
            TextSpanUtils.applyDecimalSizes("￥" + String.format("%.2f", preorder.getUseFee()), tv_use_fee, 15, 12);
            setAmountColor(tv_use_fee, preorder.getUseFee() > 0);
            // The discount row shows plainFee minus the paid price. For example, a plainFee of 100
            // and a paid price of 80 give "-￥20.00" in red.
            float recomandMoney = preorder.getPlainFee()-data.getOrderPrice();
            TextSpanUtils.applyDecimalSizes("-￥" + String.format("%.2f", recomandMoney), tv_recommend_discount, 15, 12);
            setAmountColor(tv_recommend_discount, recomandMoney > 0);

            //hide the recommend discount row when there is no discount
            if (preorder.getDiscount() == 1.0f){
                rl_recommend_discount.setVisibility(View.GONE);
            }
        }else{
            layout_mall_fee.setVisibility(View.VISIBLE);
            // The goods total is rebuilt by removing freight from the paid amount and adding back
            // the coupon. For example, 95 paid, 10 freight and 5 coupon give 90.00.
            float moneySum = sum - sum_freight + coupontMoney;
            TextSpanUtils.applyDecimalSizes("￥" + String.format("%.2f", moneySum), tv_money_sum, 15, 12);
            setAmountColor(tv_money_sum, moneySum > 0);
            tv_shuidi_sum.setText(data.getWaterPrice() + "水币");
            setAmountColor(tv_shuidi_sum, data.getWaterPrice() > 0);
            TextSpanUtils.applyDecimalSizes("￥" + String.format("%.2f", sum_freight), tv_freight_sum, 15, 12);
            setAmountColor(tv_freight_sum, sum_freight > 0);
            TextSpanUtils.applyDecimalSizes("￥" + String.format("%.2f", coupontMoney), tv_coupon_sum, 15, 12);
            setAmountColor(tv_coupon_sum, coupontMoney > 0);

            // The coupon row is shown or hidden together with the goods total, based on moneySum
            // and not on the coupon amount itself.
            if (moneySum > 0) {
                rl_money_sum.setVisibility(View.VISIBLE);
                rl_coupon_sum.setVisibility(View.VISIBLE);

                tv_order_money.setVisibility(View.VISIBLE);
                tv_order_detail_money.setVisibility(View.VISIBLE);
            } else {
                rl_money_sum.setVisibility(View.GONE);
                rl_coupon_sum.setVisibility(View.GONE);
            }

            // A positive freight shows the paid amount even when moneySum is 0 or less; neither
            // branch here hides those two views.
            if (sum_freight > 0) {
                tv_order_money.setVisibility(View.VISIBLE);
                tv_order_detail_money.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置订单详情列表数据
     */
    private void setupProductList(OrderDetailEntity data) {
        // The adapter is built once from the first product list. Later calls only notify it, so it
        // keeps showing the list object it was created with.
        if (productAdapter == null) {//如果没有列表适配器则创建列表适配器并为列表设置适配器
            productAdapter = new CartExpandableAdapter(this, data.getProductList(), false);
            elv_order_detail.setAdapter(productAdapter);
        } else {
            productAdapter.notifyDataSetChanged();
        }
        //展开所有分组
        for (int i = 0; i < data.getProductList().size(); i++) {
            elv_order_detail.expandGroup(i);
        }
    }

    /**
     * 设置价格显示颜色
     */
    private void setAmountColor(TextView tv, boolean flag) {
        // Amounts above zero are drawn in red_mall and all others in bg_moikit_top, so for example
        // a 0.00 freight stays in the second colour.
        if (flag) {
            tv.setTextColor(ContextCompat.getColor(this, R.color.red_mall));
        } else {
            tv.setTextColor(ContextCompat.getColor(this, R.color.bg_moikit_top));
        }
    }

    /**
     * Returns null until some instance has run initData, and afterwards the last activity that did
     * so, even after it has finished.
     */
    public static OrderDetailActivity getInstance(){
        return instance;
    }
}

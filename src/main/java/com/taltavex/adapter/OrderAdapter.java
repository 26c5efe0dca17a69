/*
 * Lists orders with category, time, picture, order number, price, water-drop value, a status label
 * and up to two action buttons. Holders come only from createHolder, so the cast in
 * onBindViewHolder holds. bindHolder fills the fixed fields first, then shows or hides the
 * water-drop row from the pay type, and finally sets the label and buttons from the status code.
 * replaceData and addData change the inherited list in place and redraw every row.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.entity.OrderEntity;
import com.taltavex.utils.DateUtils;
import com.taltavex.utils.TextSpanUtils;

import java.util.List;

public class OrderAdapter extends BaseRecyclerAdapter<OrderEntity, RecyclerView.ViewHolder> {

    /**
     * Recomputed at the start of each row's binding and read straight away, so it carries nothing
     * from one row to the next.
     */
    private boolean showWaterBill;

    public OrderAdapter(Context context, List data) {
        super(context, data);
    }

    /**
     * Clears and refills the existing list; a null argument changes nothing.
     */
    public void replaceData(List<OrderEntity> data) {
        if (data != null) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends and redraws all rows; null is ignored.
     */
    public void addData(List<OrderEntity> data) {
        if (data != null) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders here.
        bindHolder((OrderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public OrderViewHolder createHolder(ViewGroup parent, int viewType) {
        //订单
        View view = View.inflate(context, R.layout.item_order_list, null);
        return new OrderViewHolder(view);
    }

    public void bindHolder(OrderViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        OrderEntity entity = data.get(position);
        holder.categoryView.setText(entity.getCategoryName());
        // Order time is taken as milliseconds and shown as year-month-day hour:minute:second.
        holder.timeView.setText(DateUtils.formatMillis("yyyy-MM-dd HH:mm:ss", entity.getOrderTime()));
        holder.iconView.setImageURI(Uri.parse(entity.getProductHeadPic()));
        holder.orderNoView.setText(entity.getOrderNum());
        // The price is fixed to two decimals, e.g. 12.5 becomes "￥12.50"; the sizes 14 and 11 go
        // to TextSpanUtils with the whole string.
        TextSpanUtils.applyDecimalSizes("￥" + String.format("%.2f", entity.getOrderPrice()), holder.moneyView, 14, 11);
        // Shown by string concatenation, so the value gets no rounding or unit added.
        holder.shuidiView.setText(entity.getWaterPrice() + "");

        // Every pay type other than "1", null included, shows the water-drop row; only "1" hides
        // it.
        showWaterBill = !"1".equals(entity.getOrderPayType());

        // Both rows get a visibility on every bind, so a recycled row never keeps an old state;
        // the money row is visible either way and only the water-drop row changes.
        if (showWaterBill) {
            //显示水滴
            holder.moneyLayout.setVisibility(View.VISIBLE);
            holder.shuidiLayout.setVisibility(View.VISIBLE);
        } else {
            //隐藏水滴
            holder.moneyLayout.setVisibility(View.VISIBLE);
            holder.shuidiLayout.setVisibility(View.GONE);
        }

        // Codes "1", "2" and "3" offer confirm-receipt on the red button alone; "0" shows pay and
        // cancel; "4" hides both buttons; "5" and "99" offer delete. The gray button's text is set
        // only for "0", the sole status that shows it. An unknown code matches no case and leaves
        // the recycled row's label and buttons unchanged.
        switch (entity.getOrderStatus()) {
            case "0":
                holder.stateView.setText("未支付");
                holder.redButton.setText("去支付");
                holder.grayButton.setText("取消订单");
                holder.redButton.setVisibility(View.VISIBLE);
                holder.grayButton.setVisibility(View.VISIBLE);
                break;

            case "1":
                holder.stateView.setText("已付款");
                holder.redButton.setText("确认收货");
                holder.grayButton.setVisibility(View.GONE);
                holder.redButton.setVisibility(View.VISIBLE);
                break;

            case "2":
                holder.stateView.setText("未发货");
                holder.redButton.setText("确认收货");
                holder.grayButton.setVisibility(View.GONE);
                holder.redButton.setVisibility(View.VISIBLE);
                break;

            case "3":
                holder.stateView.setText("已发货");
                holder.redButton.setText("确认收货");
                holder.redButton.setVisibility(View.VISIBLE);
                holder.grayButton.setVisibility(View.GONE);
                break;

            case "4":
                holder.stateView.setText("支付中");
                holder.redButton.setText("删除订单");
                holder.redButton.setVisibility(View.GONE);
                holder.grayButton.setVisibility(View.GONE);
                break;

            case "5":
                holder.stateView.setText("已完成");
                holder.redButton.setText("删除订单");
                holder.redButton.setVisibility(View.VISIBLE);
                holder.grayButton.setVisibility(View.GONE);
                break;

            case "99":
                holder.stateView.setText("已取消");
                holder.redButton.setText("删除订单");
                holder.grayButton.setVisibility(View.GONE);
                holder.redButton.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Looks up each child view once when the row is created, so binding only reads these fields.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {

        /**
         * 类别
         */
        private TextView categoryView;
        /**
         * 时间
         */
        private TextView timeView;
        /**
         * 图标
         */
        private SimpleDraweeView iconView;
        /**
         * 订单号
         */
        private TextView orderNoView;

        /**
         * 金额布局
         */
        private RelativeLayout moneyLayout;
        /**
         * 水滴布局
         */
        private RelativeLayout shuidiLayout;
        /**
         * 金额
         */
        private TextView moneyView;
        /**
         * 水滴值
         */
        private TextView shuidiView;

        /**
         * 订单状态
         */
        private TextView stateView;
        /**
         * 红色按钮
         */
        private Button redButton;
        /**
         * 灰色按钮
         */
        private Button grayButton;


        public OrderViewHolder(View view) {
            super(view);
            categoryView = (TextView) view.findViewById(R.id.tv_order_category);
            timeView = (TextView) view.findViewById(R.id.tv_order_time);
            iconView = (SimpleDraweeView) view.findViewById(R.id.drawee_order_icon);
            orderNoView = (TextView) view.findViewById(R.id.tv_order_NO);
            moneyLayout = (RelativeLayout) view.findViewById(R.id.rl_order_money);
            shuidiLayout = (RelativeLayout) view.findViewById(R.id.rl_order_shuidi);
            moneyView = (TextView) view.findViewById(R.id.tv_order_money);
            shuidiView = (TextView) view.findViewById(R.id.tv_order_shuidi);
            stateView = (TextView) view.findViewById(R.id.tv_order_state);
            redButton = (Button) view.findViewById(R.id.btn_order_red);
            grayButton = (Button) view.findViewById(R.id.btn_order_gray);
        }
    }
}

/*
 * Shows coupons in a RecyclerView, one row layout per coupon, with text, background image and
 * overlay chosen from the coupon's type and from the adapter-wide expired flag. onCreateViewHolder
 * builds a CouponViewHolder and onBindViewHolder casts back to it, so only holders from
 * createHolder may reach bindHolder. replaceData and addData edit the inherited data list in place
 * and then redraw every row. bindHolder formats amounts through truncateMoney and ends with
 * updateExpiredState, which swaps the amount and range texts for the used/expired marker when the
 * list holds expired coupons.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.entity.CouponEntity;
import com.taltavex.utils.TextSpanUtils;

import java.util.List;

public class CouponAdapter extends BaseRecyclerAdapter<CouponEntity, RecyclerView.ViewHolder> {

    /**
     * Fixed at construction and applied to every row: it picks the greyed background images,
     * suppresses the days-left hint and decides the final visibilities in updateExpiredState.
     */
    private boolean expired;

    public CouponAdapter(Context context, List<CouponEntity> data, boolean expired) {
        super(context, data);
        this.expired = expired;
    }

    /**
     * Clears and refills the existing list instead of swapping the reference; a null argument
     * leaves both the list and the display unchanged.
     */
    public void replaceData(List<CouponEntity> data) {
        if (data != null) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the end and redraws every row rather than notifying a range; null is ignored.
     */
    public void addData(List<CouponEntity> data) {
        if (data != null) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders for this adapter.
        bindHolder((CouponViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CouponViewHolder createHolder(ViewGroup parent, int viewType) {
        //优惠券
        View view = View.inflate(context, R.layout.item_my_coupon, null);
        return new CouponViewHolder(view);
    }

    public void bindHolder(CouponViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        CouponEntity entity = data.get(position);

        holder.startTimeView.setText(entity.getCouponStartTime());
        holder.endTimeView.setText(entity.getCouponEndTime());
        holder.categoryView.setText(entity.getCouponName());

        // Only type codes "1", "2" and "3" are handled; any other code leaves discountView,
        // maxView and the background as the recycled holder last showed them.
        switch (entity.getCouponType()) {
            case "1":
                //代金券
                TextSpanUtils.applyOptionalDecimalSizes(truncateMoney(entity.getReduceMoney()) + "￥", holder.discountView, 50, 25);
                holder.maxView.setText("抵用现金不找零");
                //根据过期状态改变代金券的背景
                holder.couponLayout.setBackgroundResource(expired ? R.mipmap.expired_coupon_voucher : R.mipmap.coupon_voucher);
                break;
            case "2":
                // 订单满xx元立减
                TextSpanUtils.applyOptionalDecimalSizes(truncateMoney(entity.getReduceMoney()) + "￥", holder.discountView, 50, 25);
                // Full-cut coupons show the threshold from fullMoney as given, without passing it
                // through truncateMoney.
                holder.maxView.setText("订单满" + entity.getFullMoney() + "元立减");
                holder.couponLayout.setBackgroundResource(expired ? R.mipmap.expired_coupon_full_cut : R.mipmap.coupon_full_cut);
                break;
            case "3":
                // The discount is scaled by ten before formatting: 0.85 gives 8.5 and shows
                // "8.5折", while 0.8 gives 8.0, which truncateMoney shortens to "8折".
                TextSpanUtils.applyOptionalDecimalSizes(truncateMoney(entity.getDiscount() * 10.0) + "折", holder.discountView, 50, 25);
                // For discount coupons the fullMoney value fills the maximum-deduction text.
                holder.maxView.setText("最高抵扣" + entity.getFullMoney() + "元");
                holder.couponLayout.setBackgroundResource(expired ? R.mipmap.expired_coupon_discount : R.mipmap.coupon_discount);
                break;
        }
        holder.rangeView.setText(entity.getCouponDesc());
        // Hidden first so a recycled row never keeps the hint from an earlier binding.
        holder.expiredView.setVisibility(View.GONE);
        //三天内到期时显示剩余天数
        if (!expired && entity.getDeadday() >= 0 && entity.getDeadday() < 4) {
            // Values 0 through 3 qualify, so 3 shows "还有3天过期" while 4 or any negative value shows
            // nothing.
            holder.expiredView.setText("还有" + entity.getDeadday() + "天过期");
            holder.expiredView.setVisibility(View.VISIBLE);
        }
        // Status 1 and status 2 each pick a fixed bundled image by resource URI; any other status
        // leaves expiredImage with whatever it showed before.
        Uri uri = null;
        if (entity.getCouponStatus() == 1) {
            uri = Uri.parse("res://com.taltavex/2130903210");
        } else if (entity.getCouponStatus() == 2) {
            uri = Uri.parse("res://com.taltavex/2130903328");
        }
        if (uri != null) {
            holder.expiredImage.setImageURI(uri);
        }
        // Runs last so its visibility choices win over everything set above, whatever the coupon
        // type.
        updateExpiredState(expired, holder);

    }


    //保留一位小数，小数位为0时只保留整数
    private String truncateMoney(double money) {
        // Zero and negative amounts give an empty string, so the row shows only the suffix sign.
        if (money <= 0) {
            return "";
        }
        // Works on the double's string form and cuts rather than rounds: 12.35 becomes "12.3",
        // 12.0 becomes "12", and 12.05 becomes "12" because only the first decimal digit is
        // checked.
        String s = money + "";
        int idx = s.indexOf(".");
        if (idx != -1) {
            if (s.substring(idx + 1, idx + 2).equals("0")) {
                s = s.substring(0, idx);
            } else {
                s = s.substring(0, idx + 2);
            }
        }
        return s;
    }

    /**
     * Every view is set in both states, so the result depends only on the flag and never on an
     * earlier binding of a recycled holder.
     */
    private void updateExpiredState(boolean expired, CouponViewHolder holder) {
        holder.expiredImage.setVisibility(expired ? View.VISIBLE : View.GONE);
        holder.discountView.setVisibility(expired ? View.GONE : View.VISIBLE);
        holder.rangeView.setVisibility(expired ? View.GONE : View.VISIBLE);
    }

    /**
     * Looks up each child view once when the row is created, so binding only reads these fields.
     */
    public class CouponViewHolder extends RecyclerView.ViewHolder {

        /**
         * 优惠券类别
         */
        private TextView categoryView;
        /**
         * 开始时间
         */
        private TextView startTimeView;
        /**
         * 结束时间
         */
        private TextView endTimeView;
        /**
         * 优惠券背景
         */
        private LinearLayout couponLayout;
        /**
         * 有效期
         */
        private LinearLayout validityLayout;
        /**
         * 优惠金额或折扣
         */
        private TextView discountView;
        /**
         * 最高抵扣
         */
        private TextView maxView;
        /**
         * 适用范围
         */
        private TextView rangeView;
        /**
         * 即将过期提示
         */
        private TextView expiredView;
        /**
         * 已使用或已过期标记
         */
        private SimpleDraweeView expiredImage;

        public CouponViewHolder(View view) {
            super(view);
            categoryView = (TextView) view.findViewById(R.id.tv_coupon_category);
            startTimeView = (TextView) view.findViewById(R.id.tv_coupon_start_time);
            endTimeView = (TextView) view.findViewById(R.id.tv_coupon_end_time);
            couponLayout = (LinearLayout) view.findViewById(R.id.ll_coupon);
            validityLayout = (LinearLayout) view.findViewById(R.id.ll_coupon_validity);
            discountView = (TextView) view.findViewById(R.id.tv_coupon_discount);
            maxView = (TextView) view.findViewById(R.id.tv_coupon_max);
            rangeView = (TextView) view.findViewById(R.id.tv_coupon_range);
            expiredView = (TextView) view.findViewById(R.id.tv_expired_date);
            expiredImage = (com.facebook.drawee.view.SimpleDraweeView) view.findViewById(R.id.drawee_expired_used);
        }
    }
}

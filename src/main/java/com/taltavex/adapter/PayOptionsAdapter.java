/*
 * Lists payment options, each with a bank image, name, description and a check box that mirrors
 * the entity's checked flag. Holders come only from createHolder, so the cast in onBindViewHolder
 * holds. The highlightPrice flag, fixed at construction, tints every description red. No method
 * here edits the list after construction.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.entity.PayOptionsEntity;

import java.util.List;

public class PayOptionsAdapter extends BaseRecyclerAdapter<PayOptionsEntity, RecyclerView.ViewHolder> {


    /**
     * When true, every description is tinted; when false no color is ever set, so the layout's own
     * color stays.
     */
    private boolean highlightPrice;

    public PayOptionsAdapter(Context context, List<PayOptionsEntity> data, boolean highlightPrice) {
        super(context, data);
        this.highlightPrice = highlightPrice;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders here.
        bindHolder((PayOptionsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PayOptionsViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the layout's size parameters are kept.
        View view = inflater.inflate(R.layout.item_pay_options, parent, false);
        return new PayOptionsViewHolder(view);
    }

    public void bindHolder(PayOptionsViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Prefixing "" turns a null value into the text "null"; for the image, a null URL becomes
        // the URI string "null".
        holder.bankImage.setImageURI(Uri.parse("" + data.get(position).getBankImageUrl()));
        holder.bankName.setText("" + data.get(position).getBankName());
        holder.bankDesc.setText("" + data.get(position).getBankDesc());
        // The check state is set on every bind, so a recycled box never keeps an old tick.
        holder.checkBox.setChecked(data.get(position).isChecked());
        // TextUtils.equals tolerates null: "1" hides the box, and any other value, null included,
        // shows it.
        if (TextUtils.equals("1", data.get(position).isUse())) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        if (highlightPrice) {
            holder.bankDesc.setTextColor(ContextCompat.getColor(context, R.color.red_mall));
        }
    }

    public class PayOptionsViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView bankImage;
        TextView bankName;
        TextView bankDesc;
        CheckBox checkBox;

        public PayOptionsViewHolder(View view) {
            super(view);
            bankImage = (SimpleDraweeView) view.findViewById(R.id.item_pay_options_bankImage);
            bankName = (TextView) view.findViewById(R.id.item_pay_options_bankname);
            bankDesc = (TextView) view.findViewById(R.id.item_pay_options_bankdesc);
            checkBox = (CheckBox) view.findViewById(R.id.item_pay_options_check);
        }
    }
}

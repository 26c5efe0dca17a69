/*
 * Shows a shopping cart as an expandable list: each group is a shop entity from the groups list,
 * and each child is a ProductEntity from that shop's cart list. getGroupView and getChildView
 * reuse rows through holder objects kept as view tags, then the bind methods fill each row from
 * the shared groups list and the editable flag. Each tappable view carries its group index, and on
 * product rows its child index too, under tag keys; onClick reads them back and calls the
 * CartActionListener, which makes all changes to the cart. Rows only show those changes when the
 * list redraws them, for example after notifyDataSetChanged.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.entity.CartShopEntity;
import com.taltavex.entity.ProductEntity;
import com.taltavex.utils.TextSpanUtils;

import java.util.List;

/**
 * 购物车Adapter
 */
public class CartExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    /**
     * Held by reference, so changes the caller makes to this same list appear on the next redraw;
     * its size is the group count.
     */
    private List<CartShopEntity> groups;
    private Context context;
    /**
     * Fixed at construction; when false, the check boxes and the shop edit toggle are hidden, so
     * they can't be tapped.
     */
    private final boolean editable;
    /**
     * Must be set through setOnCartListener before any tap, since onClick calls it without
     * checking for null.
     */
    private CartActionListener listener;

    public void setOnCartListener(CartActionListener listener) {
        this.listener = listener;
    }

    public CartExpandableAdapter(Context context, List<CartShopEntity> groups, boolean editable) {
        this.context = context;
        this.groups = groups;
        this.editable = editable;

    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty cart list gives a shop group with no product rows.
        return groups.get(groupPosition).getCartList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getCartList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list can't follow a row
        // across inserts or removals.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CartShopHolder holder;
        // A new row is inflated and its views looked up once; a reused row gets its holder back
        // from the tag, so binding has to reset every view state it may change.
        if (convertView == null){
            holder = new CartShopHolder();
            convertView = View.inflate(context, R.layout.item_mall_cart, null);
            findShopViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CartShopHolder) convertView.getTag();
        }
        bindShopView(holder, convertView,groupPosition);
        return convertView;
    }

    /**
     * Sets visibility from editable first, then the check state, the name and the toggle label
     * from the group: "完成" (done) while the shop is in edit mode, "编辑" (edit) otherwise.
     */
    private void bindShopView(CartShopHolder holder, View view, int groupPosition) {
        if (editable) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.editView.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.editView.setVisibility(View.GONE);
        }
        CartShopEntity entity = groups.get(groupPosition);
        holder.checkBox.setChecked(entity.isGroupCheck());
        holder.nameView.setText(entity.getName());
        if (entity.isGroupEdit()) {
            holder.editView.setText("完成");
        } else {
            holder.editView.setText("编辑");
        }
        // The index is stored again on every bind because a reused row may now show a different
        // shop.
        holder.checkBox.setTag(R.integer.tag_group, groupPosition);
        holder.checkBox.setOnClickListener(this);
        holder.editView.setTag(R.integer.tag_group, groupPosition);
        holder.editView.setOnClickListener(this);
        holder.container.setTag(R.integer.tag_group, groupPosition);
        holder.container.setOnClickListener(this);
    }

    private void findShopViews(CartShopHolder holder, View view) {
        holder.checkBox = (CheckBox) view.findViewById(R.id.cb_cart_shop);
        holder.nameView = (TextView) view.findViewById(R.id.tv_cart_shop_name);
        holder.editView = (TextView) view.findViewById(R.id.tv_card_shop_edit);
        holder.container = (LinearLayout) view.findViewById(R.id.ll_cart_shop);
        holder.divider = view.findViewById(R.id.divider_group);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CartProductHolder holder;
        if (convertView == null){
            holder = new CartProductHolder();
            convertView = View.inflate(context, R.layout.item_mall_shop, null);
            findProductViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CartProductHolder) convertView.getTag();
        }
        bindProductView(holder, convertView, groupPosition, childPosition);

        return convertView;
    }

    /**
     * Works in a fixed order: divider, check box, edit or info panel, then product text, then the
     * indices on each button. The panel choice follows the parent shop's isGroupEdit flag, so
     * toggling one shop switches all its product rows at once.
     */
    private void bindProductView(CartProductHolder holder, View view, int groupPosition, int childPosition) {
        // The last product hides its divider: with 3 products, child 2 has none and children 0 and
        // 1 show one. Both branches set visibility because rows are reused.
        if (childPosition == groups.get(groupPosition).getCartList().size() - 1){
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        if (editable) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        if (groups.get(groupPosition).isGroupEdit()) {
            holder.editLayout.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.GONE);
        } else {
            holder.editLayout.setVisibility(View.GONE);
            holder.infoLayout.setVisibility(View.VISIBLE);
        }
        // The cast assumes every item in a shop's cart list is a ProductEntity.
        ProductEntity entity = (ProductEntity) groups.get(groupPosition).getCartList().get(childPosition);
        holder.checkBox.setChecked(entity.isChildCheck());
        holder.nameView.setText(entity.getProductName());
        // 支付类型: "1" 现金, "2" 现金 + 水币, "3" 水币
        switch (entity.getPayType()) {
            // Cash and mixed payment both show the price to two decimals, e.g. 12.5 becomes "金额:
            // 12.50", passed to applyDecimalSizes with sizes 12 and 10. A pay type other than "1"
            // to "3" matches no case, and these three views keep their earlier text.
            case "1":
                TextSpanUtils.applyDecimalSizes("金额: " + String.format("%.2f", entity.getPrice()),
                        holder.priceView,12, 10);
                // Cleared because a reused row may still show a water-coin amount from a
                // mixed-payment product.
                holder.shuidiView.setText("");
                holder.payTypeView.setText("支付方式: 现金");
                break;
            case "2":
                TextSpanUtils.applyDecimalSizes("金额: " + String.format("%.2f", entity.getPrice()),
                        holder.priceView,12, 10);
                holder.shuidiView.setText(" + 水币: " + entity.getWaterPrice());
                holder.payTypeView.setText("支付方式: 现金 + 水币");
                break;
            case "3":
                // Water-coin only: no cash amount, so the water price goes into priceView as plain
                // text.
                holder.priceView.setText("水币: " + entity.getWaterPrice());
                holder.shuidiView.setText("");
                holder.payTypeView.setText("支付方式: 水币");
                break;
        }
        // The same quantity fills the info panel count and the edit panel counter, so whichever
        // panel is visible agrees.
        holder.numView.setText(entity.getProductNum() + "");
        holder.purchaseNumView.setText(entity.getProductNum() + "");
        // The picture is only set when a URL is present; otherwise a reused row keeps its previous
        // picture.
        if (!TextUtils.isEmpty(entity.getProductHeadPic()))
            holder.image.setImageURI(Uri.parse(entity.getProductHeadPic()));
        // Both indices are stored so onClick can tell which product in which shop was tapped.
        holder.checkBox.setTag(R.integer.tag_group, groupPosition);
        holder.checkBox.setTag(R.integer.tag_child, childPosition);
        holder.checkBox.setOnClickListener(this);
        holder.addButton.setTag(R.integer.tag_group, groupPosition);
        holder.addButton.setTag(R.integer.tag_child, childPosition);
        holder.addButton.setOnClickListener(this);
        holder.reduceButton.setTag(R.integer.tag_group, groupPosition);
        holder.reduceButton.setTag(R.integer.tag_child, childPosition);
        holder.reduceButton.setOnClickListener(this);
        holder.deleteView.setTag(R.integer.tag_group, groupPosition);
        holder.deleteView.setTag(R.integer.tag_child, childPosition);
        holder.deleteView.setOnClickListener(this);
    }

    private void findProductViews(CartProductHolder holder, View view) {
        holder.checkBox = (CheckBox) view.findViewById(R.id.cb_cart_product);
        holder.image = (SimpleDraweeView) view.findViewById(R.id.drawee_mall_cart_product);
        holder.nameView = (TextView) view.findViewById(R.id.tv_mall_cart_product_name);
        holder.payTypeView = (TextView) view.findViewById(R.id.tv_mall_cart_product_pay);
        holder.priceView = (TextView) view.findViewById(R.id.tv_mall_cart_price);
        holder.shuidiView = (TextView) view.findViewById(R.id.tv_mall_cart_add_shuidi);
        holder.numView = (TextView)view.findViewById(R.id.tv_cart_product_num);
        holder.reduceButton = (ImageView) view.findViewById(R.id.iv_cart_purchase_num_reduce);
        holder.addButton = (ImageView) view.findViewById(R.id.iv_cart_purchase_num_add);
        holder.purchaseNumView = (TextView) view.findViewById(R.id.tv_cart_purchase_num);
        holder.deleteView = (TextView) view.findViewById(R.id.tv_mall_cart_delete);
        holder.infoLayout = (LinearLayout) view.findViewById(R.id.ll_cart_shop_info);
        holder.editLayout = (LinearLayout) view.findViewById(R.id.ll_cart_shop_edit);
        holder.divider = view.findViewById(R.id.line_cart_product);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Product rows are not selectable; taps reach code only through the click listeners set
        // while binding.
        return false;
    }

    /**
     * Caches the shop row's views so findViewById runs once per inflated row.
     */
    private class CartShopHolder {
        CheckBox checkBox;
        TextView editView;
        TextView nameView;
        LinearLayout container;
        View divider;
    }

    private class CartProductHolder {
        CheckBox checkBox;
        SimpleDraweeView image;
        TextView nameView;
        TextView payTypeView;
        TextView priceView;
        TextView shuidiView;
        TextView numView;
        ImageView reduceButton;
        ImageView addButton;
        TextView purchaseNumView;
        TextView deleteView;
        LinearLayout infoLayout;
        LinearLayout editLayout;
        View divider;
    }

    /**
     * Callbacks for cart actions; the adapter itself changes no data. onClick here calls only
     * groupCheck, groupEdit, childCheck, childReduce, childIncrease and childDelete.
     */
    public interface CartActionListener {
        void groupCheck(int groupPosition);
        void groupEdit(int groupPosition);
        void groupClick();

        void childCheck(int groupPosition, int childPosition);
        void childIncrease(int groupPosition, int childPosition);
        void childReduce(int groupPosition, int childPosition);
        void childDelete(int groupPosition, int childPosition);
        void childEdit();
        void childClick();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id and unboxes the stored indices; the casts rely on the
        // bind methods having tagged that same view, which they do for each id listed. Other ids
        // fall through with no callback.
        switch (view.getId()) {
            case R.id.cb_cart_shop:
                listener.groupCheck((int)view.getTag(R.integer.tag_group));
                break;
            case R.id.tv_card_shop_edit:
                listener.groupEdit((int)view.getTag(R.integer.tag_group));
                break;
            case R.id.cb_cart_product:
                listener.childCheck((int)view.getTag(R.integer.tag_group), (int)view.getTag(R.integer.tag_child));
                break;
            case R.id.iv_cart_purchase_num_reduce:
                listener.childReduce((int)view.getTag(R.integer.tag_group),(int)view.getTag(R.integer.tag_child));
                break;
            case R.id.iv_cart_purchase_num_add:
                listener.childIncrease((int)view.getTag(R.integer.tag_group), (int)view.getTag(R.integer.tag_child));
                break;
            case R.id.tv_mall_cart_delete:
                listener.childDelete((int)view.getTag(R.integer.tag_group), (int)view.getTag(R.integer.tag_child));
                break;
        }
    }
}

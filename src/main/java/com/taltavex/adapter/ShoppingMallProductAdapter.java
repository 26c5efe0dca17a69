/*
 * Lists products in the mall row layout shared with categories, showing picture, name, short
 * description, a sale price and, when present, a struck-through original price. Each bind first
 * resets the price text to "0.00" and hides the original price, then walks the product's price
 * list to fill them. setItems and appendItems replace or extend the shared data list and redraw
 * all rows, ignoring null.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.entity.Price;
import com.taltavex.entity.ProductEntity;
import com.taltavex.utils.TextSpanUtils;

import java.util.List;

public class ShoppingMallProductAdapter extends BaseRecyclerAdapter<ProductEntity, ShoppingMallProductAdapter.ProductHolder> {
    public ShoppingMallProductAdapter(Context context, List data) {
        super(context, data);
    }

    /**
     * Clear then addAll keeps the same list object in place.
     */
    public void setItems(List<ProductEntity> entityList){
        if (entityList != null){
            data.clear();
            data.addAll(entityList);
            notifyDataSetChanged();
        }
    }

    public void appendItems(List<ProductEntity> entityList){
        if (entityList != null) {
            data.addAll(entityList);
            notifyDataSetChanged();
        }
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_shopping_mall_list, null);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ProductEntity entity = (ProductEntity) data.get(position);
        // A null picture leaves a reused row showing the previous product's image.
        if (entity.getProductHeadPic() !=null)
            holder.image.setImageURI(Uri.parse(entity.getProductHeadPic()));
        holder.nameView.setText(entity.getProductName());
        holder.descView.setText(entity.getProductSmallDesc());
        // Resets come first because rows are reused; without them a product with no matching price
        // type would show the previous product's prices.
        TextSpanUtils.applyDefaultSizes("0.00", holder.priceView);
        holder.originalPriceView.setVisibility(View.GONE);
        // 价格类型 1、2 显示为售价, 4 显示为原价
        for (Price price : entity.getPriceList()){
            // Later entries overwrite earlier ones, and types other than 1, 2 and 4 are ignored.
            // For example, [type 1: 20, type 2: 18, type 4: 25] shows "18.00" and a struck
            // "25.00元".
            if (price.getPriceType() == 1
                    || price.getPriceType() == 2) {
                TextSpanUtils.applyDefaultSizes(String.format("%.2f", price.getPrice()),
                        holder.priceView);
            } else if (price.getPriceType() == 4) {
                // The original price carries its unit inside the string, while the sale price
                // relies on unitView for "元".
                TextSpanUtils.applyStrikethrough(String.format("%.2f", price.getPrice()) + "元",
                        holder.originalPriceView, 14, 8);
                holder.originalPriceView.setVisibility(View.VISIBLE);
            }
        }
        holder.unitView.setText("元");
    }

    public class ProductHolder extends RecyclerView.ViewHolder{
        private SimpleDraweeView image;
        private TextView nameView;
        private TextView descView;
        private TextView priceView;
        private TextView originalPriceView;
        private TextView unitView;

        public ProductHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.drawee_mall_category);
            nameView = (TextView) itemView.findViewById(R.id.tv_mall_category);
            descView = (TextView) itemView.findViewById(R.id.tv_mall_category_desc);
            priceView = (TextView) itemView.findViewById(R.id.tv_mall_category_money);
            originalPriceView = (TextView) itemView.findViewById(R.id.tv_price_original);
            unitView = (TextView) itemView.findViewById(R.id.tv_mall_category_unit);
        }
    }
}

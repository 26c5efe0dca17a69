/*
 * Lists mall categories with picture, name, description and a starting price followed by "元起"
 * (yuan and up). setItems replaces the contents of the shared data list and appendItems adds to
 * it; both skip null input and redraw every row. The row layout is the same one
 * ShoppingMallProductAdapter uses.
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
import com.taltavex.entity.MallCategoryEntity;
import com.taltavex.utils.TextSpanUtils;

import java.util.List;

public class ShoppingMallCategoryAdapter extends BaseRecyclerAdapter<MallCategoryEntity, ShoppingMallCategoryAdapter.CategoryHolder> {
    public ShoppingMallCategoryAdapter(Context context, List data) {
        super(context, data);
    }

    /**
     * Clear then addAll keeps the same list object in place.
     */
    public void setItems(List<MallCategoryEntity> entityList){
        if (entityList != null){
            data.clear();
            data.addAll(entityList);
            notifyDataSetChanged();
        }
    }

    /**
     * Appending redraws every row through notifyDataSetChanged rather than notifying only the new
     * range.
     */
    public void appendItems(List<MallCategoryEntity> entityList){
        if (entityList != null) {
            data.addAll(entityList);
            notifyDataSetChanged();
        }
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_shopping_mall_list, null);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MallCategoryEntity entity = (MallCategoryEntity) data.get(position);
        // A null picture leaves the image as it was, which on a reused row is the previous
        // category's picture.
        if (entity.getCategoryPic() !=null)
            holder.image.setImageURI(Uri.parse(entity.getCategoryPic()));
        holder.nameView.setText(entity.getCategoryName());
        holder.descView.setText(entity.getCategoryDescription());
        // The minimum price is formatted to two decimals before styling, e.g. 9.9 becomes "9.90";
        // String.format uses the default locale, so the decimal mark can differ.
        TextSpanUtils.applyDefaultSizes(String.format("%.2f",entity.getMinPrice()), holder.priceView);
        holder.unitView.setText("元起");
    }

    public class CategoryHolder extends RecyclerView.ViewHolder{
        private SimpleDraweeView image;
        private TextView nameView;
        private TextView descView;
        private TextView priceView;
        private TextView unitView;

        public CategoryHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.drawee_mall_category);
            nameView = (TextView) itemView.findViewById(R.id.tv_mall_category);
            descView = (TextView) itemView.findViewById(R.id.tv_mall_category_desc);
            priceView = (TextView) itemView.findViewById(R.id.tv_mall_category_money);
            unitView = (TextView) itemView.findViewById(R.id.tv_mall_category_unit);
        }
    }
}

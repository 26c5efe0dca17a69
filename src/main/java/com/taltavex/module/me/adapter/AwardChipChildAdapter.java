/*
 * Fills one 3×3 grid of medal images that sits inside an award row. Each cell takes a third of the
 * parent recycler's height. Each cell also shows or hides four dashed edge lines based on its row
 * and column, so lines appear between cells but not on the grid's outer border.
 */
package com.taltavex.module.me.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.MedalEntity;

import java.util.List;

public class AwardChipChildAdapter extends BaseRecyclerAdapter<MedalEntity, RecyclerView.ViewHolder> {

    /**
     * The enclosing grid, whose layout height is read at bind time to size each cell.
     */
    private RecyclerView parentRecycler;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ChipChildViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int index) {
        return inflateItem(parent, index);
    }

    public AwardChipChildAdapter(Context context, List<MedalEntity> dataList, RecyclerView parentRecycler) {
        super(context, dataList);
        this.parentRecycler = parentRecycler;
    }

    public void setMedals(List<MedalEntity> data) {
        // Null or empty input is ignored, and the current medals stay in place.
        if (data != null && data.size() > 0) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void addMedals(List<MedalEntity> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public ChipChildViewHolder inflateItem(ViewGroup parent, int index) {
        View root = inflater.inflate(R.layout.item_awardchip_child, parent, false);
        return new ChipChildViewHolder(root);
    }

    public void bindItem(ChipChildViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Reads the height the parent adapter assigned. With 672 px, each cell's params get 224
        // px, and integer division drops any remainder.
        ViewGroup.LayoutParams params = parentRecycler.getLayoutParams();
        ViewGroup.LayoutParams params1 = holder.layout.getLayoutParams();
        params1.height = params.height / 3;

        holder.image.setImageURI(Uri.parse(data.get(position).getMedalPic()));
        // Positions 0–2 form the top row and lose the top line. Positions 6–8 form the bottom row
        // and lose the bottom line.
        if (position < 3) {
            holder.dashTop.setVisibility(View.GONE);
        } else {
            holder.dashTop.setVisibility(View.VISIBLE);
        }
        if (position > 5) {
            holder.dashBottom.setVisibility(View.GONE);
        } else {
            holder.dashBottom.setVisibility(View.VISIBLE);
        }
        // Column 0 (positions 0, 3, 6) loses the left line and column 2 (positions 2, 5, 8) loses
        // the right line. Position 4 keeps all four lines, and any position from 9 on also loses
        // its bottom line.
        if (position % 3 == 0) {
            holder.dashLeft.setVisibility(View.GONE);
        } else {
            holder.dashLeft.setVisibility(View.VISIBLE);
        }
        if (position % 3 == 2) {
            holder.dashRight.setVisibility(View.GONE);
        } else {
            holder.dashRight.setVisibility(View.VISIBLE);
        }
    }

    class ChipChildViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        RelativeLayout layout;
        TextView countText;
        View dashTop, dashBottom, dashLeft, dashRight;

        public ChipChildViewHolder(View root) {
            super(root);
            image = (SimpleDraweeView) root.findViewById(R.id.item_chip_child_image);
            layout = (RelativeLayout) root.findViewById(R.id.item_chip_child_layout);
            countText = (TextView) root.findViewById(R.id.item_chip_child_count);
            dashTop = root.findViewById(R.id.dash_line_top);
            dashBottom = root.findViewById(R.id.dash_line_bottom);
            dashLeft = root.findViewById(R.id.dash_line_left);
            dashRight = root.findViewById(R.id.dash_line_right);
        }
    }
}

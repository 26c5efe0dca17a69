/*
 * Lists award rows, each holding a nested three-column grid that is sized from the screen width
 * and filled by an AwardChipChildAdapter. Rows come from the base class's data list, which
 * setAwards replaces and addAwards extends. The grid content comes from createMedals, not from the
 * row's own CouponEntity.
 */
package com.taltavex.module.me.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.CouponEntity;
import com.taltavex.entity.MedalEntity;
import com.taltavex.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class AwardChipAdapter extends BaseRecyclerAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AwardChipViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int index) {
        return inflateItem(parent, index);
    }

    public AwardChipAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    public void setAwards(List<CouponEntity> data) {
        if (data != null) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike setAwards, this refreshes the view even when data is null.
     */
    public void addAwards(List<CouponEntity> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public AwardChipViewHolder inflateItem(ViewGroup parent, int index) {
        View root = inflater.inflate(R.layout.item_award_chip, parent, false);
        return new AwardChipViewHolder(root);
    }

    public void bindItem(AwardChipViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A new layout manager and a new child adapter are created on every bind, so a reused
        // holder never keeps the previous row's grid.
        holder.recycler.setLayoutManager(new GridLayoutManager(context, 3));
        // In the height formula, integer division runs before the multiply. With a 1080 px wide
        // screen and 40 dp at 120 px, (1080 - 120) / 57 = 16, and 16 * 42 = 672 px.
        ViewGroup.LayoutParams layoutParams = holder.recycler.getLayoutParams();
        // 按57:42的宽高比计算网格高度
        layoutParams.height = (context.getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(context, 40.0F)) / 57 * 42;
        holder.recycler.setLayoutParams(layoutParams);

        // The child adapter receives this recycler so it can split the height set above into three
        // rows.
        AwardChipChildAdapter adapter = new AwardChipChildAdapter(context, createMedals(), holder.recycler);
        holder.recycler.setAdapter(adapter);
    }

    public List createMedals() {
        List medalList = new ArrayList();
        for (int j = 0; j < 9; j++) {
            MedalEntity entity = new MedalEntity();
            entity.setMedalPic("res:///2130903325");
            medalList.add(entity);
        }
        return medalList;
    }



    public class AwardChipViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recycler;
        private LinearLayout layout;
        private Button receiveButton;
        private TextView awardName;

        public AwardChipViewHolder(View itemView) {
            super(itemView);
            recycler = (RecyclerView) itemView.findViewById(R.id.item_award_chip_recycler);
            layout = (LinearLayout) itemView.findViewById(R.id.item_award_chip_layout);
            receiveButton = (Button) itemView.findViewById(R.id.item_award_chip_receive);
            awardName = (TextView) itemView.findViewById(R.id.item_award_chip_awardName);
        }
    }

}

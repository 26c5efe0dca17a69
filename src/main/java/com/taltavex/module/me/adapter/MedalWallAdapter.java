/*
 * Shows medal categories, each as a titled block containing a three-column grid of medals served
 * by a MedalWallAdapter2. bindItem sizes the grid from the category's medal count. It also wires
 * the child adapter's item clicks to the registered OnMedalItemClickListener, passing the medal's
 * index within its category and the medal itself. The caller's list is kept in groups and changed
 * in place by setGroups and addGroups.
 */
package com.taltavex.module.me.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.MedalEntity;
import com.taltavex.entity.MedalListEntity;
import com.taltavex.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 奖牌墙的实现
 */
public class MedalWallAdapter extends BaseRecyclerAdapter {

    //定义
    private LayoutInflater layoutInflater;
    /**
     * The constructor's list itself, so setGroups and addGroups change the caller's list as well.
     */
    private List<MedalListEntity> groups;
    private OnMedalItemClickListener listener;                      //设置回调
    /**
     * Overwritten on each bind, so it holds only the child adapter of the most recently bound
     * category.
     */
    private MedalWallAdapter2 chipAdapter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MedalWallViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int index) {
        return inflateItem(parent, index);
    }

    public MedalWallAdapter(Context context, List dataList) {
        super(context, dataList);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (dataList != null) {
            groups = dataList;
        } else {
            groups = new ArrayList<>();
        }
        setData(groups);
    }

    public void setGroups(List<MedalListEntity> data) {
        // Null or empty input is ignored, so the categories can never be cleared through this
        // method.
        if (data != null && data.size() > 0) {
            this.groups.clear();
            this.groups.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void addGroups(List<MedalListEntity> data) {
        if (data != null) {
            this.groups.addAll(data);
        }
        notifyDataSetChanged();
    }

    public MedalWallViewHolder inflateItem(ViewGroup parent, int index) {
        View root = layoutInflater.inflate(R.layout.item_mine_medalwall, parent, false);
        return new MedalWallViewHolder(root);
    }

    public void bindItem(MedalWallViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        //设置Recycler
        LinearLayout chipLayout = (LinearLayout) holder.findView(R.id.item_medalwall_layout);
        TextView categoryName = (TextView) holder.findView(R.id.item_medalwall_categoryName);
        final RecyclerView recycler = (RecyclerView) holder.findView(R.id.item_medalwall_recycler);
        recycler.setLayoutManager(new GridLayoutManager(context, 3 ));
        ViewGroup.LayoutParams layoutParams = recycler.getLayoutParams();

        final MedalListEntity group = groups.get(position);
        // Rows round up. 7 medals give 7 / 3 = 2 with remainder 1, so 3 rows; 6 medals give
        // exactly 2 rows.
        int chipsCount = group.getList().size();
        int rows;
        if (chipsCount % 3 == 0) {
            rows = chipsCount / 3;
        } else {
            rows = chipsCount / 3 + 1;
        }
        context.getResources().getDisplayMetrics();

        //设置每一个Item的高度
        if (rows != 0) {
            // The division applies only to the 20 dp term. With 90 dp at 270 px and 20 dp at 60
            // px, 3 rows give 270 * 3 + 60 / 3 = 830 px. No medals means zero rows and a zero
            // height, which also avoids dividing by zero.
            layoutParams.height = DensityUtils.dpToPx(context, 90.0F) * rows + DensityUtils.dpToPx(context, 20.0F) / rows;
        } else {
            layoutParams.height = 0;
        }
        recycler.setLayoutParams(layoutParams);

        //ChildAdapter
        chipAdapter = new MedalWallAdapter2(context, group.getList());
        recycler.setAdapter(chipAdapter);
        // The click position is an index into this category's list, not the outer position. group
        // is final, so the callback reads the category it was bound with.
        chipAdapter.setRecyclerItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                if (listener != null) {
                    listener.onItemClickListener(position, (MedalEntity) group.getList().get(position));
                }
            }
        });

        // The category title is wrapped in em dashes and given a typeface requested by the family
        // name 宋体.
        categoryName.setText("— " + group.getCategoryName() + " —");
        categoryName.setTypeface(Typeface.create("宋体",Typeface.NORMAL));
    }

    /**
     * 点击事件回调监听类
     */
    public interface OnMedalItemClickListener {
        void onItemClickListener(int position, MedalEntity entity);
    }

    /**
     * 设置回调
     */
    public void setOnItemClickListener(OnMedalItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * 自定义的ViewHolder，缓存查找过的控件
     */
    class MedalWallViewHolder extends RecyclerView.ViewHolder {

        private View root;
        private Map<Integer, View> viewCache;

        public MedalWallViewHolder(View root) {
            super(root);
            this.root = root;
            viewCache = new HashMap<>();
        }

        /**
         * Caches each id's first findViewById result, including null, so repeated binds on a
         * reused holder skip the lookup.
         */
        public View findView(int index) {
            View result = null;
            if (viewCache.containsKey(index)) {
                result = viewCache.get(index);
            } else {
                result = root.findViewById(index);
                viewCache.put(index, result);
            }
            return result;
        }
    }

}

/*
 * Shows profit records in a RecyclerView, each row holding a transaction date and an income value
 * taken straight from the entity. The list given to the constructor, or a new empty one, goes to
 * the base adapter's setData. replaceData and addData change that list in place and then refresh
 * all rows. Holders created by createItemHolder cache their child views by id.
 */
package com.taltavex.module.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.WaterBaoProfitEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterProfitAdapter extends BaseRecyclerAdapter{
    private LayoutInflater inflater;
    private List<WaterBaoProfitEntity.ProfitListBean> dataList;

    public WaterProfitAdapter(Context context, List data){
        super(context,data);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (data!=null){
            this.dataList = data;
        }else {
            this.dataList = new ArrayList<WaterBaoProfitEntity.ProfitListBean>();
        }
        setData(dataList);
    }

    /**
     * Ignores null or empty input, so it cannot empty the list; otherwise it clears and refills
     * the shared list.
     */
    public void replaceData(List<WaterBaoProfitEntity.ProfitListBean> datas){
        if (datas == null || datas.size() <= 0)
            return;
        dataList.clear();
        dataList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends to the end; null adds nothing but still triggers a refresh.
     */
    public void addData(List<WaterBaoProfitEntity.ProfitListBean> datas){
        if (datas!=null){
            dataList.addAll(datas);
        }
        notifyDataSetChanged();
    }


    public ViewHolder createItemHolder(ViewGroup parent, int position){
        View view = inflater.inflate(R.layout.water_bao_profilt_item, parent,false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, int position){
        super.onBindViewHolder(holder,position);
        TextView transDate = (TextView) holder.findView(R.id.water_bao_profit_transDate);
        TextView income = (TextView) holder.findView(R.id.water_bao_profit_income);
        // Both values are shown exactly as the entity returns them, with no formatting.
        transDate.setText(dataList.get(position).getTransDate());
        income.setText(dataList.get(position).getIncome());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private Map<Integer, View> viewCache;

        public ViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.viewCache = new HashMap<Integer, View>();
        }

        /**
         * The lookup result for each id is cached for the holder's lifetime, including null for an
         * absent id.
         */
        public View findView(int id) {
            View view;
            if (viewCache.containsKey(id)) {
                view = viewCache.get(id);
            } else {
                view = rootView.findViewById(id);
                viewCache.put(id, view);
            }
            return view;
        }
    }
}

/*
 * Shows detail records in a RecyclerView, one row per entity with remarks, amount and formatted
 * time. The list given to the constructor, or a new empty one, goes to the base adapter through
 * setData. replaceData and addData change that same list in place and then refresh the view. Rows
 * are created through createItemHolder and filled by bindViewHolder, whose holder caches looked-up
 * views by id.
 */
package com.taltavex.module.me.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.WaterBaoDetailsEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterBaoDetailsAdapter extends BaseRecyclerAdapter{
    private LayoutInflater inflater;
    private List<WaterBaoDetailsEntity> dataList;
    private SimpleDateFormat dateFormat;


    public WaterBaoDetailsAdapter(Context context, List data){
        super(context,data);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (data!=null){
            this.dataList = data;
        }else {
            this.dataList = new ArrayList<WaterBaoDetailsEntity>();
        }
        setData(dataList);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Null or empty input is ignored, so this cannot clear the rows; otherwise the list passed at
     * construction, possibly the caller's own, is cleared and refilled.
     */
    public void replaceData(List<WaterBaoDetailsEntity> datas){
        if (datas == null || datas.size() <= 0)
            return;
        dataList.clear();
        dataList.addAll(datas);
        notifyDataSetChanged();
    }

    public void addData(List<WaterBaoDetailsEntity> datas){
        if (datas!=null){
            dataList.addAll(datas);
        }
        notifyDataSetChanged();
    }


    public ViewHolder createItemHolder(ViewGroup parent, int position){
        View view = inflater.inflate(R.layout.water_bao_details_item, parent,false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, int position){
        super.onBindViewHolder(holder,position);
        TextView remarks = (TextView) holder.findView(R.id.water_bao_detail_remarks);
        TextView changeMoney = (TextView) holder.findView(R.id.water_bao_detail_changemoney);
        TextView changeTime = (TextView) holder.findView(R.id.water_bao_detail_changetime);
        remarks.setText(dataList.get(position).getRemarks());
        changeMoney.setText(dataList.get(position).getChangemoney());
        // Date(long) reads the change time as milliseconds since the epoch, and it is shown in the
        // yyyy-MM-dd HH:mm:ss pattern in the device time zone.
        changeTime.setText(dateFormat.format(new Date(dataList.get(position).getChangetime())));
        // Change type 1 uses the water_bao_detail colour; every other value uses red_mall.
        if(dataList.get(position).getChangetype()==1){
            changeMoney.setTextColor(ContextCompat.getColor(context,R.color.water_bao_detail));
        }else {
            changeMoney.setTextColor(ContextCompat.getColor(context,R.color.red_mall));
        }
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
         * Each id is looked up once per holder. A missing view is cached as null too, since
         * containsKey is then true.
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

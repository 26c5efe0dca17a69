/*
 * Lists balance or water-drop change records in a RecyclerView, formatting each amount by the type
 * passed to the constructor. The constructor's list, or a new one, is shared with the base adapter
 * and edited in place by replaceData and addData before a full refresh. Binding picks sign,
 * precision and colour from the amount, then fills in the remarks and a day-only date. Holders
 * cache their views by id.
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
import com.taltavex.entity.WaterDropDetailsEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterDropDetailsAdapter extends BaseRecyclerAdapter {
    private LayoutInflater inflater;
    private List<WaterDropDetailsEntity.DetailsListBean> dataList;
    private SimpleDateFormat dateFormat;
    /**
     * Expected to be TYPE_INTEGER or TYPE_DECIMAL; any value other than TYPE_INTEGER is formatted
     * as a decimal.
     */
    private int type;
    public static final int TYPE_INTEGER = 0x0001;//水滴数  类型
    public static final int TYPE_DECIMAL = 0x0002; //余额  类型

    public WaterDropDetailsAdapter(Context context, List<WaterDropDetailsEntity.DetailsListBean> items, int type) {
        super(context, items);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.type = type;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (items != null)
            this.dataList = items;
        else
            this.dataList = new ArrayList<WaterDropDetailsEntity.DetailsListBean>();
        setData(dataList);
    }

    /**
     * Null or empty input leaves the rows unchanged; otherwise the shared list is cleared and
     * refilled.
     */
    public void replaceData(List<WaterDropDetailsEntity.DetailsListBean> datas) {
        if (datas == null || datas.size() <= 0)
            return;
        dataList.clear();
        dataList.addAll(datas);
        notifyDataSetChanged();
    }

    public void addData(List<WaterDropDetailsEntity.DetailsListBean> datas) {
        if (datas != null) {
            dataList.addAll(datas);
        }
        notifyDataSetChanged();
    }


    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.water_drop_details_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TextView money = (TextView) holder.findView(R.id.water_drop_detail_money);
        TextView remarks = (TextView) holder.findView(R.id.water_drop_detail_remarks);
        TextView time = (TextView) holder.findView(R.id.water_drop_detail_time);
        // Zero counts as a gain and shows "+0" or "+0.00" in red_mall. For example, 3.7 becomes
        // "+3" for TYPE_INTEGER, because intValue truncates toward zero, and "+3.70" for decimals.
        // -2.5 becomes "-2" or "-2.50" in font_green, with the minus sign coming from the number
        // itself.
        if (dataList.get(position).getMoney() >= 0) {
            if (this.type == TYPE_INTEGER) {
                money.setText("+" + dataList.get(position).getMoney().intValue());
            } else {
                // String.format uses the default locale, so the decimal separator follows the
                // device settings.
                money.setText("+" + String.format("%.2f", dataList.get(position).getMoney()));
            }
            money.setTextColor(ContextCompat.getColor(context, R.color.red_mall));
        } else {
            if (this.type == TYPE_INTEGER) {
                money.setText("" + dataList.get(position).getMoney().intValue());
            } else {
                money.setText(String.format("%.2f", dataList.get(position).getMoney()));
            }
            money.setTextColor(ContextCompat.getColor(context, R.color.font_green));
        }
        remarks.setText(dataList.get(position).getRemarks());
        // The time is read as epoch milliseconds and only the date part is shown.
        time.setText(dateFormat.format(new Date(dataList.get(position).getTime())));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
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
         * Views are found once per holder and reused on rebinding; a missing id caches null.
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

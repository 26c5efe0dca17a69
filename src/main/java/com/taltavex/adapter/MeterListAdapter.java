/*
 * List adapter for meters that shows each meter's nickname in a horizontal item layout. It owns a
 * mutable list that callers can append to or replace. Views are recycled through a tag-held
 * holder. Only replaceMeters refreshes the list view; after appendMeters the caller must call
 * notifyDataSetChanged.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.entity.MeterListEntity;

import java.util.ArrayList;
import java.util.List;

public class MeterListAdapter extends BaseAdapter {
    private List<MeterListEntity> meters;
    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getMeter(position);
    }

    private static class MeterViewHolder {
        LinearLayout layoutView;
        ImageView iconView;
        TextView nameView;
    }

    /**
     * A null list becomes an empty ArrayList so that later appends work. A non-null list is kept
     * as given, so it must support addAll and clear, and changes made by the caller show through.
     */
    public MeterListAdapter(Context context, List<MeterListEntity> list) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (list == null) {
            this.meters = new ArrayList<>();
        } else {
            this.meters = list;
        }
    }

    /**
     * Null or empty input is ignored. Nothing is notified here, so new rows appear only after the
     * caller calls notifyDataSetChanged.
     */
    public void appendMeters(List<MeterListEntity> list) {
        if (list != null && list.size() > 0) {
            this.meters.addAll(list);
        }
    }

    /**
     * Null or empty input leaves the current meters unchanged, so this method cannot clear the
     * list.
     */
    public void replaceMeters(List<MeterListEntity> list) {
        if (list != null && list.size() > 0) {
            this.meters.clear();
            this.meters.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return meters != null ? meters.size() : 0;
    }

    public MeterListEntity getMeter(int position) {
        return meters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MeterViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.water_meter_horizontal_list, parent, false);
            holder = new MeterViewHolder();
            holder.layoutView = (LinearLayout) convertView.findViewById(R.id.water_meter_item_linLayout);
            holder.iconView = (ImageView) convertView.findViewById(R.id.water_meater_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.water_meater_name);
            convertView.setTag(holder);
        } else {
            holder = (MeterViewHolder) convertView.getTag();
        }
        // Only the name is bound here; the icon and layout references are kept in the holder but
        // not set in this method.
        holder.nameView.setText(getMeter(position).getMeterNick());
        return convertView;
    }
}

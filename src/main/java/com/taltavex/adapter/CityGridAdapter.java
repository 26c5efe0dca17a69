/*
 * Grid adapter that shows each city's level name and colours one selected position differently.
 * The list may be null, which gives a count of zero. Replacing the list does not call
 * notifyDataSetChanged, so the caller must refresh the grid.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.entity.CityEntity;

import java.util.List;

public class CityGridAdapter extends BaseAdapter {

    private Context context;

    private List<CityEntity> cities;

    /**
     * -1 matches no position, so nothing is highlighted until setmCities is called.
     */
    private int selectedPosition = -1;

    public static class CityViewHolder {
        TextView nameView;
    }

    public CityGridAdapter(Context context, List<CityEntity> cities) {

        this.context = context;
        this.cities = cities;
    }

    /**
     * Resets the highlight to the first city (position 0) whenever the list is swapped.
     */
    public void setmCities(List<CityEntity> cities) {
        selectedPosition = 0;
        this.cities = cities;
    }

    public List<CityEntity> getCities() {
        return cities;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    public CityEntity getCity(int position) {
        // Returns null only when the list itself is null; an out-of-range position still throws
        // from List.get.
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_city_gridview, parent, false);
            holder = new CityViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_hot_city_name);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // Safe only while getCount is non-zero, which needs a non-null list.
        holder.nameView.setText(cities.get(position).getLevelName());
        // For example, after setmCities, position 0 uses choice_city_selector and every other row
        // uses text_color. The colour is set on every bind, so a recycled view does not keep a
        // stale highlight.
        if (position == selectedPosition) {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.choice_city_selector));
        } else {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        }
        return convertView;
    }
}

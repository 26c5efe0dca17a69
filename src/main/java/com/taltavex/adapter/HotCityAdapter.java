/*
 * Supplies grid cells for a list of cities, one text cell per city showing its level name.
 * CityPickerAdapter uses it for both the hot-city and recent-city grids and reads the tapped city
 * back through getCity. A view holder is kept in each cell's tag, so recycled cells reuse their
 * looked-up TextView.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.entity.CityEntity;

import java.util.List;

/**
 * 热点城市列表
 */
public class HotCityAdapter extends BaseAdapter {

    private Context context;
    private List<CityEntity> cities;

    public HotCityAdapter(Context context, List<CityEntity> cities) {
        this.context = context;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty grid.
        return cities == null ? 0 : cities.size();
    }

    public CityEntity getCity(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotCityViewHolder holder;
        // A cell is inflated only when there is none to recycle. Otherwise its holder is read back
        // from the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hotcity, parent, false);
            holder = new HotCityViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HotCityViewHolder) convertView.getTag();
        }
        holder.nameView.setText(cities.get(position).getLevelName());

        return convertView;
    }

    class HotCityViewHolder{

        TextView nameView;

        public HotCityViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_hotcity_name);
        }
    }

}

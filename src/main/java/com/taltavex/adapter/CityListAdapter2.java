/*
 * Feeds a ListView with city search results, one row per CityEntity, each row showing up to three
 * name parts joined by commas. updateCities refreshes the one list the adapter reads, and getView
 * inflates a row only when no recycled view is given, caching its TextView in a CityViewHolder
 * tag.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.entity.CityEntity;

import java.util.List;

public class CityListAdapter2 extends BaseAdapter {

    private Context context;
    private List<CityEntity> cities;

    public CityListAdapter2(Context context, List<CityEntity> cities) {
        this.cities = cities;
        this.context = context;
    }

    /**
     * Once a list is held, later calls empty it and copy the new items in, so the caller's list
     * object is not kept. The first call with no list held keeps the given object itself.
     */
    public void updateCities(List<CityEntity> cities){
        if(this.cities == null){
            this.cities = cities;
        }else{
            this.cities.clear();
            this.cities.addAll(cities);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    public  CityEntity getCity(int position){
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a row only until the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        CityViewHolder viewHolder = null;
        if (convertView == null) {
            //若空则生成一个ConvertView
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_result_listview, parent, false);
            //生成一个ViewHolder对象，用于保存ConvertView中的项目对象
            viewHolder = new CityViewHolder();

            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_item_result_listview_name);

            //将viewHolder保存在ConvertView中(setTag()必须为Object)
            convertView.setTag(viewHolder);
        } else {
            //直接从ConvertView中取出ViewHolder对象，节省了重复findViewById的开销
            viewHolder = (CityViewHolder) convertView.getTag();

        }

        String name3 = cities.get(position).getThirdName();
        String name2 = cities.get(position).getSecondName();
        String name1 = cities.get(position).getFirstName();

        // Third, second and first name are joined with a comma after each non-empty earlier part:
        // "A", "" and "C" give "A,C", and "A", "B" and "C" give "A,B,C".
        if (!TextUtils.isEmpty(name3)){
            name3 += ",";
        }
        if (!TextUtils.isEmpty(name2)){
            name2 += ",";
        }

        viewHolder.nameView.setText(name3 + name2 + name1);

        return convertView;
    }

    public static class CityViewHolder {
        TextView nameView;
    }
}

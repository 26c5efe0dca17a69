/*
 * Builds a city-picker list. Header rows come first: the located city, recent cities when there
 * are any, and hot cities. City rows follow, loaded from CityDatabase under parent id "1". Tapping
 * a city that has children swaps the list for those children and calls onSubCitiesShown. A leaf
 * city, a grid item or a successfully located city goes to onCityClick, and tapping the locate row
 * after a failure calls onLocateRetry. headerCount (3 or 4) offsets every city row, so the city
 * index is position + 1 - headerCount. The caller drives the locate row through updateLocateState.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.cache.CityDatabase;
import com.taltavex.entity.CityEntity;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.PinyinUtils;
import com.taltavex.widget.WrapHeightGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityPickerAdapter extends BaseAdapter {

    private List<CityEntity> cities;
    private ArrayList<CityEntity> hotCities;
    private List<CityEntity> recentCities;

    private Context context;
    private LayoutInflater inflater;
    private CityDatabase cityRepository;

    private String[] sectionLetters;
    private HashMap<String, Integer> letterIndex;

    private int mode;
    // 111: locating, 666: location failed, 888: location succeeded
    private int locateState = 111;

    /**
     * Set by updateLocateState and read only when locateState is 888, to show and report the
     * located city.
     */
    private CityEntity selectedCity;
    /**
     * Equals the number of header rows plus one. It stays 4 when recent cities exist and drops to
     * 3 otherwise, and it is decided only once, in the constructor.
     */
    private int headerCount = 4;
    private CityPickerListener listener;

    public CityPickerAdapter(Context context, CityDatabase cityRepository, int mode) {
        this.context = context;
        cities=cityRepository.getCitiesByParentId("1");
        inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.cityRepository = cityRepository;

        // 首字母索引
        int size = cities.size();
        letterIndex = new HashMap<>();
        sectionLetters = new String[size];
        // letterIndex maps each first letter to the index in cities where that letter begins, not
        // to a row. City 0 is compared with an empty string. Example with letters A, A, B: the
        // result is {A:0, B:2}.
        for (int i = 0;i<size;i++) {
            String currentStr = PinyinUtils.getFirstLetter(cities.get(i).getPinyin());
            String previewStr = i - 1 >= 0 ? PinyinUtils.getFirstLetter(cities.get(i - 1).getPinyin()):"";
            if (!TextUtils.equals(currentStr,previewStr)) {
                letterIndex.put(currentStr, i);
                sectionLetters[i] = currentStr;
            }
        }

        // Hot cities are a fixed list of the two entries added here.
        hotCities = new ArrayList<CityEntity>();
        // 热点城市
        hotCities.add(new CityEntity("江西省","鹰潭市","","-1","2","-1","","","0"));
        hotCities.add(new CityEntity("江西省","鹰潭市","余江县","-1","3","-1","","","0"));

        // Recent cities are read here only to choose headerCount. The type-3 row reads them again
        // each time it is drawn.
        recentCities = AppContext.getInstance().getRecentCities();
        if (recentCities == null || recentCities.isEmpty()) {
            headerCount = 3;
        }
    }

    public void updateLocateState(int locateState,CityEntity city) {
        this.locateState = locateState;
        this.selectedCity = city;
        // When locateState is 888, city must be non-null, because getView reads its name.
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    public int getPositionForLetter(String letter) {
        List<String> head = new ArrayList<>();
        head.add("定位");
        head.add("最近");
        head.add("热门");

        int position;
        // Any of the three labels in head scrolls to the top row. An unknown letter gives -1.
        // Otherwise the city index becomes a row: with headerCount 4, a letter starting at city 10
        // maps to row 13.
        if (head.contains(letter)) {
            position = 0;
        } else {
            Integer index = letterIndex.get(letter);
            if (null == index) {
                position = -1;
            } else {
                position = index.intValue() + headerCount - 1;
            }
        }
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Every value returned by getItemViewType must be below this count. With headerCount 3,
        // type 3 (recent cities) is never produced.
        return headerCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerCount == 3) {
            // With 3 header slots, row 0 is locate, row 1 is hot cities, and every row from 2 on
            // is a city row.
            return position < 3 ? position : 2;
        } else {
            // With 4 header slots, row 0 is locate, row 1 is recent cities, row 2 is hot cities,
            // and rows from 3 on are cities.
            switch (position) {
                case 0:
                    return 0;
                case 1:
                    return 3;
                case 2:
                    return 1;
                default:
                    return 2;
            }
        }
    }

    @Override
    public int getCount() {
        // Example: 20 cities with headerCount 4 give 3 header rows plus 20 city rows, for 23 in
        // total.
        return cities == null ? headerCount : cities.size() + headerCount - 1;
    }

    public CityEntity getCity(int position) {
        return cities == null ? null : cities.get(position);
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // view types: 0 locate, 1 hot cities, 2 city list item, 3 recent cities
        int viewType = mode == 100
                ? getItemViewType(position) : 1;
        switch (viewType) {
            case 0:
                // Header rows are inflated anew on each call and ignore the passed view. Only city
                // rows use the view holder.
                view = inflater.inflate(R.layout.view_locate_city, parent, false);
                ViewGroup layoutLocate = (ViewGroup) view.findViewById(R.id.layout_locate);
                TextView tv_located_city = (TextView) view.findViewById(R.id.tv_located_city);

                switch (locateState)
                {
                    case 111:
                        tv_located_city.setText(context.getString(R.string.text_location));
                        break;
                    case 666:
                        tv_located_city.setText(R.string.text_location_error);
                        break;
                    case 888:
                        tv_located_city.setText(selectedCity.getThirdName());
                        break;
                    // Any other state leaves the layout's own text.
                    default:
                        break;
                }

                layoutLocate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While locating (111), taps do nothing.
                        if (locateState == 666) {
                            if (listener != null) {
                                listener.onLocateRetry();
                            }
                        } else if (locateState == 888) {
                            if (listener != null) {
                                listener.onCityClick(selectedCity);
                            }
                        }
                    }
                });
                break;
            case 1:
                view = inflater.inflate(R.layout.view_hot_city, parent, false);
                WrapHeightGridView gridViewHotCity = (WrapHeightGridView) view.findViewById(R.id.gridview_hot_city);
            // A new grid adapter over hotCities is built each time this row is drawn.
            final HotCityAdapter hotCityAdapter = new HotCityAdapter(context, hotCities);
                gridViewHotCity.setAdapter(hotCityAdapter);
                gridViewHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null) {
                            listener.onCityClick(hotCityAdapter.getCity(position));
                        }
                    }
                });
                 break;
            case 2:
                LogUtils.logMessage("position:"+position);
                // Example with headerCount 4: row 3 maps to city 0.
                final CityEntity city = cities.get(position +1 - headerCount);

                CityViewHolder holder;
                if (view == null) {
                    view = inflater.inflate(R.layout.item_city_listview, parent, false);
                    holder = new CityViewHolder();
                    holder.letterView = (TextView) view.findViewById(R.id.tv_item_city_listview_letter);
                    holder.nameView = (TextView) view.findViewById(R.id.tv_item_city_listview_name);
                    view.setTag(holder);
                } else {
                    holder = (CityViewHolder) view.getTag();
                }

                holder.nameView.setText(city.getLevelName());
                String currentStr = PinyinUtils.getFirstLetter(city.getPinyin());
                // Index position - headerCount is the previous city, one before the current one.
                // The first city row is compared with an empty string, so its letter always shows.
                String previewStr = position  >= headerCount ? PinyinUtils.getFirstLetter(
                        cities.get((position - headerCount)).getPinyin()) : "";
                if (!TextUtils.equals(currentStr, previewStr)) {
                    holder.letterView.setVisibility(View.VISIBLE);
                    holder.letterView.setText(currentStr);
                } else {
                    holder.letterView.setVisibility(View.GONE);
                }
                /**
                 * 点击城市列表
                 */
                holder.nameView.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        // The children replace cities in place and notifyDataSetChanged redraws
                        // them below the same header rows. letterIndex is not rebuilt here.
                        if (city.isHasnext()) {
                            cities = cityRepository.getCitiesByParentId(city.getId());
                            notifyDataSetChanged();
                            if (listener != null) {
                                listener.onSubCitiesShown();
                            }
                        } else {
                            if (listener != null) {
                                listener.onCityClick(city);
                            }
                        }
                    }
                });
                break;
            case 3:
                view = inflater.inflate(R.layout.view_hot_city, parent, false);
                List<CityEntity> recentCityList = AppContext.getInstance().getRecentCities();
                // If the recent list has become empty since construction, the row stays in place
                // but is hidden.
                if (recentCityList == null || recentCityList.isEmpty()) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    TextView textViewHotCity = (TextView) view.findViewById(R.id.tv_hotcity_title);
                    textViewHotCity.setText("最近访问城市");

                    WrapHeightGridView recentCityGridView = (WrapHeightGridView) view.findViewById(R.id.gridview_hot_city);
                    final HotCityAdapter recentCityAdapter = new HotCityAdapter(context,recentCityList);
                    recentCityGridView.setAdapter(recentCityAdapter);
                    recentCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (listener != null) {
                                listener.onCityClick(recentCityAdapter.getCity(position));
                            }
                        }
                    });
                }
                break;
        }
        return view;
    }

    public void setOnCityClickListener(CityPickerListener listener) {
        this.listener = listener;
    }

    /**
     * The city is reported through onCityClick. onLocateRetry follows a tap after a failed
     * location, and onSubCitiesShown follows a drill-down into child cities.
     */
    public static interface CityPickerListener {
        void onCityClick(CityEntity city);
        void onLocateRetry();
        void onSubCitiesShown();
    }

    /**
     * Stored as a city row's tag so a recycled row skips the findViewById lookups.
     */
    public static class CityViewHolder {
        TextView letterView;
        TextView nameView;
    }

}

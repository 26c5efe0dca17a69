/*
 * Lets the user pick a region from a lettered city list or by keyword search, and hands the choice
 * back to the caller as "province", "city" and "district" extras with RESULT_OK before finishing.
 * initData builds the CityDatabase, the list adapter and the search adapter, and setupViews
 * attaches those adapters to the two ListViews. Location fills the adapter's location entry from
 * the cached AppContext fix. Without a cached fix it requests a new one, and the answer arrives
 * through the event-bus handlers. Both the list and the search results end in returnPickedCity.
 */
package com.taltavex.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.taltavex.R;
import com.taltavex.adapter.CityListAdapter2;
import com.taltavex.adapter.CityPickerAdapter;
import com.taltavex.application.AppContext;
import com.taltavex.cache.CityDatabase;
import com.taltavex.entity.CityEntity;
import com.taltavex.utils.LocationUtils;
import com.taltavex.widget.SideLetterBar;

import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 选择城市
 */
public class CityPickerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 字符串常量：已选城市
     */
    public static final String KEY_PICKED_CITY = "picked_city";
    /**
     * 字符串常量：上次的城市
     */
    public static final String KEY_LAST_CITY = "key_last_city";

    /**
     * 选择类型
     */
    public static final int CITY = 100;
    /**
     * Picker types: the value passed under KEY_PICKED_CITY_TYPE goes to CityPickerAdapter, and
     * CITY is used when the extra is absent.
     */
    public static final int ADDRESS = 200;
    public static final int WATERMETER = 300;

    public static final String KEY_PICKED_CITY_TYPE = "key_picked_city_type";

    /**
     * view展示
     */
    private ListView cityListView;
    /**
     * Backs the full lettered list and is created in initData from cityRepository and the picker
     * type.
     */
    private CityPickerAdapter cityAdapter;
    
    private  ListView searchResultListView;
    /**
     * Shows keyword matches from cityRepository.searchCity; it starts with no cities and is filled
     * on each non-empty search.
     */
    private  CityListAdapter2 searchAdapter;
    

    private SideLetterBar letterBar;
    /**
     * Serves both the list adapter and the search, so both read the same city data.
     */
    private CityDatabase cityRepository;
    private EditText searchEditText;
    private ImageView clearButton;

    private ViewGroup emptyView;

    //最后一次选中城市布局
    private View lastCityLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        setTitle("选择城市");
        setupViews();
    }

    /**
     * Uses the location AppContext already holds if there is one; otherwise it starts a request
     * whose outcome comes back to locationSuccess or locationFail.
     */
    public void initLocation() {
        //先获取地址
        AMapLocation location = AppContext.getInstance().getLocation();
        if (location != null) {
            //888：定位成功
            cityAdapter.updateLocateState(888, LocationUtils.buildCityEntity(location.getProvince(), location.getCity(), location.getDistrict(), location.getLatitude(), location.getLongitude()));
        } else {//获取不到，重新定位
            LocationUtils.requestLocation(this);
        }

    }


    /**
     * Receives the event posted with this tag after a location request and turns the fix into a
     * CityEntity with province, city, district and coordinates.
     */
    @Subscriber(tag = "action_location_success")
    public void locationSuccess(AMapLocation location) {
        cityAdapter.updateLocateState(888, LocationUtils.buildCityEntity(location.getProvince(), location.getCity(), location.getDistrict(), location.getLatitude(), location.getLongitude()));
    }

    @Subscriber(tag = "action_location_fail")
    public void locationFail(String tip) {
        //666：定位失败
        cityAdapter.updateLocateState(666, null);
    }

    @Override
    public void initData() {
        //设置最后一次城市
        String lastCity = getIntent().getStringExtra(KEY_LAST_CITY);
        // The last-city row is only looked up and shown when the extra is non-empty; otherwise
        // lastCityLayout stays null, which is why the search watcher and the clear button check it
        // before use.
        if (!TextUtils.isEmpty(lastCity)) {
            lastCityLayout = findViewById(R.id.layout_citypicker_last);
            lastCityLayout.setVisibility(View.VISIBLE);
            TextView lastTextView = (TextView) findViewById(R.id.tv_citypicker_last);
            lastTextView.setText("当前：" + lastCity);
        }

        cityRepository = new CityDatabase(this);
        cityAdapter = new CityPickerAdapter(this, cityRepository, getIntent().getIntExtra(KEY_PICKED_CITY_TYPE, CITY));
        //获取定位
        initLocation();
        cityAdapter.setOnCityClickListener(new CityPickerAdapter.CityPickerListener() {
            @Override
            public void onCityClick(CityEntity city) {
                returnPickedCity(city, false);
            }

            @Override
            public void onLocateRetry() {
                //111：定位中
                cityAdapter.updateLocateState(111, null);
                initLocation();
            }

            @Override
            public void onSubCitiesShown() {
                cityListView.setSelection(0);//滚动到顶部
            }
        });


        searchAdapter = new CityListAdapter2(this, null);

    }

    @Override
    public void initNetData() {

    }

    private void setupViews() {
        cityListView = (ListView) findViewById(R.id.listview_all_city);
        cityListView.setAdapter(cityAdapter);

        //创建分组提示view
        TextView letterOverlayTextView = (TextView) findViewById(R.id.tv_letter_overlay);
        letterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        letterBar.setOverlay(letterOverlayTextView);//设置分组提示view
        // The adapter maps a letter to the list position of its group, and the list jumps straight
        // there.
        letterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                int position = cityAdapter.getPositionForLetter(letter);
                cityListView.setSelection(position);
            }
        });


        searchEditText = (EditText) findViewById(R.id.et_search);
        // clearButton, emptyView and searchResultListView are looked up further down; the watcher
        // reads them only when the text changes.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
    
                // An empty or all-blank keyword returns to the normal list view, hiding the clear
                // button, the empty hint and the results, and restoring the last-city row if it
                // exists.
                if (TextUtils.isEmpty(keyword)) {
                    clearButton.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    searchResultListView.setVisibility(View.GONE);
                    if(lastCityLayout!=null){
                        lastCityLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    searchResultListView.setVisibility(View.VISIBLE);
                    if(lastCityLayout!=null){
                        lastCityLayout.setVisibility(View.GONE);
                    }
                    List<CityEntity> result = cityRepository.searchCity(keyword);
                    // A null or empty result shows the empty hint and leaves the adapter as it is;
                    // otherwise the adapter takes the new matches.
                    if (result == null || result.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        searchAdapter.updateCities(result);
                    }
                }
            }
        });


        emptyView = (ViewGroup) findViewById(R.id.empty_view);

        searchResultListView = (ListView) findViewById(R.id.listview_search_result);
        searchResultListView.setAdapter(searchAdapter);
        searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions here index the search adapter's current matches, not the full city
                // list.
                CityEntity city = searchAdapter.getCity(position);
                returnPickedCity(city, true);
            }
        });

        clearButton = (ImageView) findViewById(R.id.iv_search_clear);
        clearButton.setOnClickListener(this);
    }


    /**
     * 点击后返回选中的城市
     *
     * @param city City对象
     */
    private void returnPickedCity(CityEntity city, boolean isSearch) {
        //写入app
        AppContext.getInstance().addRecentCity(city);
        // The city is recorded in AppContext's recent list before the three name parts are read.
        String province = city.getFirstName();
        String cityName = city.getSecondName();
        String areaName = city.getThirdName();

        //计算省市区
        boolean isCity = TextUtils.equals(city.getLevel(), "2");
        boolean isAera = TextUtils.equals(city.getLevel(), "3");
        cityName = isCity && city.getSecondName().endsWith("区") ? "" : cityName;
        areaName = isAera && city.getThirdName().endsWith("区") ? "" : areaName;//过滤XX市辖区问题
        //返回
        Intent intent = new Intent();
        intent.putExtra("province", province);
        intent.putExtra("city", cityName);
        intent.putExtra("district", areaName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_clear:
                // Resets the screen to the non-search state, the same as when the search text is
                // cleared by typing.
                searchEditText.setText("");
                clearButton.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                searchResultListView.setVisibility(View.GONE);
                if(lastCityLayout!=null){
                    lastCityLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}

/*
 * Fetches the list of water companies from the server, derives a pinyin key from each company
 * name, and gives the list and keys to SectionedListHelper to fill the pinned-header list and
 * letter index. initData finds the views and hides the letter index. initNetData sends the
 * request, and on success setData builds corpList and pinyinArray in matching order. A tap calls
 * onCityItemClick. If START_TYPE is SERVICE_TYPE, the chosen company is saved with the current
 * location and an "action_watermeter" event is posted. Otherwise the company goes back to the
 * caller under ADDRESSKEY with RESULT_OK, and in both cases the activity then finishes.
 */
package com.taltavex.module.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.dao.AppFunctionDao;
import com.taltavex.entity.WaterCorpInfoEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.module.service.adapter.CityListAdapter;
import com.taltavex.module.service.popup.SectionedListHelper;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.PinyinUtils;
import com.taltavex.view.BladeView;
import com.taltavex.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 水司选择界面
 */

public class ChangeAddressActivity extends BaseActivity implements CityListAdapter.OnCityItemClickListener {

    /**
     * Extra key under which the chosen WaterCorpInfoEntity is returned in the result intent.
     */
    public static final String ADDRESSKEY = "ADDRESSKEY";
    /**
     * Intent extra read in onCityItemClick. SERVICE_TYPE selects the save-and-post path; any other
     * value, or no value, returns a result instead.
     */
    public static final String START_TYPE = "START_TYPE";
    public static final String SERVICE_TYPE = "100";
    public static final String OTHER_TYPE = "200";

    /**
     * Raw server list, kept by casting the response; setData walks it to build corpList and
     * pinyinArray.
     */
    private ArrayList<WaterCorpInfoEntity> fetchedCorpList;
    private PinnedHeaderListView cityListView;
    private BladeView letterBladeView;
    /**
     * corpList and pinyinArray are parallel: entry i of each describes the same company, and
     * onCityItemClick indexes corpList by the clicked position.
     */
    private List<WaterCorpInfoEntity> corpList;
    private String[] pinyinArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_address);
    }

    //　初始化数据
    @Override
    public void initData() {
        setTitle("选择水司");
        cityListView = (PinnedHeaderListView) findViewById(R.id.city_display);
        letterBladeView = (BladeView) findViewById(R.id.city_myletterlistview);
        // Stays hidden until setData runs, so after a network error the index never appears.
        letterBladeView.setVisibility(View.GONE);
    }

    /**
     * 获取网络数据
     */
    @Override
    public void initNetData() {
        ProgressSubscriber progressSubscriber = new ProgressSubscriber<List<WaterCorpInfoEntity>>(this) {
            @Override
            public void onSuccess(List<WaterCorpInfoEntity> response) {
                onCorpListLoaded(response);
            }

            public void onCorpListLoaded(List<WaterCorpInfoEntity> results) {
                // The cast needs the response to be an ArrayList at runtime; any other List type
                // throws ClassCastException here.
                fetchedCorpList = (ArrayList<WaterCorpInfoEntity>) results;
                setData();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                showNetErrorLayout();
            }
        };
        // The map stays empty, so the request carries no parameters.
        HashMap<String, Object> map = new HashMap<>();
        addRequest(progressSubscriber);
        HttpMethods.getInstance().getWaterCorpInfoList(progressSubscriber, map);
    }

    public void setData() {
        letterBladeView.setVisibility(View.VISIBLE);
        int len = fetchedCorpList.size();
        WaterCorpInfoEntity cityInfoEntity;
        corpList = new ArrayList<>();
        pinyinArray = new String[len];
        for (int i = 0; i < len; i++) {
            cityInfoEntity = fetchedCorpList.get(i);
            // The pinyin is stored on the entity and also copied into pinyinArray; for example,
            // three companies give a pinyinArray of length 3 in list order.
            cityInfoEntity.setPinyin(PinyinUtils.getPinyin(cityInfoEntity.getAgenctName()));
            String pinyinString = cityInfoEntity.getPinyin();
            pinyinArray[i] = pinyinString;
            corpList.add(cityInfoEntity);
        }
        SectionedListHelper sectionedListHelper = SectionedListHelper.create();
        sectionedListHelper.setup(this, cityListView, letterBladeView, corpList, pinyinArray);
        // The listener is set only after setup, so taps reach onCityItemClick once the adapter
        // exists.
        sectionedListHelper.getAdapter().setListener(this);
    }

    @Override
    public void onCityItemClick(int position, WaterCorpInfoEntity currentCity) {
        // The save path uses currentCity from the adapter, while the result path uses city looked
        // up from corpList by position.
        WaterCorpInfoEntity city = corpList.get(position);
        if (TextUtils.equals(SERVICE_TYPE, getIntent().getStringExtra(START_TYPE))) {
            AMapLocation aMapLocation = AppContext.getInstance().getLocation();
            String province = aMapLocation.getProvince();
            String city1 = aMapLocation.getCity();
            String district = aMapLocation.getDistrict();
            String tabJson = AppFunctionDao.query(AppContext.getInstance().getDbHelper()).getTabJson();
            AppFunctionDao.saveCorpInfo(currentCity, tabJson, province, city1, district, false);
            // An empty string is posted under the tag "action_watermeter".
            EventBus.getDefault().post("", "action_watermeter");
        } else {
            Intent intent = new Intent();
            intent.putExtra(ADDRESSKEY, city);
            setResult(RESULT_OK, intent);
        }
        // Runs after either branch, so the activity always closes after a pick.
        finish();
    }
}

/*
 * A menu of demo screens: five click handlers open other activities and the sixth hands a delayed
 * task to RxUtils. saveCities replaces the stored city table. One ProgressSubscriber subclass
 * passes downloaded cities to saveCities on a new thread; the other shows a toast when app
 * configuration arrives. initData and initNetData do nothing here.
 */
package com.taltavex.ademo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.entity.AppConfigEntity;
import com.taltavex.entity.CityEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.main.BaseActivity;
import com.taltavex.main.CityPickerActivity;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.LogUtils;
import com.taltavex.utils.PinyinUtils;
import com.taltavex.utils.RxUtils;
import com.taltavex.utils.ToastUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class DemoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initNetData() {

    }

    @OnClick(R.id.chart_demo)
    public void chartClick() {
        startActivity(new Intent(this, ChartActivity.class));
    }

    @OnClick(R.id.recycler_demo)
    public void recyclerClick() {
        startActivity(new Intent(this, RecyclerActivity.class));
    }

    @OnClick(R.id.form_demo)
    public void formClick() {
        startActivity(new Intent(this, FormActivity.class));
    }

    @OnClick(R.id.city_demo)
    public void cityClick() {
        startActivity(new Intent(this, CityPickerActivity.class));
    }
    @OnClick(R.id.sliding_demo)
    public void slidingClick() {
        startActivity(new Intent(this, SlidingActivity.class));
    }
    @OnClick(R.id.cache_demo)
    public void cacheClick() {
        // compute sleeps two seconds and returns "完成"; accept logs that result. An interruption
        // only cuts the sleep short, and the same result is still returned.
        RxUtils.runAsync(new RxUtils.AsyncWork() {
            @Override
            public Object compute() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return "完成";
            }

            @Override
            public void accept(Object o) {
                LogUtils.logMessage("obj:" + o);
            }
        });
    }

    /**
     * Empties the CityEntity table before inserting, so on success the stored rows are exactly
     * this list. Each pinyin is rewritten as "" + pinyin, which turns a null into the text "null",
     * and the first letter comes from getLevelName. A SQLException stops the loop, leaving the
     * table cleared and holding only the cities inserted before it.
     */
    void saveCities(List<CityEntity> cityList) {
        try {
            TableUtils.clearTable(getDBHelper().getConnectionSource(), CityEntity.class);
            Dao<CityEntity, Integer> cityDao = getDBHelper().getEntityDao(CityEntity.class);
            for (CityEntity city : cityList) {
                LogUtils.logMessage(city.toString());
                String pinyin = city.getPinyin();
                city.setPinyin("" + pinyin);
                city.setFirstLetter(PinyinUtils.getFirstLetter(city.getLevelName()));
                cityDao.create(city);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the activity so the callback can reach saveCities. onSuccess starts a plain thread for
     * the save, so the database writes do not run inside the subscriber's callback.
     */
    static class CitySaveSubscriber extends ProgressSubscriber<List<CityEntity>> {
      final DemoActivity activity;

      CitySaveSubscriber(final DemoActivity activity, Context context) {
        super(context);
        this.activity = activity;
      }

      @Override
      public void onSuccess(List<CityEntity> cityEntities) {
        saveInBackground(cityEntities);
      }

      public void saveInBackground(final List<CityEntity> cities) {
        new Thread() {
          @Override
          public void run() {
            super.run();
            activity.saveCities(cities);
          }
        }.start();
      }
    }

    static class ConfigFetchSubscriber extends ProgressSubscriber<AppConfigEntity> {
      final DemoActivity activity;

      ConfigFetchSubscriber(final DemoActivity activity, Context context) {
        super(context);
        this.activity = activity;
      }

      @Override
      public void onSuccess(AppConfigEntity appConfigEntity) {
        showFetchSuccess(appConfigEntity);
      }

      /**
       * An empty override: a failed fetch produces no message from this class.
       */
      @Override
      public void onError(ApiException e) {

      }

      public void showFetchSuccess(AppConfigEntity config) {
        ToastUtils.show(activity, "获取成功");
      }
    }
}

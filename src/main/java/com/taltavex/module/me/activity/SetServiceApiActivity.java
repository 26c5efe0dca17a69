/*
 * Lets the user choose which of four server base URLs the app uses, stored as a preference string
 * under SERVICE_API_PREF_KEY. initData checks the radio button that matches the stored URL.
 * saveClick writes the URL of the checked button and clears the user data in the local database.
 * Each URL is matched by exact string equality, including the trailing slash.
 */
package com.taltavex.module.me.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.taltavex.R;
import com.taltavex.config.AppConstants;
import com.taltavex.dao.UserDao;
import com.taltavex.main.BaseActivity;
import com.taltavex.utils.PreferenceHelper;

public class SetServiceApiActivity extends BaseActivity {
    private final String developUrl = "http://203.0.113.10:9002/";
    private final String testUrl = "http://203.0.113.10:8091/";
    private final String testMockUrl = "http://203.0.113.20:8081/mockapi/"; // 接口mock地址
    private final String releaseUrl = "http://api.drinkplan.example:8080/";
    @Bind(R.id.radio_group)
    RadioGroup radio_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setserviceapiactivity);
    }

    @Override
    public void initData() {
        setTitle("修改服务器地址");
        // With no stored value, the release URL is used, so the release button starts checked; a
        // stored string that matches none of the four leaves every button unchecked.
        String urlText = PreferenceHelper.getString2(this, AppConstants.SERVICE_API_PREF_KEY, releaseUrl);
        if (developUrl.equals(urlText)) {
            radio_group.check(R.id.develop);
        } else if (testUrl.equals(urlText)) {
            radio_group.check(R.id.test);
        } else if (testMockUrl.equals(urlText)) {
            radio_group.check(R.id.test_mock);
        } else if (releaseUrl.equals(urlText)) {
            radio_group.check(R.id.release);
        }

    }

    @Override
    public void initNetData() {

    }

    /**
     * With no button checked, getCheckedRadioButtonId returns -1, no case matches and the
     * preference stays as it was, but the local data is still cleared.
     */
    public void saveClick(View view) {
        int selectId = radio_group.getCheckedRadioButtonId();
        switch (selectId) {
            case R.id.develop:
                PreferenceHelper.putString2(this, AppConstants.SERVICE_API_PREF_KEY, developUrl);
                break;
            case R.id.test:
                PreferenceHelper.putString2(this, AppConstants.SERVICE_API_PREF_KEY, testUrl);
                break;
            case R.id.test_mock:
                PreferenceHelper.putString2(this, AppConstants.SERVICE_API_PREF_KEY, testMockUrl);
                break;
            case R.id.release:
                PreferenceHelper.putString2(this, AppConstants.SERVICE_API_PREF_KEY, releaseUrl);
                break;
        }
        /**切换服务器以后,清楚用户登录表信息,重新登录*/
        UserDao.clearAllData(getDBHelper());

    }
}

/*
 * Full-screen popup that lists drink records up to the current time of day under a weather panel.
 * The constructor fills the weather panel from the WeatherEntity and a weather suggestion, then
 * loads records from the database into the adapter. show reloads the records before each display.
 * An upward fling or the cancel icon closes it.
 */
package com.taltavex.module.drinkwater.popup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.dao.DrinkwaterDao;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.UserDrinkwaterEntity;
import com.taltavex.entity.WeatherEntity;
import com.taltavex.module.drinkwater.SuggestionHelper;
import com.taltavex.utils.LogUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DrinkwaterTopPopup {
    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private GestureDetector gestureDetector;
    private TextView cityText;
    private TextView currentTempText;
    private TextView tempRangeText;
    private TextView humidityText;
    private TextView aqiText;
    private TextView suggestText;
    private ImageView weatherIcon;
    private ImageView cancelIcon;
    private RecyclerView recordList;
    private List<UserDrinkwaterEntity> records;
    private DrinkRecordAdapter adapter;
    private WeatherEntity weather;
    /**
     * initViews must run before showWeather because it assigns the views that showWeather writes
     * to. The touch listener reads gestureDetector, which initGesture creates afterwards; this
     * works because touches arrive only after construction.
     */
    public DrinkwaterTopPopup(Context context,WeatherEntity weather){
        this.context=context;
        this.weather=weather;
        contentView= LayoutInflater.from(context).inflate(R.layout.layout_pop_drinkwater_top,null);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        popupWindow=new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.style_anim_drinkwater_toppop);
        initViews();
        showWeather();
        initGesture();
    }

    private void initGesture(){
        gestureDetector=new GestureDetector(context,new GestureDetector.SimpleOnGestureListener(){

            // Returning true claims the gesture, so the detector receives the later events it
            // needs to report a fling.
            @Override
            public boolean onDown(MotionEvent e) {
                LogUtils.logMessage("onDown");
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings slower than 100 px/s vertically, or that move down more than 200 px, are
                // consumed without action; an upward move of more than 200 px dismisses. From rawY
                // 800 to 500 the move is 300 up, so the popup closes.
                if(Math.abs(velocityY)<100) return true;
                if(e2.getRawY()-e1.getRawY()>200) return true;
                if(e1.getRawY()-e2.getRawY()>200){
                    if(popupWindow!=null)
                        popupWindow.dismiss();
                    return  true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    private void showWeather(){
        // Without a WeatherEntity the panel keeps its layout defaults, though loadRecords still
        // sets the suggestion text.
        if(weather!=null){
            cityText.setText(weather.getCity());
            currentTempText.setText(weather.getTemperature());
            tempRangeText.setText(weather.getWeather());
            humidityText.setText("湿度:"+weather.getHumidity());
            aqiText.setText("AQI:"+weather.getAqi());
            suggestText.setText(SuggestionHelper.getWeatherText(context));
            setWeatherIcon(weather.getCode(),weatherIcon);
        }
    }

    private void initViews(){
        cityText=(TextView)contentView.findViewById(R.id.tv_drinkwater_toppop_cityname);
        currentTempText=(TextView)contentView.findViewById(R.id.tv_drinkwater_toppop_tmp_now);
        tempRangeText=(TextView)contentView.findViewById(R.id.tv_drinkwater_toppop_tmp);
        humidityText=(TextView)contentView.findViewById(R.id.tv_drinkwater_toppop_humidity);
        aqiText=(TextView)contentView.findViewById(R.id.tv_drinkwater_toppop_aqi);
        suggestText=(TextView)contentView.findViewById(R.id.tv_drinkwater_toppop_suggest);
        weatherIcon=(ImageView)contentView.findViewById(R.id.iv_drinkwater_toppop_weather);
        cancelIcon=(ImageView)contentView.findViewById(R.id.iv_drinkwater_toppop_cancel);
        cancelIcon.setOnClickListener(DismissClickListener.create(this));
        recordList=(RecyclerView)contentView.findViewById(R.id.recyclerview_drinkwater_toppop);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recordList.setLayoutManager(linearLayoutManager);
        records=new ArrayList<>();
        adapter=new DrinkRecordAdapter(context,records);
        recordList.setAdapter(adapter);
        loadRecords();
    }
    /**
     * Called by DismissClickListener when the cancel icon is clicked.
     */
    final void dismissPopup(View view){
        popupWindow.dismiss();
    }

    /**
     * Refreshes the suggestion text and replaces the list contents in place, keeping the list
     * object the adapter holds, then notifies the adapter.
     */
    private void loadRecords(){
        if(suggestText!=null)
            suggestText.setText(SuggestionHelper.getWeatherText(context));
        IWaterDatabaseHelper databaseHelper=OpenHelperManager.getHelper(context,IWaterDatabaseHelper.class);
        Calendar calendar=Calendar.getInstance();
        String uid= UserDao.getUserId(databaseHelper);
        // Encodes the current time as HHMM: 14:05 gives 1405, and the query runs from 0 to that
        // value.
        int endTime=calendar.get(Calendar.HOUR_OF_DAY)*100+calendar.get(Calendar.MINUTE);
        List<UserDrinkwaterEntity> drinks= DrinkwaterDao.getDrinkwaterBetween(databaseHelper,uid,0,endTime,false);
        records.clear();
        records.addAll(drinks);
        adapter.notifyDataSetChanged();
    }

    public PopupWindow getPopupWindow(){
        return  popupWindow;
    }
    public void show(View parentView){
        // Reloads before showing, so records added since construction appear.
        loadRecords();
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM,0,0);
    }

    /**
     * Codes 1 to 4 map to sunny, cloud, rain and frost; an empty or null code shows sunny, and any
     * other code leaves the icon as it was.
     */
    private void setWeatherIcon(String code,ImageView iv){
        if(TextUtils.isEmpty(code))
            iv.setImageResource(R.mipmap.icon_weather_sunny);
        else {
            switch (code){
                case "1"://晴
                    iv.setImageResource(R.mipmap.icon_weather_sunny);
                    break;
                case "2"://云
                    iv.setImageResource(R.mipmap.icon_weather_cloud);
                    break;
                case "3"://雨
                    iv.setImageResource(R.mipmap.icon_weather_rain);
                    break;
                case "4"://霜
                    iv.setImageResource(R.mipmap.icon_weather_frost);
                    break;
            }
        }
    }
}

/*
 * Lets the user pick either a drink with a cup or a fruit or vegetable, choose a fill percentage
 * on a seek bar, and record one intake. Three horizontal lists share one selection state. Choosing
 * a drink shows the cup list, and choosing a fruit hides it and clears the drink. Each choice sets
 * cupCapacity, which updateIntakeText scales by the seek bar progress. drinkClick builds a
 * UserDrinkwaterEntity from whichever path is active, posts it on EventBus and closes the screen.
 */
package com.taltavex.module.drinkwater;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.config.AppConstants;
import com.taltavex.dao.CupDao;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.UserCupEntity;
import com.taltavex.entity.UserDrinkwaterEntity;
import com.taltavex.main.BaseActivity;
import com.taltavex.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Desc:选饮品
 */

public class DrinkwaterMainChoiceDrinkActivity extends BaseActivity{

    public static final String DRINKWATER_KEY = "drinkwater";
    public static final String DRINKWATER_CUP_POSITION = "drinkwater_cup_position";

    @Bind(R.id.recyclerview_drinkwater_choicedrink_dink)RecyclerView recyclerview_drinkwater_choicedrink_dink;
    @Bind(R.id.recyclerview_drinkwater_choicedrink_fruit)RecyclerView recyclerview_drinkwater_choicedrink_fruit;
    @Bind(R.id.recyclerview_drinkwater_choicedrink_cup)RecyclerView recyclerview_drinkwater_choicedrink_cup;
    @Bind(R.id.seekbar_drinkwater_choicedrink)SeekBar seekbar_drinkwater_choicedrink;
    @Bind(R.id.tv_drinkwater_choicedrink_intake)TextView tv_drinkwater_choicedrink_intake;
    @Bind(R.id.tv_drinkwater_choicedrink_capacity)TextView tv_drinkwater_choicedrink_capacity;
    @Bind(R.id.tv_drinkwater_choicedrink_info)TextView tv_drinkwater_choicedrink_info;

    private ChoiceDrinkAdapter dinkAdapter;
    private ChoiceDrinkAdapter fruitAdapter;
    private ChoiceDrinkAdapter cupAdapter;

    /**
     * Capacity in ml of the selected cup, or the water content of the selected fruit. The intake
     * is derived from it together with the seek bar progress.
     */
    private int cupCapacity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drinkwater_choicedrink);
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    public void initData() {
        TextView tv_actionbar_title = (TextView) findViewById(R.id.tv_actionbar_title);
        tv_actionbar_title.setText("选饮品/选果蔬");
        findViewById(R.id.action_bar_left).setOnClickListener(ChoiceDrinkClickListener.create(this));
        // initCupList also reads the first cup to set the starting capacity, so both texts are
        // filled before any touch. This requires at least one stored cup.
        initDrinkList();
        initFruitList();
        initCupList();

        seekbar_drinkwater_choicedrink.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change, whether made by the user or by code, recomputes the
                // intake text.
                updateIntakeText(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    void handleTitleBarClick(View view) {
        onLeftclick(view);
    }

    private void initDrinkList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_drinkwater_choicedrink_dink.setLayoutManager(layoutManager);
        dinkAdapter = new ChoiceDrinkAdapter(this, DrinkwaterFactory.getDrinkCups());
        // The first drink starts selected, so drinkClick has a valid drink index before any tap.
        dinkAdapter.setSelectedPosition(0);
        recyclerview_drinkwater_choicedrink_dink.setAdapter(dinkAdapter);

        dinkAdapter.setRecyclerItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                dinkAdapter.setSelectedPosition(position);
                // Drink and fruit choices exclude each other. Selecting a drink clears the fruit
                // selection to -1, and both lists are redrawn to show the change.
                fruitAdapter.setSelectedPosition(-1);
                dinkAdapter.notifyDataSetChanged();
                fruitAdapter.notifyDataSetChanged();

                // This runs only when coming back from a fruit choice. The cup list reappears, and
                // the capacity returns to the cup that stayed selected, replacing the fruit's
                // water content.
                if(recyclerview_drinkwater_choicedrink_cup.getVisibility() == View.GONE) {
                    tv_drinkwater_choicedrink_info.setText("选杯子");
                    recyclerview_drinkwater_choicedrink_cup.setVisibility(View.VISIBLE);

                    cupCapacity = cupAdapter.getData().get(cupAdapter.getSelectedPosition()).getCapacity();
                    updateIntakeText(seekbar_drinkwater_choicedrink.getProgress());
                }
            }
        });
    }

    private void initFruitList(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_drinkwater_choicedrink_fruit.setLayoutManager(layoutManager);

        fruitAdapter = new ChoiceDrinkAdapter(this, DrinkwaterFactory.getFruitCups());
        recyclerview_drinkwater_choicedrink_fruit.setAdapter(fruitAdapter);
        fruitAdapter.setRecyclerItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // Hiding the cup list marks the fruit path, which drinkClick later tells apart by
                // the list's visibility. The drink selection is cleared at the same time.
                if(recyclerview_drinkwater_choicedrink_cup.getVisibility() == View.VISIBLE){
                    recyclerview_drinkwater_choicedrink_cup.setVisibility(View.GONE);
                    dinkAdapter.setSelectedPosition(-1);
                    dinkAdapter.notifyDataSetChanged();
                }

                UserCupEntity cup = fruitAdapter.getData().get(position);
                tv_drinkwater_choicedrink_info.setText(cup.getName() + "水含量：" + cup.getCapacity() + "ml左右");

                fruitAdapter.setSelectedPosition(position);
                fruitAdapter.notifyDataSetChanged();

                // The fruit's water content serves as the capacity, so 200 ml at progress 50 gives
                // 100 ml.
                cupCapacity = fruitAdapter.getData().get(position).getCapacity();
                updateIntakeText(seekbar_drinkwater_choicedrink.getProgress());
            }
        });
    }

    private void initCupList(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_drinkwater_choicedrink_cup.setLayoutManager(layoutManager);

        cupAdapter = new ChoiceDrinkAdapter(this, CupDao.getCups(getDBHelper(), UserDao.getUserId(getDBHelper())));
        cupAdapter.setSelectedPosition(0);
        recyclerview_drinkwater_choicedrink_cup.setAdapter(cupAdapter);

        cupAdapter.setRecyclerItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                cupAdapter.setSelectedPosition(position);
                // Picking a cup also clears any fruit selection, which keeps the drink path
                // exclusive.
                fruitAdapter.setSelectedPosition(-1);
                cupAdapter.notifyDataSetChanged();
                fruitAdapter.notifyDataSetChanged();

                cupCapacity = cupAdapter.getData().get(position).getCapacity();
                updateIntakeText(seekbar_drinkwater_choicedrink.getProgress());
            }
        });

        // The starting capacity comes from index 0, matching setSelectedPosition(0) above.
        cupCapacity = cupAdapter.getData().get(0).getCapacity();
        updateIntakeText(seekbar_drinkwater_choicedrink.getProgress());
    }

    /**
     * Progress is treated as a percentage, and integer arithmetic multiplies before dividing. A
     * capacity of 350 at 45 gives 350*45/100 = 157 ml, with the half truncated.
     */
    private void updateIntakeText(int percentage){
        tv_drinkwater_choicedrink_capacity.setText(cupCapacity + "ml");
        tv_drinkwater_choicedrink_intake.setText(cupCapacity * percentage / 100 + "ml");
    }

    @OnClick(R.id.iv_drinkwater_choicedrink_ok)
    public void drinkClick(){

        UserDrinkwaterEntity drinkwater = new UserDrinkwaterEntity();
        drinkwater.setUserid(UserDao.getUserId(getDBHelper()));
        // A visible cup list means the drink path: type 1, the selected drink's typeid and the
        // selected cup's typeid as a string. The cup's last-used time is also updated.
        if(recyclerview_drinkwater_choicedrink_cup.getVisibility() == View.VISIBLE){
            drinkwater.setDrinktype(1);
            drinkwater.setDrinktypeid(dinkAdapter.getData().get(dinkAdapter.getSelectedPosition()).getTypeid());
            drinkwater.setDrinkcupid(cupAdapter.getData().get(cupAdapter.getSelectedPosition()).getTypeid() + "");
            CupDao.updateCupLastTime(getDBHelper(), drinkwater.getUserid(), drinkwater.getDrinkcupid());
        } else {
            // On the fruit path, type and typeid come from the fruit entry itself, and no cup id
            // is set.
            UserCupEntity cup = fruitAdapter.getData().get(fruitAdapter.getSelectedPosition());
            drinkwater.setDrinktype(cup.getType());
            drinkwater.setDrinktypeid(cup.getTypeid());
        }

        drinkwater.setDrinktime(System.currentTimeMillis());
        // This uses the same formula as updateIntakeText, so the recorded intake equals the amount
        // shown.
        drinkwater.setDrinkintake(cupCapacity * seekbar_drinkwater_choicedrink.getProgress() / 100);

        ArrayList<UserDrinkwaterEntity> list = new ArrayList<>();
        list.add(drinkwater);
        // The one-element list goes to subscribers of the action_drinkwater_smart_drink tag. An
        // empty-string event on action_task_finish follows before the screen closes.
        EventBus.getDefault().post(list, "action_drinkwater_smart_drink");
        EventBus.getDefault().post("", "action_task_finish");
        finish();
    }

    @OnClick(R.id.iv_drinkwater_choicedrink_cancel)
    public void cancelClick(){
        finish();
    }

    @Override
    public void initNetData() {

    }

    @Override
    public List<Integer> getGuidimage() {
        // The guide is shown once. An empty stored value means a first visit, so the single guide
        // image is returned and the flag is written at once. Later visits fall back to the base
        // guide list.
        String guideStatue = PreferenceHelper.getString2(this, AppConstants.GUIDE_CHOICE_DRINK_PREF_KEY, "");
        if(!TextUtils.isEmpty(guideStatue)) {
            return super.getGuidimage();
        }

        List<Integer> guideImages = new ArrayList<>();
        guideImages.add(R.mipmap.gui_choicedrink_1);
        PreferenceHelper.putString2(this, AppConstants.GUIDE_CHOICE_DRINK_PREF_KEY, "true");
        return guideImages;
    }
}

/*
 * RecyclerView adapter that shows one row per drink record: the time as HH:mm, an icon and label,
 * and the intake in ml. Rows for drink types 1, 3 and 4 take their icon and name from the
 * DrinkwaterFactory catalogue. Type-2 device rows use a fixed label and an icon chosen by whether
 * TDS is present.
 */
package com.taltavex.module.drinkwater.popup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.UserCupEntity;
import com.taltavex.entity.UserDrinkwaterEntity;
import com.taltavex.module.drinkwater.DrinkwaterFactory;
import com.taltavex.utils.DateUtils;
import com.taltavex.utils.IconResUtils;

import java.util.List;

public class DrinkRecordAdapter extends BaseRecyclerAdapter {
    public DrinkRecordAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    public RecordViewHolder createRecordHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.layout_item_drinkwater_toppop, parent, false);
        RecordViewHolder holder = new RecordViewHolder(view);
        return holder;
    }

    public void bindRecord(RecordViewHolder holder, int position){
        // The base-class bind runs first; data and inflater come from the base class, and data
        // items are cast to UserDrinkwaterEntity.
        super.onBindViewHolder(holder,position);
        UserDrinkwaterEntity item=(UserDrinkwaterEntity)data.get(position);
        // Yields null for type 2, and the type-2 branch below never uses cup.
        UserCupEntity cup= DrinkwaterFactory.findCup(item.getDrinktype(),item.getDrinktypeid());
        holder.timeText.setText(DateUtils.formatMillis("HH:mm",item.getDrinktime()));
        // Types outside 1 to 4 leave the icon and label as the recycled view had them.
        switch (item.getDrinktype()){
            case 1:
            case 3:
            case 4:
                holder.iconView.setImageResource(IconResUtils.getIconRes(cup.getIcon()));
                holder.typeText.setText(cup.getName());
                break;
            case 2:
                holder.typeText.setText("智能水杯饮水");
                // Rows built by fromDeviceLogs get a non-empty TDS string while toDrinkRecords
                // sets none, so this test tells the two device sources apart by icon.
                if(TextUtils.isEmpty(item.getDrinktds())) {
                    holder.iconView.setImageResource(R.mipmap.item_title_moikit);
                }else{
                    holder.iconView.setImageResource(R.mipmap.item_title_caldevan);
                }
                break;
        }
        holder.intakeText.setText(item.getDrinkintake()+"ml");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecord((RecordViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecordHolder(parent,viewType);
    }

    class RecordViewHolder extends RecyclerView.ViewHolder{
        TextView timeText;
        ImageView iconView;
        TextView typeText;
        TextView intakeText;

        public RecordViewHolder(View itemView) {
            super(itemView);
            timeText=(TextView)itemView.findViewById(R.id.tv_item_time_drinkwater_toppop);
            iconView=(ImageView)itemView.findViewById(R.id.iv_item_type_drinkwater_toppop);
            intakeText=(TextView)itemView.findViewById(R.id.tv_item_intake_drinkwater_toppop);
            typeText=(TextView)itemView.findViewById(R.id.tv_item_type_drinkwater_toppop);
        }
    }

}

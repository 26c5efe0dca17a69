/*
 * Shows a user's cups as RecyclerView rows, each with the cup's icon and either its capacity in ml
 * or its name, and outlines one row in blue. The outlined row is held as an index in
 * selectedPosition. setSelectedPosition only stores that index, so the caller must have the rows
 * rebound before the outline moves. The RecyclerView callbacks hand row creation to
 * createDrinkViewHolder and row filling to bindItemView.
 */
package com.taltavex.module.drinkwater;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.UserCupEntity;
import com.taltavex.utils.IconResUtils;

import java.util.List;

public class ChoiceDrinkAdapter extends BaseRecyclerAdapter<UserCupEntity, RecyclerView.ViewHolder> {
    /** The index selected. */
    private int selectedPosition = -1;

    public int getSelectedPosition()
    {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
    }

    public ChoiceDrinkAdapter(Context context, List mDatas)
    {
        super(context,mDatas);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDrinkViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates DrinkChoiceViewHolder rows,
        // whatever the viewType.
        bindItemView((DrinkChoiceViewHolder)holder, position);
    }

    public DrinkChoiceViewHolder createDrinkViewHolder(ViewGroup parent, int viewType){
        View itemView = inflater.inflate(R.layout.layout_item_drinkwater_choicedrink,
                parent, false);
        DrinkChoiceViewHolder drinkChoiceViewHolder = new DrinkChoiceViewHolder(itemView);
        return drinkChoiceViewHolder;
    }

    public void bindItemView(DrinkChoiceViewHolder holder,int position){
        super.onBindViewHolder(holder, position);
        UserCupEntity cup=data.get(position);
        holder.iconView.setImageResource(IconResUtils.getIconRes(cup.getIcon()));
        // Cups of type 1, 3 or 4 show their name; any other type shows its capacity with an "ml"
        // suffix, e.g. capacity 250 shows "250ml".
        if (cup.getType()!=1&&cup.getType()!=3&&cup.getType()!=4) {
            holder.intakeText.setText(((UserCupEntity) data.get(position)).getCapacity() + "ml");
        }else {
            holder.intakeText.setText(((UserCupEntity) data.get(position)).getName());
        }
        if (selectedPosition==position){
            holder.itemRoot.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_view_cornersframe_blue));
        }else{
            // Clearing the background matters because rows are recycled; without it a reused row
            // would keep the blue outline of an earlier selected position.
            holder.itemRoot.setBackground(null);
        }
    }

    /**
     * Holds the row's views so binding does not search the layout each time; the row root itself
     * carries the selection outline.
     */
    class DrinkChoiceViewHolder extends RecyclerView.ViewHolder {

        View itemRoot;
        TextView intakeText;
        ImageView iconView;

        public DrinkChoiceViewHolder(View itemView) {
            super(itemView);
            itemRoot=itemView;
            intakeText=(TextView)itemView.findViewById(R.id.tv_item_drinkwater_choicedrink_intake);
            iconView=(ImageView)itemView.findViewById(R.id.iv_item_drinkwater_choicedrink);
        }
    }
}

/*
 * Binds drink-water ranking rows to a RecyclerView, showing a medal image for the first three
 * positions and a number from fourth place on, plus avatar, nickname, water amount, vitality and
 * either an add-friend checkbox or an invite label. The constructor hands its row list to the base
 * adapter through setData. replaceItems and addItems then change that same list object in place
 * and notify. RankViewHolder caches child-view lookups by id, so repeated binds skip findViewById.
 * The selected position is only stored here, for the hosting screen to read back later.
 */
package com.taltavex.module.drinkwater.ranking;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.RankEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrinkWaterRankAdapter extends BaseRecyclerAdapter{
    private LayoutInflater inflater2;
    private List<RankEntity> items;
    private String currentUserId;
    /**
     * Row index recorded by the host when an item is clicked; nothing in this adapter reads it.
     */
    private int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    public DrinkWaterRankAdapter(Context context, List<RankEntity> list,String currentUserId){
        super(context,list);
        inflater2 = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.currentUserId = currentUserId;
        // A null list becomes a new empty list, so replaceItems and addItems always have a list to
        // change.
        if (list != null){
            this.items = list;
        }else{
            items = new ArrayList<>();
        }
        setData(this.items);
    }

    public void replaceItems(List<RankEntity> items){
        // A null or empty list is ignored, so the current rows and the screen stay as they were.
        if (items != null && items.size() > 0){
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void addItems(List<RankEntity> items){
        // Unlike replaceItems, a null argument still triggers notifyDataSetChanged.
        if (items != null) this.items.addAll(items);
        notifyDataSetChanged();
    }
    public DrinkWaterRankAdapter.RankViewHolder createItemHolder(ViewGroup viewGroup, int i) {
        View view = inflater2.inflate(R.layout.water_drink_rank_item,viewGroup,false);
        return new DrinkWaterRankAdapter.RankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder,position);
        // onCreateViewHolder here returns only RankViewHolder instances, and this cast relies on
        // that.
        bindItemView((RankViewHolder)viewHolder, position);

    }

    public void bindItemView(DrinkWaterRankAdapter.RankViewHolder holder, int i) {
        final ImageView rankImg = (ImageView) holder.getView(R.id.rank_item_usernick_rankimg);
        SimpleDraweeView headImg = (SimpleDraweeView) holder.getView(R.id.rank_item_usernick_hedaImg);
        final TextView rankText = (TextView) holder.getView(R.id.rank_item_usernick_ranktext);
        TextView usernick = (TextView) holder.getView(R.id.rank_item_usernick);
        TextView watervalue = (TextView) holder.getView(R.id.rank_item_wateryield);
        TextView waterVitality = (TextView) holder.getView(R.id.rank_item_waterVitality);
        CheckBox addFriend = (CheckBox) holder.getView(R.id.checkbox_rank_item_addFriend);
        CheckBox likeFriend = (CheckBox) holder.getView(R.id.checkbox_rank_item_like);
        TextView hasInvite = (TextView) holder.getView(R.id.text_rank_item_hasInvite);
        // The medal is chosen by index: 0 gives rank_one, 1 gives rank_two and anything higher
        // gives rank_three, but the image is shown only for indexes 0 to 2.
        int src = R.mipmap.drinkwater_rank_three;
        if (i < 2)  src = R.mipmap.drinkwater_rank_two;
        if (i < 1) src = R.mipmap.drinkwater_rank_one;
        rankImg.setImageResource(src);
        if (i <= 2) {
            rankText.setVisibility(View.GONE);
            rankImg.setVisibility(View.VISIBLE);
        }
        // Indexes 3 to 8 are padded to two digits, so i = 4 shows 05, and from i = 9 the plain
        // number is shown, so i = 9 shows 10. Each branch sets both visibilities because a
        // recycled holder keeps whatever the previous row left.
        if (i > 2 && i < 9) {
            rankText.setText("0" + (i+1));
            rankText.setVisibility(View.VISIBLE);
            rankImg.setVisibility(View.GONE);
        }
        if (i >= 9) {
            rankText.setText(""+(i+1));
            rankText.setVisibility(View.VISIBLE);
            rankImg.setVisibility(View.GONE);
        }
        // An isFriend of 0 shows the invite label in place of the add-friend checkbox; any other
        // value shows the checkbox.
        if (items.get(i).getIsFriend() == 0 ) {
            hasInvite.setVisibility(View.VISIBLE);
            addFriend.setVisibility(View.GONE);
        } else {
            hasInvite.setVisibility(View.GONE);
            addFriend.setVisibility(View.VISIBLE);
        }
        // The signed-in user's own row hides the checkbox whatever isFriend says.
        if (TextUtils.equals(currentUserId,items.get(i).getFriendUserId())) addFriend.setVisibility(View.GONE);
        headImg.setImageURI(Uri.parse(items.get(i).getUserPic()));
        usernick.setText(items.get(i).getUserNick());
        watervalue.setText("喝水量" + items.get(i).getDrinkingWater());
        waterVitality.setText("水活力" + items.get(i).getWaterVitality());
        // The checkbox state is taken from the data on every bind: 1 leaves it checked and
        // disabled. A notifyDataSetChanged therefore resets any tap that the data does not
        // reflect.
        addFriend.setChecked(items.get(i).getIsFriend() == 1);
        addFriend.setEnabled(!(items.get(i).getIsFriend() == 1));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createItemHolder(viewGroup, type);
    }
    // 缓存子视图的ViewHolder
    class RankViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private Map<Integer,View> viewCache;
        public RankViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            viewCache = new HashMap<>();
        }
        /**
         * Lookups are memoised per id. An id that is not found caches null too, because
         * containsKey is true after the first put.
         */
        public View getView(int id) {
            View view;
            if (viewCache.containsKey(id)) {
                view = viewCache.get(id);
            } else {
                view = itemView.findViewById(id);
                viewCache.put(id,view);
            }
            return view;
        }
    }

}

/*
 * Binds a list of LevelInfoEntity rows, each showing a level image, a row of stars drawn by
 * LevelStars, the level nickname and a nested vertical list of that level's tasks rendered by
 * LevelTaskAdapter. RecyclerView calls onCreateViewHolder and onBindViewHolder, which only cast
 * and delegate to inflateViewHolder and bindViewHolder with the concrete LevelViewHolder type.
 */
package com.taltavex.module.drinkwater.level;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.LevelInfoEntity;

import java.util.List;

public class LevelProgressAdapter extends BaseRecyclerAdapter {
    public LevelProgressAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    /**
     * Inflates with the parent passed but attachToRoot false, so the row gets the parent's layout
     * params while RecyclerView does the attaching.
     */
    public LevelViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.layout_item_levelprogress_level, parent, false);
        return new LevelViewHolder(itemView);
    }

    /**
     * Calls the base onBindViewHolder before filling the row. The data list is raw, so every
     * element must be a LevelInfoEntity or the cast throws ClassCastException.
     */
    public void bindViewHolder(LevelViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        LevelInfoEntity entity = (LevelInfoEntity) data.get(position);
        // The image is only set for a non-empty string; an empty or null one leaves the view
        // untouched.
        if (!TextUtils.isEmpty(entity.getLevelImage())) {
            viewholder.levelHeadImage.setImageURI(Uri.parse(entity.getLevelImage()));
        }
        // Stars are rebuilt on each bind; e.g. level 7 gives 7 % 5 = 2 xing images followed by
        // three xing_hui images.
        LevelStars.setStars(context, viewholder.levelLayout, entity.getLevel());
        viewholder.levelName.setText(entity.getLevelNameNick() + ":");
        // A new layout manager and a new LevelTaskAdapter are built on every bind, so the nested
        // list always shows this position's getTaskDetails() and not the tasks of the row the
        // holder last showed.
        viewholder.taskRecycler.setLayoutManager(new LinearLayoutManager(context));
        LevelTaskAdapter taskAdapter = new LevelTaskAdapter(context, entity.getTaskDetails());
        viewholder.taskRecycler.setAdapter(taskAdapter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((LevelViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Caches the four child views, found once per inflated row, so binding does no lookups.
     */
    class LevelViewHolder extends RecyclerView.ViewHolder {

        TextView levelName;
        SimpleDraweeView levelHeadImage;
        LinearLayout levelLayout;
        RecyclerView taskRecycler;

        public LevelViewHolder(View itemView) {
            super(itemView);
            levelHeadImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_level_head);
            levelLayout = (LinearLayout) itemView.findViewById(R.id.layout_level_level);
            taskRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_levelprogress_level_info);
            levelName = (TextView) itemView.findViewById(R.id.tv_levelprogress_level_name);
        }
    }


}

/*
 * Binds LevelInfoTaskEntity rows, each showing a requirement image and text and, beside them,
 * either a target image or a target text. It serves as the nested adapter inside each
 * LevelProgressAdapter row, and its RecyclerView callbacks only cast and delegate to the typed
 * inflateViewHolder and bindViewHolder.
 */
package com.taltavex.module.drinkwater.level;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.LevelInfoTaskEntity;

import java.util.List;

public class LevelTaskAdapter extends BaseRecyclerAdapter {
    public LevelTaskAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    public LevelTaskViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.layout_item_levelprogress_level_task, parent, false);
        return new LevelTaskViewHolder(itemView);
    }

    /**
     * Runs the base bind first; each element of the raw list must be a LevelInfoTaskEntity or the
     * cast throws.
     */
    public void bindViewHolder(LevelTaskViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        LevelInfoTaskEntity entity = (LevelInfoTaskEntity) data.get(position);
        // The required image is only loaded for a non-empty URL; an empty or null one leaves the
        // view untouched.
        if (!TextUtils.isEmpty(entity.getRequiredImg())) {
            viewholder.requiredImage.setImageURI(Uri.parse(entity.getRequiredImg()));
        }
        viewholder.requiredText.setText(entity.getRequiredText());

        // A non-empty target image URL wins over the text: the image is shown and the text hidden,
        // while with no URL the text is shown instead. Both branches set both visibilities because
        // holders are reused and may arrive with either view hidden by an earlier row.
        if (!TextUtils.isEmpty(entity.getRequiredTargetImg())) {
            viewholder.targetImage.setImageURI(Uri.parse(entity.getRequiredTargetImg()));
            viewholder.targetText.setVisibility(View.GONE);
            viewholder.targetImage.setVisibility(View.VISIBLE);
        } else {
            viewholder.targetImage.setVisibility(View.GONE);
            viewholder.targetText.setVisibility(View.VISIBLE);
            viewholder.targetText.setText(entity.getRequiredTargetText());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((LevelTaskViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Holds the two image views and two text views looked up once per inflated row.
     */
    class LevelTaskViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView requiredImage;
        TextView requiredText;
        SimpleDraweeView targetImage;
        TextView targetText;

        public LevelTaskViewHolder(View itemView) {
            super(itemView);
            requiredImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_left_item_levelprogress_levelinfotask);
            targetImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_right_item_levelprogress_levelinfotask);
            requiredText = (TextView) itemView.findViewById(R.id.tv_item_levelprogress_leveltask_name);
            targetText = (TextView) itemView.findViewById(R.id.tv_item_levelprogress_leveltask_target);
        }
    }


}

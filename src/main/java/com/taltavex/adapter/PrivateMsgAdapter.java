/*
 * Chat-style RecyclerView adapter for private messages that picks a left or right bubble layout
 * from each message's letter type. It fills in the relative send time, the content and the
 * matching avatar. It extends BaseRecyclerAdapter and calls its bind step, so the shared click
 * callbacks still apply. The backing list must be a mutable ArrayList, because getData and
 * getMessages cast it and the replace and append methods change it in place.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.entity.PrivateMsgEntity;
import com.taltavex.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PrivateMsgAdapter extends BaseRecyclerAdapter<PrivateMsgEntity, RecyclerView.ViewHolder> {


    public class MsgViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatar;
        public TextView timeView;
        public TextView contentView;

        public MsgViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.drawee_user_head);
            timeView = (TextView) itemView.findViewById(R.id.tv_send_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_chat_content);
        }
    }


    public PrivateMsgAdapter(Context context, List<PrivateMsgEntity> data) {
        super(context, data);
    }

    /**
     * Overridden to return the same list through getMessages, which casts it to ArrayList.
     */
    @Override
    public List<PrivateMsgEntity> getData() {
        return getMessages();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMsgViewHolder((MsgViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMsgViewHolder(parent, viewType);
    }

    /**
     * A null argument is ignored, but an empty list clears every message, unlike the meter
     * adapter. The backing list must be non-null and mutable.
     */
    public void replaceMessages(List<PrivateMsgEntity> messages) {
        if(messages == null) return;
        this.data.clear();
        this.data.addAll(messages);
        this.notifyDataSetChanged();
    }

    /**
     * Adds to the end and refreshes the whole list, not just the new range.
     */
    public void appendMessages(List<PrivateMsgEntity> messages) {
        if(messages == null) return;
        this.data.addAll(messages);
        this.notifyDataSetChanged();
    }

    public ArrayList<PrivateMsgEntity> getMessages() {
        return (ArrayList<PrivateMsgEntity>) this.data;
    }

    @Override
    public int getItemViewType(int position) {
        // Letter type 0 maps to view type 0 and type 1 to view type 1. Any other value falls back
        // to the default RecyclerView view type, 0, so it is laid out as type 0.
        return this.data.get(position).getLetterType() == 0 ? 0 : this.data.get(position).getLetterType() == 1 ? 1 : super.getItemViewType(position);
    }


    public MsgViewHolder createMsgViewHolder(ViewGroup parent, int viewType) {
        // View type 0 uses the "mine" layout; every other value uses the "others" layout.
        View view = viewType == 0 ? LayoutInflater.from(context).inflate(R.layout.item_private_msg_mine, parent, false) : LayoutInflater.from(context).inflate(R.layout.item_private_msg_others, parent, false);
        return new MsgViewHolder(view);
    }

    public void bindMsgViewHolder(MsgViewHolder holder, int position) {
        // Needed to register the item, long-press and child click callbacks from the base class.
        super.onBindViewHolder(holder, position);
        PrivateMsgEntity message = this.data.get(position);

        // The creation time is formatted relative to the current time at each bind, so a row shows
        // updated text only when it is bound again.
        holder.timeView.setText(DateUtils.formatRelativeDay(System.currentTimeMillis(), message.getCreateTime()));
        holder.contentView.setText(message.getLetterContent());
        // Type 0 shows the user's own picture and type 1 the other party's. An empty URL clears
        // the recycled avatar.
        if(message.getLetterType() == 0 && !TextUtils.isEmpty(message.getUserPic())) {
            holder.avatar.setImageURI(Uri.parse(message.getUserPic()));
        }else if(message.getLetterType() == 1 && !TextUtils.isEmpty(message.getOppositeUserPic())) {
            holder.avatar.setImageURI(Uri.parse(message.getOppositeUserPic()));
        }else {
            holder.avatar.setImageURI((Uri) null);
        }

    }


}

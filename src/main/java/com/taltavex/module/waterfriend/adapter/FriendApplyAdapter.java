/*
 * Binds friend requests to RecyclerView rows, each showing the requester's nickname and avatar
 * plus an accept button. Every row is created as an ApplyViewHolder, so onBindViewHolder can cast
 * without a check. bindViewHolder stores the row position, the status text and the button itself
 * as tags on the button, so a click handler set elsewhere can recover all three from the clicked
 * view. The rows change only through setData2 and addData.
 */
package com.taltavex.module.waterfriend.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.FriendEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendApplyAdapter extends BaseRecyclerAdapter<FriendEntity, RecyclerView.ViewHolder> {

    public FriendApplyAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ApplyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateApplyViewHolder(parent, viewType);
    }

    public void setData2(List<FriendEntity> data2) {
        // A null or empty list leaves the current rows untouched and triggers no refresh, so this
        // method cannot clear the list.
        if (data2 != null&&data2.size()>0) {
            data.clear();
            data.addAll(data2);
            notifyDataSetChanged();
        }
    }

    public void addData(List<FriendEntity> data2) {
        if (data2 != null) {
            data.addAll(data2);
        }
        // Refreshes even when nothing was added.
        notifyDataSetChanged();
    }

    public ApplyViewHolder onCreateApplyViewHolder(ViewGroup parent, int itemType) {
        View view = inflater.inflate(R.layout.friend_apply_item, parent, false);
        return new ApplyViewHolder(view);
    }

    public void bindViewHolder(ApplyViewHolder holder, int position) {
        // Lets the base adapter do its own binding before this row's fields are filled in.
        super.onBindViewHolder(holder, position);
        SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.friend_head_image);
        TextView userNick = (TextView) holder.findView(R.id.friend_apply_item_nickname);
        userNick.setText(data.get(position).getUserNick());
        imageView.setImageURI(Uri.parse(data.get(position).getUserPic()));
        Button acceptButton = (Button)holder.findView(R.id.friend_apply_item_accept);
        TextView text = (TextView) holder.findView(R.id.friend_apply_item_text);
        // The position goes under the plain tag, while the text view and the button go under id
        // keys, so all three can be read back from the button.
        acceptButton.setTag(position);
        acceptButton.setTag(R.id.friend_apply_item_text,text);
        acceptButton.setTag(R.id.friend_apply_item_accept,acceptButton);
    }

    public class ApplyViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private Map<Integer, View> viewCache;

        public ApplyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            viewCache = new HashMap<>();
        }

        /**
         * Searches the row for an id once, then serves it from the cache. A missing id is cached
         * as null, so later lookups return null without searching again.
         */
        public View findView(int id) {
            View view;
            if (viewCache.containsKey(id)) {
                view = viewCache.get(id);
            } else {
                view = rootView.findViewById(id);
                viewCache.put(id, view);
            }
            return view;
        }
    }
}

/*
 * Binds search results to RecyclerView rows, each showing a friend's avatar and nickname, with an
 * optional add-friend control. onCreateViewHolder always creates a SearchViewHolder, which lets
 * onBindViewHolder cast without a check. setData3 replaces the rows, and bindViewHolder reads the
 * showAddFriend flag each time a row is bound.
 */
package com.taltavex.module.waterfriend.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.FriendEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendSearchAdapter extends BaseRecyclerAdapter<FriendEntity, RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SearchViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateSearchViewHolder(parent, viewType);
    }

    public FriendSearchAdapter(Context context, List datas) {
        super(context, datas);
    }

    public void setData3(List<FriendEntity> data2) {
        // Unlike a null argument, an empty list does clear the rows and triggers a refresh.
        if (data2 != null) {
            data.clear();
            data.addAll(data2);
            notifyDataSetChanged();
        }
    }

    private boolean showAddFriend;

    public boolean isShowAddFriend() {
        return showAddFriend;
    }

    /**
     * No refresh is requested here, so the flag only affects rows bound after this call.
     */
    public void setShowAddFriend(boolean showAddFriend) {
        this.showAddFriend = showAddFriend;
    }

    public SearchViewHolder onCreateSearchViewHolder(ViewGroup parent, int itemType) {
        View view = inflater.inflate(R.layout.friend_search_item, parent, false);
        return new SearchViewHolder(view);
    }

    public void bindViewHolder(SearchViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.friend_search_head_image);
        imageView.setImageURI(Uri.parse(data.get(position).getUserPic()));
        ((TextView) holder.findView(R.id.friend_item_nickname)).setText(data.get(position).getUserNick());
        // The control is only ever switched to visible here; when the flag is false, its
        // visibility is left as it was.
        if (showAddFriend) {
            holder.findView(R.id.friend_add_friend).setVisibility(View.VISIBLE);
        }
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private Map<Integer, View> viewCache;

        public SearchViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            viewCache = new HashMap<>();
        }

        /**
         * Each id is searched in the row once and cached, including a null result for an id the
         * layout lacks.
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

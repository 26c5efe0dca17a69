/*
 * Shows personal messages as rows holding the content text, a formatted timestamp and a badge
 * view. setMessages replaces the list for any non-null input, even an empty one. addMessages
 * appends and refreshes. bindMessage reads the entity at the position and fills children that each
 * holder caches by id.
 */
package com.taltavex.module.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.MineMsgEntity;
import com.taltavex.view.badgeview.BGABadgeTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineMsgAdapter extends BaseRecyclerAdapter<MineMsgEntity, RecyclerView.ViewHolder> {

    /**
     * One formatter per adapter renders times as date then 24-hour clock; for example, hour 14,
     * minute 5, second 9 shows as 14:05:09.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public MineMsgAdapter(Context context, List list) {
        super(context, list);
    }



    public void setMessages(List<MineMsgEntity> messages) {
        // Unlike the medal and tab adapters, an empty list here does clear the rows.
        if(messages != null) {
            data.clear();
            data.addAll(messages);
            notifyDataSetChanged();
        }
    }

    public void addMessages(List<MineMsgEntity> messages) {
        if(messages != null) {
            data.addAll(messages);
        }
        notifyDataSetChanged();
    }

    public MsgViewHolder createMsgViewHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.mine_msg_detail_item, parent, false);
        return new MsgViewHolder(view);
    }
    public void bindMessage(MsgViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        TextView text = (TextView) viewHolder.findCachedView(R.id.mine_msg_item_content);
        TextView time = (TextView) viewHolder.findCachedView(R.id.mine_msg_item_time);
        BGABadgeTextView notice = (BGABadgeTextView) viewHolder.findCachedView(R.id.mine_msg_item_notice);

        text.setText(data.get(position).getMsgContent());
        // getMsgTime is passed to Date, so it is read as milliseconds since the epoch.
        time.setText(dateFormat.format(new Date(data.get(position).getMsgTime())));

        // A msgIsRead value of 1 shows the badge and makes the view visible. Any other value hides
        // the whole view with GONE. Both cases are set because holders are reused.
        if(data.get(position).getMsgIsRead() == 1) {
            notice.showBadge();
            notice.setVisibility(View.VISIBLE);
        } else {
            notice.setVisibility(View.GONE);
        }

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMsgViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((MsgViewHolder) holder, position);
    }

    class MsgViewHolder extends RecyclerView.ViewHolder {

        private Map<Integer, View> viewCache;
        private View rootView;

        public MsgViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.viewCache = new HashMap<>();
        }


        /**
         * Calls findViewById only the first time an id is asked for. Later binds of the same
         * holder get the cached child, null results included.
         */
        public View findCachedView(int viewId) {
            View view = null;
            if(viewCache.containsKey(viewId)) {
                view = viewCache.get(viewId);
            } else {
                view = rootView.findViewById(viewId);
                viewCache.put(viewId, view);
            }
            return view;
        }
    }
}

/*
 * Shows system messages as rows holding the text, a formatted publish time and a read badge.
 * setMessages replaces the list for any non-null input, including an empty one. addMessages
 * appends and refreshes. bindMessage fills children that each holder looks up once and caches by
 * id.
 */
package com.taltavex.module.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.SystemMsgEntity;
import com.taltavex.view.badgeview.BGABadgeTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemMsgAdapter extends BaseRecyclerAdapter<SystemMsgEntity, RecyclerView.ViewHolder> {

    /**
     * One formatter per adapter prints the date, then a 24-hour time; for example, hour 9, minute
     * 30, second 0 shows as 09:30:00.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public SystemMsgAdapter(Context context, List list) {
        super(context, list);
    }



    public void setMessages(List<SystemMsgEntity> messages) {
        // A null list is ignored, but an empty list clears the rows.
        if(messages != null) {
            data.clear();
            data.addAll(messages);
            notifyDataSetChanged();
        }
    }

    public void addMessages(List<SystemMsgEntity> messages) {
        if(messages != null) {
            data.addAll(messages);
        }
        notifyDataSetChanged();
    }

    public SystemMsgViewHolder createSystemMsgViewHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.system_msg_detail_item, parent, false);
        return new SystemMsgViewHolder(view);
    }
    public void bindMessage(SystemMsgViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        TextView text = (TextView) viewHolder.findCachedView(R.id.system_msg_item_text);
        TextView time = (TextView) viewHolder.findCachedView(R.id.system_msg_item_time);
        BGABadgeTextView notice = (BGABadgeTextView) viewHolder.findCachedView(R.id.system_msg_item_notice);

        text.setText(data.get(position).getText());
        // getPublicTime is passed to Date, so it is read as milliseconds since the epoch.
        time.setText(dateFormat.format(new Date(data.get(position).getPublicTime())));

        // An isRead value of 1 shows the badge and any other value hides it. Both are set because
        // a recycled holder may still show the last state.
        if(data.get(position).getIsRead() == 1) {
            notice.showBadge();
        } else {
            notice.hideBadge();
        }

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSystemMsgViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((SystemMsgViewHolder) holder, position);
    }

    public class SystemMsgViewHolder extends RecyclerView.ViewHolder {

        private Map<Integer, View> viewCache;
        private View rootView;

        public SystemMsgViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.viewCache = new HashMap<>();
        }


        /**
         * Calls findViewById only on the first request for an id. containsKey decides the hit, so
         * a null lookup is cached as well.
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

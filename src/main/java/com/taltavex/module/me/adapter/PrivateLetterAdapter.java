/*
 * Shows private letters with the sender's picture, nickname, content, a relative time and a read
 * badge. setLetters replaces the list for any non-null input, and addLetters appends. Binding
 * reads the entity at the position and fills the holder's five views, which are found once in the
 * holder's constructor.
 */
package com.taltavex.module.me.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.PrivateMsgEntity;
import com.taltavex.utils.DateUtils;
import com.taltavex.view.badgeview.BadgeAlignment;
import com.taltavex.view.badgeview.BGABadgeTextView;

import java.util.List;

public class PrivateLetterAdapter extends BaseRecyclerAdapter<PrivateMsgEntity, RecyclerView.ViewHolder> {

    public PrivateLetterAdapter(Context context, List list) {
        super(context, list);
    }

    public void setLetters(List<PrivateMsgEntity> letters) {
        if(letters != null) {
            data.clear();
            data.addAll(letters);
            notifyDataSetChanged();
        }
    }

    public void addLetters(List<PrivateMsgEntity> letters) {
        if(letters != null) {
            data.addAll(letters);
        }
        notifyDataSetChanged();
    }

    public PrivateLetterViewHolder createLetterViewHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.item_private_letter, parent, false);
        return new PrivateLetterViewHolder(view);
    }
    public void bindLetter(PrivateLetterViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // Concatenating with an empty string turns a null picture value into the text "null"
        // instead of passing null to Uri.parse.
        viewHolder.userPic.setImageURI(Uri.parse("" + data.get(position).getUserPic()));
        viewHolder.nick.setText(data.get(position).getUserNick());
        viewHolder.content.setText(data.get(position).getLetterContent());
        // The relative time is measured against the clock at bind time, so the text only changes
        // when the row is bound again.
        viewHolder.time.setText(DateUtils.formatTimeAgo(System.currentTimeMillis(), data.get(position).getCreateTime()));
        // Badge gravity is set on every bind, before the badge is shown or hidden.
        viewHolder.notice.setBadgeGravity(BadgeAlignment.Side.RightBottom);
        // An isRead value of 1 shows the badge and any other value hides it. Both branches are
        // needed because holders are recycled.
        if(data.get(position).getIsRead() == 1) {
            viewHolder.notice.showBadge();
        } else {
            viewHolder.notice.hideBadge();
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLetterViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLetter((PrivateLetterViewHolder) holder, position);
    }

    /**
     * Caches the picture, nickname, content, time and badge views so binding does no lookups.
     */
    public class PrivateLetterViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView userPic;
        private TextView nick;
        private TextView content;
        private TextView time;
        private BGABadgeTextView notice;

        public PrivateLetterViewHolder(View view) {
            super(view);
            this.userPic = (SimpleDraweeView) view.findViewById(R.id.item_private_letter_userpic);
            this.nick = (TextView) view.findViewById(R.id.item_private_letter_usernick);
            this.content = (TextView) view.findViewById(R.id.item_private_letter_content);
            this.time = (TextView) view.findViewById(R.id.item_private_letter_time);
            this.notice = (BGABadgeTextView) view.findViewById(R.id.item_private_letter_notice);
        }
    }
}

/*
 * Binds a RecyclerView of comment rows from MyCommentEntity items, showing time since creation,
 * avatar, nickname, comment text and a one-line summary of the post commented on. The RecyclerView
 * callbacks delegate to createHolder and bindHolder, which read the data list held by
 * BaseRecyclerAdapter. setComments replaces that list's contents and appendComments extends it,
 * and a null argument leaves it unchanged.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.entity.MyCommentEntity;
import com.taltavex.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class MyCommentAdapter extends BaseRecyclerAdapter {

    @Override
    public List getData() {
        return getCommentList();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyCommentViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The list given here becomes the adapter's data. getCommentList casts it to ArrayList, so it
     * must be an ArrayList or that call throws ClassCastException.
     */
    public MyCommentAdapter(Context context, List data) {
        super(context, data);
    }

    /**
     * 设置评论
     *
     * @param comments 评论
     */
    public void setComments(List<MyCommentEntity> comments) {
        if (comments != null) {
            data.clear();
            data.addAll(comments);
            notifyDataSetChanged();
        }
    }

    /**
     * 附加评论
     *
     * @param comments 评论
     */
    public void appendComments(List<MyCommentEntity> comments) {
        if (comments != null) {
            data.addAll(comments);
            notifyDataSetChanged();
        }
    }


    public ArrayList<MyCommentEntity> getCommentList() {
        return (ArrayList<MyCommentEntity>) data;
    }

    public MyCommentViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_my_comment_water_circle, parent, false);
        return new MyCommentViewHolder(view);
    }

    public void bindHolder(MyCommentViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final MyCommentEntity entity = (MyCommentEntity) data.get(position);
        // The age is computed against the current clock at bind time, so it changes only when the
        // row is bound again.
        holder.timeView.setText(DateUtils.formatTimeAgo(System.currentTimeMillis(), entity.getCreateTime()));

        // An empty picture URL leaves the avatar view untouched, so it keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(entity.getUserPic())) {
            holder.avatarView.setImageURI(Uri.parse(entity.getUserPic()));
        }
        holder.nickView.setText(entity.getUserNick());
        holder.contentView.setText(entity.getContent());


        // 是否有文字类容
        if (!TextUtils.isEmpty(entity.getEssayInfo().getEssayContent())){
            holder.essayContentView.setText(entity.getEssayInfo().getEssayContent());
        }else{
            if (entity.getEssayInfo().getEssayPic().size() == 1){
                holder.essayContentView.setText("图片");
            }else{
                holder.essayContentView.setText("多图");
            }
        }
    }

    public class MyCommentViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatarView;
        public TextView nickView;
        public TextView contentView;
        private TextView essayContentView;
        public TextView timeView;

        public MyCommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sd_icon_comment);
            nickView = (TextView) itemView.findViewById(R.id.tv_name_comment_wc);
            contentView = (TextView) itemView.findViewById(R.id.tv_content_comment_wc);
            essayContentView = (TextView) itemView.findViewById(R.id.tv_comment_essay_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_circle_comment_time);
        }
    }

}

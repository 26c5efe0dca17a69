/*
 * Binds comment rows for a post, each from a WaterCircleCommentEntity, showing time since
 * creation, replier name and avatar, and text. A comment whose type is not "1" is shown as a
 * reply, with the replied-to name in red and clickable. The click opens either the current user's
 * own home page or a friend's, chosen by comparing ids with the user id read from the local
 * database. The database helper is fetched on first need and kept in a field. setComments,
 * appendComments and insertComments change the list held by BaseRecyclerAdapter, and a null list
 * leaves it unchanged.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.cache.IWaterDatabaseHelper;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.WaterCircleCommentEntity;
import com.taltavex.module.watercircle.View.TextLinkSpan;
import com.taltavex.module.watercircle.activity.FriendHomePageActivity;
import com.taltavex.module.watercircle.activity.MineHomePageActivity;
import com.taltavex.utils.DateUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.List;

public class WaterCircleCommentAdapter extends BaseRecyclerAdapter {

    /**
     * Null until getDatabaseHelper first runs, then reused for every lookup.
     */
    private IWaterDatabaseHelper databaseHelper;

    @Override
    public List getData() {
        return getCommentList();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CommentViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * data must be an ArrayList, because getCommentList casts it.
     */
    public WaterCircleCommentAdapter(Context context, List data) {
        super(context, data);
    }

    /**
     * 设置评论
     *
     * @param comments 评论
     */
    public void setComments(List<WaterCircleCommentEntity> comments) {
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
    public void appendComments(List<WaterCircleCommentEntity> comments) {
        if (comments != null) {
            data.addAll(comments);
            notifyDataSetChanged();
        }
    }

    /**
     * 在指定position前插入评论
     *
     * @param comments 评论
     */
    public void insertComments(int position , List<WaterCircleCommentEntity> comments) {
        if (comments != null) {
            // Items go in before the element now at position, which must lie from 0 to size: [a,
            // b] with [x] inserted at 1 gives [a, x, b].
            data.addAll(position , comments);
            notifyDataSetChanged();
        }
    }

    public ArrayList<WaterCircleCommentEntity> getCommentList() {
        return (ArrayList<WaterCircleCommentEntity>) data;
    }

    public CommentViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.comment_water_circle, parent, false);
        return new CommentViewHolder(view);
    }

    public void bindHolder(CommentViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final WaterCircleCommentEntity entity = (WaterCircleCommentEntity) data.get(position);
        holder.timeView.setText(DateUtils.formatTimeAgo(System.currentTimeMillis(), entity.getCreateTime()));
        holder.nickView.setText(entity.getReplyerName());
        // The avatar is cleared when the URL is empty, so a recycled holder does not keep the
        // previous row's image.
        if (!TextUtils.isEmpty(entity.getReplyerUserPic())) {
            holder.avatarView.setImageURI(Uri.parse(entity.getReplyerUserPic()));
        } else {
            holder.avatarView.setImageURI((Uri) null);
        }

        //评论回复文字处理
        if("1".equals(entity.getType())){
            holder.contentView.setText(entity.getContent());
        }else{
            String content = "回复@" + entity.getReceiveReplyName() + ":" + entity.getContent();
            // The span runs from index 2, just after the two-character prefix, up to the first
            // colon. Replying to "Li" with "hi" gives "回复@Li:hi", a colon at index 5 and a span
            // over "@Li".
            int name = content.indexOf(":");

            SpannableString ss = new SpannableString(content);

            // 跳转用户主页
            ss.setSpan(new TextLinkSpan(content) {
                @Override
                public void onClickText(String text) {
                    // The id comes from the entity captured when this row was bound.
                    openUserHome(entity.getReceiveReplyId());
                }
            }, 2, name, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new ForegroundColorSpan(Color.RED), 2, name, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.contentView.setText(ss);
            //此行代码是为了响应用户点击
            holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView avatarView;
        public TextView nickView;
        public TextView contentView;
        public TextView timeView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sd_icon_comment);
            nickView = (TextView) itemView.findViewById(R.id.tv_name_comment_wc);
            contentView = (TextView) itemView.findViewById(R.id.tv_content_comment_wc);
            timeView = (TextView) itemView.findViewById(R.id.tv_circle_comment_time);
        }
    }

    /**
     * 跳转用户主页
     * @param userId 用户id
     */
    private void openUserHome(String userId){
        Intent intent;
        // The stored user id is read twice. An empty one always leads to the friend page, and one
        // equal to userId leads to the user's own page.
        if(!TextUtils.isEmpty(UserDao.getUserId(getDatabaseHelper())) && UserDao.getUserId(getDatabaseHelper()).equals(userId)){
            intent = new Intent(context, MineHomePageActivity.class);
        }else{
            intent = new Intent(context, FriendHomePageActivity.class);
        }
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    protected IWaterDatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            // OpenHelperManager hands out a helper of the given class for this context, and it is
            // fetched only once per adapter.
            databaseHelper = OpenHelperManager.getHelper(context, IWaterDatabaseHelper.class);
        }
        return databaseHelper;
    }

}

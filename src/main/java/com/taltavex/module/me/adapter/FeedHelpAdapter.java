/*
 * Shows help-center questions with numbered text, their answers and a checkbox per item. A tap on
 * an item's question row reaches onClick, which takes the row's checkbox and answer view from tags
 * set in bindItem. It hands both to the registered OnHelpSendClickListener. The caller's list is
 * kept in feedbacks and changed in place by setFeedbacks and addFeedbacks.
 */
package com.taltavex.module.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.FeedBackListEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮助中心Adapter
 */
public class FeedHelpAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

    //定义LayoutInflater变量
    private LayoutInflater layoutInflater;
    /**
     * The constructor's list itself, so updates here also change the caller's list.
     */
    private List<FeedBackListEntity> feedbacks;
    private FeedHelpAdapter.OnHelpSendClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FeedHelpViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int index) {
        return inflateItem(parent, index);
    }

    public FeedHelpAdapter(Context context, List dataList) {
        super(context, dataList);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (dataList != null) {
            feedbacks = dataList;
        } else {
            feedbacks = new ArrayList<>();
        }
        setData(feedbacks);
    }

    /**
     * 更新数据
     */
    public void setFeedbacks(List<FeedBackListEntity> data) {
        // Null or empty input is ignored, leaving the current items in place.
        if (data != null && data.size() > 0) {
            feedbacks.clear();
            feedbacks.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 追加数据到Adapter中
     */
    public void addFeedbacks(List<FeedBackListEntity> data) {
        if (data != null) {
            feedbacks.addAll(data);
        }
        notifyDataSetChanged();
    }

    public FeedHelpViewHolder inflateItem(ViewGroup parent, int index) {
        View root = layoutInflater.inflate(R.layout.mine_feed_help_item, parent, false);
        return new FeedHelpViewHolder(root);
    }

    public void bindItem(FeedHelpViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        LinearLayout helpLinear = (LinearLayout) holder.findView(R.id.feed_help_item_helpLinear);
        helpLinear.setOnClickListener(this);

        //各个控件
        TextView helpSend = (TextView) holder.findView(R.id.feed_help_item_helpSend);
        TextView helpGet = (TextView) holder.findView(R.id.feed_help_item_helpGet);
        CheckBox helpCheckbox = (CheckBox) holder.findView(R.id.feed_help_item_checkbox);

        //根据position获取对象，显示数据
        helpSend.setText("问题" + (position + 1) + ":  " + feedbacks.get(position).getHelpSend());
        // The question text above is numbered from one, so position 0 reads 问题1: followed by two
        // spaces and the question. A null or empty answer shows the placeholder 问题审核中... instead.
        String answer = feedbacks.get(position).getHelpGet();
        if (!TextUtils.isEmpty(answer)) {
            helpGet.setText(answer);
        } else {
            helpGet.setText("问题审核中...");
        }

        //设置TAG值
        helpLinear.setTag(R.id.feed_help_item_checkbox, helpCheckbox);
        // The row carries its checkbox and answer view under those views' own ids. onClick
        // therefore needs no position and acts on whichever item the reused row currently shows.
        helpLinear.setTag(R.id.feed_help_item_helpGet, helpGet);
    }

    @Override
    public void onClick(View v) {
        // Both tags are set on every bindItem. If no listener is registered, the tap does nothing.
        CheckBox checkBox = (CheckBox) v.getTag(R.id.feed_help_item_checkbox);
        TextView helpGet = (TextView) v.getTag(R.id.feed_help_item_helpGet);
        if (listener != null) {
            listener.onHelpSendClick(checkBox, helpGet);
        }
    }

    /**
     * 点击事件回调监听类
     */
    public interface OnHelpSendClickListener {
        void onHelpSendClick(CheckBox checkBox, TextView helpGet);
    }

    /**
     * 设置回调监听
     */
    public void setOnItemClick(OnHelpSendClickListener listener) {
        this.listener = listener;
    }

    class FeedHelpViewHolder extends RecyclerView.ViewHolder {

        private View root;
        private Map<Integer, View> viewCache;

        public FeedHelpViewHolder(View root) {
            super(root);
            this.root = root;
            viewCache = new HashMap<>();
        }

        /**
         * Caches each id's first lookup, including null results.
         */
        public View findView(int index) {
            View result = null;
            if (viewCache.containsKey(index)) {
                result = viewCache.get(index);
            } else {
                result = root.findViewById(index);
                viewCache.put(index, result);
            }
            return result;
        }
    }
}

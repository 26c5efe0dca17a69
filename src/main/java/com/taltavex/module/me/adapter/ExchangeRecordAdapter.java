/*
 * Shows exchange records, each with an icon, a remark, a formatted time, a description and an
 * amount prefixed by the kind of exchange. The caller's list is kept in records and passed to the
 * base class. setRecords and addRecords change that same list, and bindItem reads it by position
 * through a per-holder view cache.
 */
package com.taltavex.module.me.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.ExchangeRecordEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeRecordAdapter extends BaseRecyclerAdapter{

    /**
     * Holds the list given to the constructor, not a copy, so updates here also change the
     * caller's list.
     */
    private List<ExchangeRecordEntity> records;
    //定义LayoutInflater变量
    private LayoutInflater layoutInflater;
    //设置日期格式
    private SimpleDateFormat dateFormat;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ExchangeRecordViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int index) {
        return inflateItem(parent, index);
    }

    public ExchangeRecordAdapter(Context context, List dataList) {
        super(context, dataList);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (dataList != null) {
            records = dataList;
        } else {
            records = new ArrayList<>();
        }
        setData(records);

        // One formatter is built per adapter and reused for every bind.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 更新数据
     */
    public void setRecords(List<ExchangeRecordEntity> data){
        // Null or empty input is ignored, so this never clears the list; the old records remain.
        if (data != null && data.size() > 0) {
            records.clear();
            records.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 追加数据
     */
    public void addRecords(List<ExchangeRecordEntity> data) {
        // The view is refreshed even when data is null.
        if (data != null) {
            records.addAll(data);
        }
        notifyDataSetChanged();
    }

    public ExchangeRecordViewHolder inflateItem(ViewGroup parent, int index) {
        View root = layoutInflater.inflate(R.layout.item_exchange_record, parent, false);
        return new ExchangeRecordViewHolder(root);
    }

    public void bindItem(ExchangeRecordViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        ExchangeRecordEntity entity = records.get(position);

        //获取所有控件
        SimpleDraweeView icon = (SimpleDraweeView) holder.findView(R.id.drawee_icon_record);
        TextView recordName = (TextView) holder.findView(R.id.tv_record_name);
        TextView recordCount = (TextView) holder.findView(R.id.tv_record_consume);
        TextView recordTime = (TextView) holder.findView(R.id.tv_record_time);
        TextView recordTip = (TextView) holder.findView(R.id.tv_record_tip);

        //显示图片
        icon.setImageURI(Uri.parse(entity.getRecordPic()));

        //显示中间部分
        recordName.setText(entity.getExchangeRemark());
        // The exchange time is passed to new Date, which reads it as milliseconds since the epoch.
        recordTime.setText(dateFormat.format(new Date(entity.getExchangeTime())));
        recordTip.setText(entity.getRecordDesc());

        //显示兑换数量
        String changeType = "";
        // Types 1, 2 and 3 each pick a string resource as the prefix. Any other type leaves the
        // prefix empty, so only the amount is shown. For type 2 with an amount of 50, the text is
        // the donate string followed by 50.
        switch (entity.getExchangeType()) {
            case 1:
                changeType = context.getString(R.string.lottery_shuidi);
                break;
            case 2:
                changeType = context.getString(R.string.donate_shuidi);
                break;
            case 3:
                changeType = context.getString(R.string.order_shuidi);
                break;
        }
        recordCount.setText(changeType+entity.getExchangeDro());
    }

    /**
     * ViewHolder
     */
    class ExchangeRecordViewHolder extends RecyclerView.ViewHolder {

        private View root;
        private Map<Integer, View> viewCache;

        public ExchangeRecordViewHolder(View root) {
            super(root);
            this.root = root;
            viewCache = new HashMap<>();
        }

        /**
         * Each id is looked up once and cached, including null results.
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

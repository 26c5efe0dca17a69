/*
 * Lists devices, each row showing an icon and a display name chosen from the pair of device type
 * and spec ID. Holders come only from createHolder, which makes the cast in onBindViewHolder hold.
 * replaceData and addData change the inherited list in place and redraw every row. bindHolder maps
 * seven known type/spec pairs to a fixed bundled image and name.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.entity.DeviceEntity;

import java.util.List;

public class DeviceAdapter extends BaseRecyclerAdapter<DeviceEntity, RecyclerView.ViewHolder> {

    /**
     * Takes a raw List; its elements are later read as DeviceEntity in bindHolder.
     */
    public DeviceAdapter(Context context, List data) {
        super(context, data);
    }

    /**
     * Clears and refills the existing list; a null argument changes nothing.
     */
    public void replaceData(List<DeviceEntity> data) {
        if (data != null) {
            this.data.clear();
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends and redraws all rows; null is ignored.
     */
    public void addData(List<DeviceEntity> data) {
        if (data != null) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders here.
        bindHolder((DeviceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DeviceViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's XML layout parameters are not applied by this
        // call.
        View view = View.inflate(context, R.layout.item_my_device, null);
        return new DeviceViewHolder(view);
    }

    public void bindHolder(DeviceViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        DeviceEntity entity = data.get(position);

        // The constant string is on the left of each equals, so a null type or spec ID fails every
        // test instead of throwing. Type "1" pairs with specs 2, 3, 6 and 7; type "2" pairs with
        // specs 1, 4 and 5. Each match loads a fixed bundled image by resource URI and sets a
        // fixed name.
        if ("1".equals(entity.getDeviceType()) && "2".equals(entity.getDeviceSpecID())) {
            holder.iconView.setImageURI(Uri.parse("res://com.taltavex/2130903368"));
            holder.nameView.setText("浩泽智能杯");
        } else if ("1".equals(entity.getDeviceType()) && "3".equals(entity.getDeviceSpecID())) {
            holder.iconView.setImageURI(Uri.parse("res://com.taltavex/2130903367"));
            holder.nameView.setText("麦开cupTime2智能杯");
        } else if ("1".equals(entity.getDeviceType()) && "6".equals(entity.getDeviceSpecID())) {
            holder.iconView.setImageURI(Uri.parse("res://com.taltavex/2130903093"));
            holder.nameView.setText("麦开Gene智能杯");
        } else if ("1".equals(entity.getDeviceType()) && "7".equals(entity.getDeviceSpecID())) {
            holder.iconView.setImageURI(Uri.parse("res://com.taltavex/2130903439"));
            holder.nameView.setText("麦开Seed智能杯");
        } else if ("2".equals(entity.getDeviceType()) && "1".equals(entity.getDeviceSpecID())) {
            holder.iconView.setImageURI(Uri.parse("res://com.taltavex/2130903369"));
            holder.nameView.setText("书源净水机");
        } else if ("2".equals(entity.getDeviceType()) && "4".equals(entity.getDeviceSpecID())) {
            holder.iconView.setImageURI(Uri.parse("res://com.taltavex/2130903362"));
            holder.nameView.setText("贞泉商用净水机");
        } else if ("2".equals(entity.getDeviceType()) && "5".equals(entity.getDeviceSpecID())) {
            holder.iconView.setImageURI(Uri.parse("res://com.taltavex/2130903363"));
            holder.nameView.setText("贞泉家用净水机");
        }

    }


    /**
     * Caches the row's icon, name and arrow views once, when the row is created.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        /**
         * 图标
         */
        private SimpleDraweeView iconView;
        /**
         * 名字
         */
        private TextView nameView;
        /**
         * 箭头
         */
        private ImageView arrowView;

        public DeviceViewHolder(View view) {
            super(view);
            iconView = (SimpleDraweeView) view.findViewById(R.id.drawee_device_item_icon);
            nameView = (TextView) view.findViewById(R.id.tv_device_item_name);
            arrowView = (ImageView) view.findViewById(R.id.iv_device_item_right_arrow);
        }
    }
}

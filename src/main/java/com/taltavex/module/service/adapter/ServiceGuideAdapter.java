/*
 * Fills a one-row guide grid of menu entries, three columns wide. The constructor derives a cell
 * width from the screen width with two 1dp gaps. getView gives each cell the grid's full height
 * and sizes the overlay text view as a square no larger than maxSize. Binding sets the title, an
 * icon from IconResUtils, and the visibility of the new-item badge and of the overlay. A non-null
 * list from the caller is kept and mutated in place by replaceData.
 */
package com.taltavex.module.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.entity.FunctionListEntity;
import com.taltavex.utils.DensityUtils;
import com.taltavex.utils.IconResUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceGuideAdapter extends BaseAdapter {
    private Context context;

    private List<FunctionListEntity.SendLevelMenuBean> items;

    private LayoutInflater inflater;

    /**
     * The grid's height is read whenever a cell is sized, so cells take the grid's measured
     * height.
     */
    private GridView gridView;

    /**
     * Cap for the overlay square, compared with itemSize, so it is in pixels.
     */
    private int maxSize;

    private int itemSize;
    public ServiceGuideAdapter(Context context, List<FunctionListEntity.SendLevelMenuBean> items, GridView gridView, int maxSize) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.gridView = gridView;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Three columns with two 1dp gaps; if 1dp is 3px, a 1080px screen gives (1080-6)/3 = 358.
        this.itemSize = (width - DensityUtils.dip2px(context, 1.0F)*2)/3;
        this.maxSize = maxSize;
        // A null list is replaced by an empty one, so the later calls need no null checks.
        if(items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<FunctionListEntity.SendLevelMenuBean> getItems() {
        return items;
    }

    /**
     * Null is ignored and an empty list clears the grid. A list passed to the constructor is
     * cleared in the caller as well.
     */
    public void replaceData(List<FunctionListEntity.SendLevelMenuBean> list) {
        if(list != null) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return (items != null) ? items.size(): 0;
    }

    public FunctionListEntity.SendLevelMenuBean getMenuItem(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceGuideViewHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.service_guide_indicator_item, parent, false);
            // One row only: each cell is as tall as the whole grid.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    gridView.getHeight()));
            holder = new ServiceGuideViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.service_guide_indicator_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.service_guide_indicator_title);
            holder.hideView = (TextView) convertView.findViewById(R.id.service_guide_indicator_hide);
            holder.newNoticeView = (ImageView) convertView.findViewById(R.id.service_guide_new_notice);

            ViewGroup.LayoutParams params = holder.hideView.getLayoutParams();
            // The overlay side is min(itemSize, maxSize) minus 10dp, applied to both width and
            // height.
            if(itemSize <= maxSize) {
                params.width = itemSize - DensityUtils.dip2px(context, 10.0F);
                params.height = itemSize - DensityUtils.dip2px(context, 10.0F);
            } else {
                params.width = maxSize - DensityUtils.dip2px(context, 10.0F);
                params.height = maxSize - DensityUtils.dip2px(context, 10.0F);
            }

            holder.hideView.setLayoutParams(params);
            convertView.setTag(holder);
        }
        else {
            // Reuses the holder stored on the recycled view, skipping the lookups and the
            // resizing.
            holder = (ServiceGuideViewHolder) convertView.getTag();
        }
        // Re-applies the grid height while the cell is still unmeasured, covering a grid that had
        // zero height at inflate time.
        if(convertView.getHeight() == 0) {
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    gridView.getHeight()));
        }
        // items.get and getMenuItem read the same list, so either gives the entry for this
        // position.
        holder.titleView.setText(items.get(position).getName());

        holder.iconView.setImageResource(IconResUtils.getIconRes(items.get(position).getIconName()));
        // Each view is shown only when its flag is exactly 1 and hidden for any other value.
        holder.newNoticeView.setVisibility(getMenuItem(position).getHasNew() == 1 ? View.VISIBLE : View.GONE);
        holder.hideView.setVisibility(getMenuItem(position).getIsOpen() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * view holder
     */
    private static class ServiceGuideViewHolder {
        ImageView  iconView;

        TextView titleView;

        TextView hideView;

        ImageView newNoticeView;
    }
}

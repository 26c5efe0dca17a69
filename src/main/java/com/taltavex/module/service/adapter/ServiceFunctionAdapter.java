/*
 * Fills a grid of second-level menu entries whose cells are sized from the screen width and the
 * grid's height. The constructor computes a cell width for four columns separated by 1dp gaps.
 * getView makes each cell half the grid height and sizes the overlay text view as a square capped
 * by maxSize. Binding sets the title, an icon looked up from the icon name, and the visibility of
 * the new-item badge and of the overlay. The item list passed in is kept and mutated by
 * replaceData.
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

public class ServiceFunctionAdapter extends BaseAdapter {

    private Context context;

    private List<FunctionListEntity.SendLevelMenuBean> items;

    private LayoutInflater inflater;

    /**
     * The grid's current height is read on each inflate, so cell height follows the grid's
     * measured size.
     */
    private GridView gridView;

    /**
     * Upper bound for the overlay square, compared directly with itemSize, so it is in pixels.
     */
    private int maxSize;

    private int itemSize;

    public ServiceFunctionAdapter(Context context, List<FunctionListEntity.SendLevelMenuBean> items, GridView gridView, int maxSize) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.gridView = gridView;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Four columns with three 1dp gaps; if 1dp converts to 3px, a 1080px screen gives
        // (1080-9)/4 = 267.
        itemSize = (width - DensityUtils.dip2px(context, 1.0F)*3)/4;
        this.maxSize = maxSize;
        // A null list becomes an empty one, so getCount and replaceData work without null checks.
        if(items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }
    }

    /**
     * Returns the adapter's own list; changes to it show on the next notifyDataSetChanged.
     */
    public List<FunctionListEntity.SendLevelMenuBean> getItems() {
        return items;
    }

    /**
     * Clears and refills in place. If the constructor received the caller's list, that caller's
     * list is changed too.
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
        ServiceFunctionViewHolder holder ;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.service_fun_indicator_item, parent, false);
            // Each cell is (grid height - 1dp)/2, which fits two rows separated by a 1dp gap.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (gridView.getHeight() - DensityUtils.dip2px(context, 1.0F))/2));
            holder = new ServiceFunctionViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.service_indicator_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.service_indicator_title);
            holder.newNoticeView = (ImageView) convertView.findViewById(R.id.service_new_notice);
            holder.hideView = (TextView) convertView.findViewById(R.id.service_indicator_hide);

            ViewGroup.LayoutParams params = holder.hideView.getLayoutParams();
            // The square side is the smaller of itemSize and maxSize, less 10dp, so the overlay
            // stays inside the cell.
            if(itemSize <= maxSize) {
                params.width = itemSize - DensityUtils.dip2px(context, 10.0F);
                params.height = itemSize - DensityUtils.dip2px(context, 10.0F);
            } else {
                params.width = maxSize - DensityUtils.dip2px(context, 10.0F);
                params.height = maxSize - DensityUtils.dip2px(context, 10.0F);
            }

            holder.hideView.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            // A recycled view reuses the holder saved in its tag, which skips the lookups and
            // sizing.
            holder = (ServiceFunctionViewHolder) convertView.getTag();
        }
        // The height is re-applied while the cell has not yet been laid out, in case the grid had
        // no height when the cell was inflated.
        if(convertView.getHeight() == 0) {
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (gridView.getHeight() - DensityUtils.dip2px(context, 1.0F))/2));
        }
        holder.titleView.setText(getMenuItem(position).getName());
        // IconResUtils maps the icon name to a drawable resource id.
        holder.iconView.setImageResource(IconResUtils.getIconRes(getMenuItem(position).getIconName()));
        // Each flag shows its view only when it equals 1; any other value hides it.
        holder.newNoticeView.setVisibility(getMenuItem(position).getHasNew() == 1 ? View.VISIBLE : View.GONE);
        holder.hideView.setVisibility(getMenuItem(position).getIsOpen() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * view holder
     */
    private static class ServiceFunctionViewHolder {
        ImageView  iconView;

        TextView titleView;

        ImageView newNoticeView;

        TextView hideView;
    }
}

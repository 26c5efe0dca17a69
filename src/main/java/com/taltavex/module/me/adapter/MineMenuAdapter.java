/*
 * Backs a list widget with second-level menu entries. Each row shows a name, an icon resolved from
 * the entry's icon name, a badge dot and an open mark. getView inflates a row only when no
 * recycled view is passed in, and keeps the found children in a holder stored as the view's tag.
 * setMenuItems refills the list in place and ignores null or empty input. getMenuItems hands out
 * the same list object the adapter reads.
 */
package com.taltavex.module.me.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.entity.FunctionListEntity;
import com.taltavex.utils.IconResUtils;

import java.util.ArrayList;
import java.util.List;

public class MineMenuAdapter extends BaseAdapter {

    private List<FunctionListEntity.SendLevelMenuBean> menuItems;

    private LayoutInflater inflater;
    private Context context;

    @Override
    public Object getItem(int position) {
        // Delegates to getMenuItem, so a position out of range throws, as List.get does.
        return getMenuItem(position);
    }

    public MineMenuAdapter(Context context, List<FunctionListEntity.SendLevelMenuBean> menuItems) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list becomes an empty one, so getCount gives zero.
        if (menuItems != null) {
            this.menuItems = menuItems;
        } else {
            this.menuItems = new ArrayList<>();
        }
    }

    public List<FunctionListEntity.SendLevelMenuBean> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<FunctionListEntity.SendLevelMenuBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Refilling in place keeps the list returned by getMenuItems the same object, and holders
        // of it see the new entries.
        menuItems.clear();
        menuItems.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menuItems != null ? menuItems.size() : 0;
    }

    public FunctionListEntity.SendLevelMenuBean getMenuItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so an entry's id changes when entries before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder holder;
        // A fresh row is inflated and its children are looked up once. A recycled row gets them
        // back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mine_indicator_item, parent, false);
            holder = new MenuViewHolder();
            holder.layout = (LinearLayout) convertView.findViewById(R.id.mine_indicator_layout);
            holder.icon = (ImageView) convertView.findViewById(R.id.mine_indicator_image);
            holder.title = (TextView) convertView.findViewById(R.id.mine_indicator_title);
            holder.openMark = (TextView) convertView.findViewById(R.id.mine_indicator_hide);
            holder.newNotice = (ImageView) convertView.findViewById(R.id.mine_new_notice);
            convertView.setTag(holder);
        } else {
            holder = (MenuViewHolder) convertView.getTag();
        }

        holder.title.setText(menuItems.get(position).getName());
        holder.icon.setImageResource(IconResUtils.getIconRes(menuItems.get(position).getIconName()));

        // Badge visibility is set on every bind because a reused row may still show the previous
        // entry's badge.
        holder.newNotice.setVisibility(getMenuItem(position).isShowBadge() ? View.VISIBLE : View.GONE);

        // An isOpen value of 1 shows the open mark and uses refresh_text_color for the title. Any
        // other value hides the mark and uses detail_context_text. Both branches set the color
        // because a recycled row may carry the other state.
        if (getMenuItem(position).getIsOpen() == 1) {
            holder.openMark.setVisibility(View.VISIBLE);
            int color = ContextCompat.getColor(context,R.color.refresh_text_color);
            holder.title.setTextColor(color);
        }else {
            holder.openMark.setVisibility(View.GONE);
            int color = ContextCompat.getColor(context,R.color.detail_context_text);
            holder.title.setTextColor(color);
        }
        return convertView;
    }

    /**
     * Holds a row's child views so a recycled row skips findViewById.
     */
    private static class MenuViewHolder {

        LinearLayout layout;
        ImageView icon;
        TextView title;
        TextView openMark;
        ImageView newNotice;
    }
}

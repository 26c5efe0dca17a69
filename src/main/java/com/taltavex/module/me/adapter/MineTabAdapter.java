/*
 * Lays out menu beans as equal-width tabs across the screen. Each tab has a name, a value with a
 * unit suffix chosen by module code, and a divider line. The cell width is computed at bind time
 * from the display width and the item count, so it depends on the whole list, not just the item.
 * setTabs ignores null or empty input, addTabs appends, and getTabs returns the adapter's data
 * list itself.
 */
package com.taltavex.module.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.entity.FunctionListEntity;
import com.taltavex.utils.DensityUtils;
import com.taltavex.utils.IntentUtils;

import java.util.List;

public class MineTabAdapter extends BaseRecyclerAdapter<FunctionListEntity.SendLevelMenuBean, RecyclerView.ViewHolder> {

    /**
     * Read once in the constructor. Its widthPixels feeds the per-cell width in bindTab.
     */
    private DisplayMetrics displayMetrics;

    public MineTabAdapter(Context context, List tabs) {
        super(context, tabs);
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public List<FunctionListEntity.SendLevelMenuBean> getTabs() {
        return data;
    }


    public void setTabs(List<FunctionListEntity.SendLevelMenuBean> tabs) {
        if(tabs == null || tabs.size() <= 0) {
            return;
        }
        data.clear();
        data.addAll(tabs);
        notifyDataSetChanged();
    }

    public void addTabs(List<FunctionListEntity.SendLevelMenuBean> tabs) {
        if(tabs != null) {
            data.addAll(tabs);
        }
        notifyDataSetChanged();
    }

    public TabViewHolder createTabViewHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.item_mine_tab, parent, false);
        return new TabViewHolder(view);
    }

    public void bindTab(TabViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        ViewGroup.LayoutParams layoutParams = viewHolder.layout.getLayoutParams();
        // Takes the screen width minus one 0.5dp divider between each pair of cells and splits it
        // evenly. With 1080 px, 4 tabs and a 2 px divider, (1080 - 2*3)/4 = 268 px. Integer
        // division drops any remainder.
        int width = (displayMetrics.widthPixels - DensityUtils.dp2px(context, 0.5f)*(data.size() - 1))/data.size();
        layoutParams.width = width;
        viewHolder.layout.setLayoutParams(layoutParams);

        viewHolder.name.setText(data.get(position).getName());

        // Only the last cell hides its divider line.
        if(position == data.size()-1) {
            viewHolder.verticalLine.setVisibility(View.GONE);
        }
        // Module codes 1 to 4 choose the unit text appended after the tab value. Other codes set
        // no value text here.
        switch (data.get(position).getModuleCode()) {
            case 1:

                IntentUtils.setTwoPartText(data.get(position).getTabValue(),
                        " 个", viewHolder.value, context);
                break;
            case 2:
                IntentUtils.setTwoPartText(data.get(position).getTabValue(),
                        " 元", viewHolder.value, context);
                break;
            case 3:
                IntentUtils.setTwoPartText(data.get(position).getTabValue(),
                        " 张", viewHolder.value, context);
                break;
            case 4:
                IntentUtils.setTwoPartText(data.get(position).getTabValue(),
                        " 元", viewHolder.value, context);
                break;
            default:
                break;
        }
        // An isOpen value of 1 overwrites the value set by the switch with a fixed placeholder
        // text, so this check has to come after the switch.
        if(data.get(position).getIsOpen() == 1){
            IntentUtils.setPlainText("敬请期待", viewHolder.value, context);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTabViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTab((TabViewHolder) holder, position);
    }

    /**
     * Finds the tab's four child views once, when the holder is created.
     */
    class TabViewHolder extends RecyclerView.ViewHolder {


        View verticalLine;
        LinearLayout layout;
        TextView value;
        TextView name;
        public TabViewHolder(View view) {
            super(view);
            layout = (LinearLayout) view.findViewById(R.id.item_layout_tab);
            value = (TextView) view.findViewById(R.id.item_tab_value);
            name =(TextView) view.findViewById(R.id.item_tab_name);
            verticalLine = view.findViewById(R.id.item_tab_vertical_line);
        }
    }
}

/*
 * Feeds a ListView of cities that are grouped into named sections. The first row of each section
 * shows that section's name, and a pinned header at the top tracks the current section while the
 * list scrolls. The caller supplies two parallel lists: sectionNames[i] is a section's label and
 * sectionPositions[i] is the row of its first city, in ascending order. getView, getHeaderState
 * and configurePinnedHeader all map rows to sections through getSectionForPosition and
 * getPositionForSection. Taps on a row's text are passed to an OnCityClickListener with that row's
 * city.
 */
package com.taltavex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.entity.CityEntity;
import com.taltavex.view.PinnedHeaderListView;

import java.util.Arrays;
import java.util.List;

public class CityListAdapter extends BaseAdapter implements View.OnClickListener, AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {

    public static final String TAG=CityListAdapter.class.getSimpleName();

    private LayoutInflater inflater;
    private List<CityEntity> cities;
    private OnCityClickListener listener;

    private List<String> sectionNames;
    private List<Integer> sectionPositions;
    private int lastHeaderPosition = -1;

    /**
     * The three lists are kept by reference, not copied. nameList and positionList must be the
     * same length, because a section index found in one is used to read the other.
     */
    public CityListAdapter(Context context, List<CityEntity> list,List<String> nameList,List<Integer> positionList) {
        inflater = LayoutInflater.from(context);
        cities = list;
        sectionNames=nameList;
        sectionPositions=positionList;
        Log.e(TAG,sectionNames.toString());
    }

    public void setListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return cities.size();
    }

    public CityEntity getCity(int position) {
        return cities.get(position);
    }

    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    public View getView(int position, View view, ViewGroup parent) {
        // A row shows the inline header only if it is the first row of its section. Example with
        // positions [0,5,9]: row 5 gives section 1, whose start is 5, so the header shows; row 6
        // also gives section 1, but 5 != 6, so it is hidden.
        int section = getSectionForPosition(position);

        if (view == null) {
            view = inflater.inflate(R.layout.listview_item, null);
        }

        LinearLayout city_item_header_parent= (LinearLayout) view.findViewById(R.id.city_item_header_parent);
        TextView city_item_header_text= (TextView) view.findViewById(R.id.city_item_header_text);

        if (getPositionForSection(section) == position) {
            city_item_header_parent.setVisibility(View.VISIBLE);
            String name =sectionNames.get(section);
            city_item_header_text.setText(name);
        } else {
            // Recycled views may still have the header visible from an earlier row, so the header
            // must be hidden explicitly here.
            city_item_header_parent.setVisibility(View.GONE);
        }

        TextView city_item= (TextView) view.findViewById(R.id.city_item);
        city_item.setText(getCity(position).getThirdName());
        // The row index is stored in the tag because one listener, this adapter, serves every row.
        city_item.setTag(position);
        city_item.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        Integer position = (Integer) view.getTag();
        if (listener != null) {
            listener.onCitySelected(cities.get(position));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Each scroll asks the pinned-header list to redraw its header for the first visible row.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    public static interface OnCityClickListener {
        void onCitySelected(CityEntity city);
    }

    @Override
    public int getHeaderState(int position) {
        // Negative rows, or a row equal to the remembered lastHeaderPosition, report state 0.
        if (position < 0 || lastHeaderPosition != -1 && lastHeaderPosition == position) {
            return 0;
        }
        lastHeaderPosition = -1;
        int section = getSectionForPosition(position);
        int nextSectionPosition = getPositionForSection(section + 1);
        // State 2 marks the last row of a section that is not the final section. Example with
        // positions [0,5,9]: row 4 is in section 0, the next section starts at 5, and 4 == 5 - 1.
        // Rows in the last section get -1 as the next start and report 1.
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        String sectionName;
        // position must be a valid row; otherwise section is -1 and the array lookup fails.
        int section = getSectionForPosition(position);
        sectionName = (String) getSections()[section];
        ((TextView) header.findViewById(R.id.friends_list_header_text)).setText(sectionName);
    }

    public Object[] getSections() {
        return sectionNames.toArray();
    }

    public int getPositionForSection(int section) {
        if (section < 0 || section >= sectionNames.size()) {
            return -1;
        }
        return sectionPositions.get(section);
    }

    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        // binarySearch compares the boxed Integers in natural order, so the positions must be
        // ascending. A miss returns -(insertion point) - 1, so -index - 2 gives the section that
        // starts before the row. Example with [0,5,9] and row 7: the insertion point is 2, index
        // is -3, and the result is 1.
        int index = Arrays.binarySearch(sectionPositions.toArray(), position);
        return index >= 0 ? index : -index - 2;
    }

}

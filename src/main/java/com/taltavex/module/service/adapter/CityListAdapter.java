/*
 * Backs a sectioned city list with a pinned header. cities is ordered by section, and
 * sectionTitles and sectionPositions are parallel lists holding each section's title and the index
 * of its first row. getView shows a header strip only on the first row of a section. onScroll
 * tells a PinnedHeaderListView to reconfigure its floating header, and that header is driven by
 * getHeaderState and configureHeader. Clicking a city's text reports the row position, stored in
 * the view tag, and the city to the OnCityItemClickListener.
 */
package com.taltavex.module.service.adapter;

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
import com.taltavex.entity.WaterCorpInfoEntity;
import com.taltavex.view.PinnedHeaderListView;

import java.util.Arrays;
import java.util.List;

public class CityListAdapter extends BaseAdapter implements View.OnClickListener, AbsListView.OnScrollListener,
		SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {

	public static final String TAG = CityListAdapter.class.getSimpleName();

	private LayoutInflater inflater;

	private List<WaterCorpInfoEntity> cities;
	private List<String> sectionTitles;
	private List<Integer> sectionPositions;
	private OnCityItemClickListener listener;

	/**
	 * sectionPositions must be ascending and the same length as sectionTitles:
	 * getSectionForPosition binary-searches it, and getPositionForSection indexes it by section.
	 */
	public CityListAdapter(Context context, List<WaterCorpInfoEntity> cities,
			List<String> sectionTitles, List<Integer> sectionPositions) {
		inflater = LayoutInflater.from(context);

		this.cities = cities;
		this.sectionTitles = sectionTitles;
		this.sectionPositions = sectionPositions;

		// sectionTitles must be non-null here, because toString is called on it.
		Log.e(TAG, this.sectionTitles.toString());
	}

	public void setListener(OnCityItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return cities.size();
	}

	@Override
	public Object getItem(int position) {
		return getCity(position);
	}

	public WaterCorpInfoEntity getCity(int position) {
		return cities.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private int lastPinnedSection = -1; // 跟踪记录上次的pinnedView

	public View getView(final int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_item, null);
		}

		LinearLayout headerParent = (LinearLayout) convertView.findViewById(R.id.city_item_header_parent);
		TextView headerTextView = (TextView) convertView.findViewById(R.id.city_item_header_text);
		// A row is the first of its section when that section's start position equals the row.
		// With starts [0,3,7], row 3 shows the header "B"-style strip and row 4 hides it.
		if (getPositionForSection(section) == position) {
			headerParent.setVisibility(View.VISIBLE);
			headerTextView.setText(sectionTitles.get(section));
		} else {
			// Hiding is explicit because a recycled convertView may still show the header from the
			// row it held before.
			headerParent.setVisibility(View.GONE);
		}

		TextView cityView = (TextView) convertView.findViewById(R.id.city_item);
		cityView.setText(getCity(position).getAgenctName());
		// The position is re-tagged on every bind so that a recycled view reports its current row
		// to onClick.
		cityView.setTag(Integer.valueOf(position));
		cityView.setOnClickListener(this);

		return convertView;
	}

	/**
	 * List scroll event-callback.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	// 0: header gone, 1: header visible, 2: header pushed up by the next section
	@Override
	public int getHeaderState(int position) {
		// Returns 0 for a negative position. Otherwise it returns 2 when the row is the last one
		// before the next section, so the header is pushed up, and 1 in all other cases. With
		// starts [0,3,7], position 2 gives 2 and position 1 gives 1. In the last section,
		// getPositionForSection returns -1, so the result is 1.
		int nextSectionPosition = -1;
		int header_status = 0;

		if (position >= 0 && (lastPinnedSection == -1 || lastPinnedSection != position)) {
			lastPinnedSection = -1;
			nextSectionPosition = getPositionForSection(getSectionForPosition(position) + 1);
			if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
				header_status = 2;
			} else {
				header_status = 1;
			}
		}

		return header_status;
	}

	@Override
	public void configureHeader(View header, int position, int alpha) {
		// The position must lie within getCount(). Otherwise the section is -1 and the array
		// lookup below throws.
		int section = getSectionForPosition(position);
		final String title = (String) getSections()[section];
		((TextView) header.findViewById(R.id.friends_list_header_text)).setText(title.trim());
	}

	// Interface which is SectionIndexer
	@Override
	public Object[] getSections() {
		return sectionTitles.toArray();
	}

	// Interface which is SectionIndexer
	@Override
	public int getPositionForSection(int section) {
		// A section out of range yields -1. getHeaderState relies on this to detect that there is
		// no next section.
		if (section < 0 || section >= sectionTitles.size()) {
			return -1;
		}

		return sectionPositions.get(section);
	}

	// Interface which is SectionIndexer
	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return -1;
		}

		// An exact match returns that section's index. Otherwise binarySearch returns -(insertion
		// point)-1, and -index-2 is the section whose start precedes the position. With starts
		// [0,3,7], position 5 has insertion point 2, so binarySearch returns -3 and the result is
		// 1; position 8 gives -4 and then 2.
		int index = Arrays.binarySearch(sectionPositions.toArray(), Integer.valueOf(position));

		return index >= 0 ? index : -index - 2;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer set in getView; the listener call is skipped when no listener is
		// set.
		Integer index = (Integer) v.getTag();
		if (listener != null) {
			listener.onCityItemClick(index, cities.get(index));
		}
	}
	
	/**
	 * Receives the tapped row position together with the city entity from that row.
	 */
	public static interface OnCityItemClickListener {

		void onCityItemClick(int position, WaterCorpInfoEntity item);
	}
}

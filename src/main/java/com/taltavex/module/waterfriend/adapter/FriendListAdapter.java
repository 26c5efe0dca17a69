/*
 * Feeds a sectioned friend list to a PinnedHeaderListView. Each row shows an avatar and a
 * nickname, the first row of a section also shows the section title, and the floating header is
 * kept in step while the list scrolls. Sections are described by two parallel lists: entry n of
 * sectionTitles and of sectionPositions holds the title and the first row index of section n.
 * sectionPositions must be in ascending order for the binary search in getSectionForPosition.
 * updateData swaps all three lists at once, and row clicks go to the OnCityItemClickListener with
 * the row's position and entity.
 */
package com.taltavex.module.waterfriend.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.entity.FriendEntity;
import com.taltavex.view.PinnedHeaderListView;
import com.taltavex.view.badgeview.BGABadgeTextView;

import java.util.Arrays;
import java.util.List;

public class FriendListAdapter extends BaseAdapter implements View.OnClickListener, AbsListView.OnScrollListener, SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter {
    private LayoutInflater inflater;
    private Context context;
    private OnCityItemClickListener listener;
    private List<FriendEntity> friends;
    private List<String> sectionTitles;
    /**
     * Holds the first row index of each section, parallel to sectionTitles and in ascending order.
     */
    private List<Integer> sectionPositions;

    @Override
    public Object getItem(int i) {
        return getFriend(i);
    }

    public static final String TAG = FriendListAdapter.class.getSimpleName();

    public FriendListAdapter(Context context, List<FriendEntity> friends, List<String> sectionTitles, List<Integer> sectionPositions) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.friends = friends;
        this.sectionTitles = sectionTitles;
        this.sectionPositions = sectionPositions;
        Log.e(TAG, this.sectionTitles.toString());
    }

    public void setListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    private boolean showBadge;
    private String badgeText;

    /**
     * Turns the badge on with new text; only the first row ever shows it.
     */
    public void setBadgeAndPosition(String badgeText) {
        this.showBadge = true;
        this.badgeText = badgeText;
        notifyDataSetChanged();
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
        notifyDataSetChanged();
    }

    public void updateData(List<FriendEntity> friendList, List<String> sectionLetterList, List<Integer> sectionPositionsList) {
        // The given lists are kept by reference, so later changes to them show up on the next
        // refresh.
        this.friends = friendList;
        this.sectionTitles = sectionLetterList;
        this.sectionPositions = sectionPositionsList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    public FriendEntity getFriend(int i) {
        return friends.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the row position.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final FriendItemHolder holder;
        int section = getSectionForPosition(i);
        if (view == null) {
            view = inflater.inflate(R.layout.friendlist_item, null);
            holder = new FriendItemHolder();
            holder.headerParent = (LinearLayout) view.findViewById(R.id.city_item_header_parent);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.friend_item_layout);
            holder.headerText = (TextView) view.findViewById(R.id.city_item_header_text);
            holder.badgeTextView = (BGABadgeTextView) view.findViewById(R.id.city_item);
            holder.headImage = (SimpleDraweeView) view.findViewById(R.id.friend_head_image);
            view.setTag(holder);
        } else {
            holder = (FriendItemHolder) view.getTag();
        }
        holder.headerParent = (LinearLayout) view.findViewById(R.id.city_item_header_parent);
        holder.headerText = (TextView) view.findViewById(R.id.city_item_header_text);

        // A row shows the section header only when it is the first row of its section, and a
        // recycled view must hide the header again otherwise.
        if (getPositionForSection(section) == i) {
            holder.headerParent.setVisibility(View.VISIBLE);
            holder.headerText.setText(sectionTitles.get(section));
        } else {
            holder.headerParent.setVisibility(View.GONE);
        }

        holder.headImage.setImageURI(Uri.parse(getFriend(i).getUserPic()));
        holder.badgeTextView.setText(getFriend(i).getUserNick());
        // The position is stored in the layout's tag so the single shared onClick can tell the
        // rows apart.
        holder.itemLayout.setTag(i);
        holder.itemLayout.setOnClickListener(this);

        // The else branch is needed because views are recycled: without hideBadge, a reused view
        // would keep showing the badge at other positions.
        if (showBadge && i == 0) {
            holder.badgeTextView.showTextBadge(badgeText);
        } else {
            holder.badgeTextView.hideBadge();
        }

        return view;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // i is the first visible row, which the list uses to reposition its pinned header.
        if (absListView instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) absListView).configureHeaderView(i);
        }
    }

    private int pinnedPosition = -1;

    @Override
    public int getPinnedState(int position) {
        int result;

        // 位置无效时返回0，不显示头部
        if (position < 0) {
            result = 0;
        } else {
            if (pinnedPosition == -1 || pinnedPosition != position) {
                pinnedPosition = -1;
                int section = getSectionForPosition(position);
                // getPositionForSection returns -1 past the last section, so rows of the last
                // section never get state 2.
                int nextSectionPosition = getPositionForSection(section + 1);

                // With section starts [0,3,7], row 2 is the last row of section 0 because 2 ==
                // 3-1, so it gets state 2; row 4 gets state 1.
                if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
                    // 分组的最后一项返回2，头部被顶上去
                    result = 2;
                } else {
                    // 其他情况返回1，头部可见
                    result = 1;
                }
            } else {
                result = 0;
            }
        }

        return result;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int section = getSectionForPosition(position);
        // The title comes from the same list as the in-row headers and is trimmed before display.
        String title = (String) getSections()[section];

        TextView headText = (TextView) header.findViewById(R.id.friends_list_header_text);
        headText.setText(title.trim());
    }

    @Override
    public Object[] getSections() {
        return sectionTitles.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections return -1, which getPinnedState relies on to detect the end of the
        // list.
        if (section < 0 || section >= sectionTitles.size()) {
            return -1;
        }

        return sectionPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }

        // binarySearch returns the section index on an exact match, and otherwise -(insertion
        // point)-1.
        int index = Arrays.binarySearch(sectionPositions.toArray(), position);

        // For starts [0,3,7] and row 5, the search returns -3, and 3-2 gives 1, the section that
        // began at row 3. A row before the first start gives -1.
        return index >= 0 ? index : -index - 2;
    }

    @Override
    public void onClick(View view) {
        Integer position = (Integer) view.getTag();
        if (listener != null) {
            // Clicks are ignored until a listener is set.
            listener.onCityItemClick(position, friends.get(position));
        }
    }

    private static class FriendItemHolder {
        LinearLayout headerParent;
        LinearLayout itemLayout;
        SimpleDraweeView headImage;
        TextView headerText;
        BGABadgeTextView badgeTextView;
    }

    public interface OnCityItemClickListener {
        void onCityItemClick(int position, FriendEntity friend);
    }
}

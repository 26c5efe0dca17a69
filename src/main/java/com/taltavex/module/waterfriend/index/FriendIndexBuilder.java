/*
 * Builds the same first-character sections and start rows as the apply-list builder, but it can
 * also refresh an adapter it already made and show an unread badge. If refresh is false, a new
 * FriendListAdapter is created and attached to the list together with its scroll listener and
 * pinned header. If refresh is true, the adapter from an earlier call only gets new data, so a
 * non-refresh call on the same builder must come first. In both cases the unread count then sets
 * or hides the badge.
 */
package com.taltavex.module.waterfriend.index;

import android.content.Context;
import android.view.LayoutInflater;

import com.taltavex.R;
import com.taltavex.entity.FriendEntity;
import com.taltavex.module.waterfriend.adapter.FriendListAdapter;
import com.taltavex.view.BladeView;
import com.taltavex.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendIndexBuilder {
    private static final String LETTER_REGEX = "^[a-z,A-Z].*$";
    private FriendListAdapter adapter;

    private List<String> sectionTitles;
    private Map<String, List<String>> sectionContents;
    private List<Integer> sectionStartPositions;
    private Map<String, Integer> sectionIndexes;

    public static FriendIndexBuilder create() {
        return new FriendIndexBuilder();
    }

    /**
     * Returns null until setupList has run once with refresh false.
     */
    public FriendListAdapter getAdapter() {
        return adapter;
    }

    public void setupList(final Context context, final PinnedHeaderListView listView,BladeView bladeView,
                          ArrayList<FriendEntity> friendlist, String[] cityContent,int unreadCount,boolean refresh) {
        sectionTitles = new ArrayList<>();
        sectionContents = new HashMap<>();
        sectionStartPositions = new ArrayList<>();
        sectionIndexes = new HashMap<>();

        // Null or empty entries give an empty prefix and are skipped. "@" entries go under " 通知",
        // letters under themselves, and everything else under "#".
        for (int i = 0; i < cityContent.length; i++) {
            String html = "";
            if (cityContent[i] != null && cityContent[i].length() > 0) {
                html += cityContent[i].substring(0, 1);
            }

            if (html.length() > 0) {
                if (html.matches(LETTER_REGEX)) { // match letter
                    if (sectionTitles.contains(html)) { // has already
                        sectionContents.get(html).add(cityContent[i]);
                    } else {
                        sectionTitles.add(html);
                        List<String> contents = new ArrayList<>();
                        contents.add(cityContent[i]);
                        sectionContents.put(html, contents);
                    }
                } else if(html.equals("@")){
                    if (sectionTitles.contains(" 通知")) { // has already
                        sectionContents.get(" 通知").add(cityContent[i]);
                    } else {
                        sectionTitles.add(" 通知");
                        List<String> contents = new ArrayList<>();
                        contents.add(cityContent[i]);
                        sectionContents.put(" 通知", contents);
                    }
                }else{
                    if (sectionTitles.contains("#")) { // has already
                        sectionContents.get("#").add(cityContent[i]);
                    } else {
                        sectionTitles.add("#");
                        List<String> contents = new ArrayList<>();
                        contents.add(cityContent[i]);
                        sectionContents.put("#", contents);
                    }
                }
            }
        }

        //排序
        Collections.sort(friendlist);
        // " 通知" sorts first because of its leading space, so whenever that section exists it
        // starts at row 0.
        Collections.sort(sectionTitles);
        int pos = 0;
        // Example: sizes " 通知":2, "#":1, "A":3 give start rows 0, 2, 3.
        for (int i = 0; i < sectionTitles.size(); i++) {
            sectionIndexes.put(sectionTitles.get(i), pos);
            sectionStartPositions.add(pos);
            pos += sectionContents.get(sectionTitles.get(i)).size();
        }
        bladeView.setOnItemClickListener(new BladeView.OnLetterClickListener(){
            @Override
            public void onLetterClick(String letter) {
                if (sectionIndexes.get(letter) != null) {
					listView.setSelection(sectionIndexes.get(letter));
				} else if("通知".equals(letter.trim())){
                    listView.setSelection(0);
                }
            }
        });


        // On a refresh the adapter that is already attached is reused, so the list keeps its
        // scroll listener and header and only its data changes.
        if(!refresh) {
            adapter = new FriendListAdapter(context, friendlist, sectionTitles, sectionStartPositions);
        }else{
            adapter.updateData(friendlist,sectionTitles,sectionStartPositions);
        }
        // A count of zero hides the badge; any other value is passed as its decimal text, for
        // example 3 becomes "3".
        if(unreadCount==0){
            adapter.setShowBadge(false);
        }else{
            adapter.setBadgeAndPosition(unreadCount+"");
        }
        // Attaching and the header are done only on first setup; doing them again on refresh would
        // replace an adapter that is already in place.
        if(!refresh){
            listView.setAdapter(adapter);
            listView.setOnScrollListener(adapter);
            listView.setPinnedHeaderView(LayoutInflater.from(context).inflate(R.layout.listview_head, listView, false));
        }

    }
}

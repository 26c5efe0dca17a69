/*
 * Groups the strings in cityContent into sections by their first character and works out the list
 * row where each section starts. ASCII letters get their own section, "@" goes under " 通知", and
 * any other first character goes under "#". The section titles are then sorted, and a running
 * total of section sizes gives each title its start row. Those start rows are shared by the side
 * letter bar, which scrolls the pinned-header list to a section, and by the FriendListAdapter,
 * which also gets the sorted friend list. Each setupList call rebuilds all four section structures
 * from scratch.
 */
package com.taltavex.module.waterfriend.index;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

import com.taltavex.R;
import com.taltavex.entity.FriendEntity;
import com.taltavex.module.waterfriend.FriendApplyListActivity;
import com.taltavex.module.waterfriend.adapter.FriendListAdapter;
import com.taltavex.view.BladeView;
import com.taltavex.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendApplyIndexBuilder {
    /**
     * Only the one-character prefix is tested against this, so the test is just whether the first
     * character falls inside the bracketed class.
     */
    private static final String LETTER_REGEX = "^[a-z,A-Z].*$";
    private FriendListAdapter adapter;

    /**
     * Section titles in first-seen order until they are sorted below; the index of a title here
     * matches the same index in sectionStartPositions.
     */
    private List<String> sectionTitles;
    /**
     * The entries that belong to each title; only their count is used afterwards, to size the
     * sections.
     */
    private Map<String, List<String>> sectionContents;
    /**
     * The start row of each section, in the same order as the sorted titles.
     */
    private List<Integer> sectionStartPositions;
    /**
     * Maps a section title to its start row, for lookups from the letter bar.
     */
    private Map<String, Integer> sectionIndexes;

    public static FriendApplyIndexBuilder create() {
        return new FriendApplyIndexBuilder();
    }

    public void setupList(final Context context, final PinnedHeaderListView listView,BladeView bladeView,
                          ArrayList<FriendEntity> friendlist, String[] cityContent) {
        sectionTitles = new ArrayList<>();
        sectionContents = new HashMap<>();
        sectionStartPositions = new ArrayList<>();
        sectionIndexes = new HashMap<>();

        for (int i = 0; i < cityContent.length; i++) {
            // Null and empty entries keep an empty prefix, so they join no section and take up no
            // rows in the start positions.
            String html = "";
            if (cityContent[i] != null && cityContent[i].length() > 0) {
                html += cityContent[i].substring(0, 1);
            }

            //按首字母分组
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
        // Space sorts before '#', and '#' before the letters, so " 通知" comes first, then "#", then
        // uppercase and then lowercase letters.
        Collections.sort(sectionTitles);
        int pos = 0;
        // Example: ["@sys","Ann","Amy","Bob","7z"] gives " 通知":1, "#":1, "A":2, "B":1 after
        // sorting, so the start rows are 0, 1, 2, 4. These counts come from cityContent, so they
        // match rows in friendlist only when both hold the same entries in the same sorted order.
        for (int i = 0; i < sectionTitles.size(); i++) {
            sectionIndexes.put(sectionTitles.get(i), pos);
            sectionStartPositions.add(pos);
            pos += sectionContents.get(sectionTitles.get(i)).size();
        }
        // A letter with no section scrolls back to row 0 rather than doing nothing.
        bladeView.setOnItemClickListener(new BladeView.OnLetterClickListener(){
            @Override
            public void onLetterClick(String letter) {
                if (sectionIndexes.get(letter) != null) {
                    listView.setSelection(sectionIndexes.get(letter));
                } else {
                    listView.setSelection(0);
                }
            }
        });

        adapter = new FriendListAdapter(context, friendlist, sectionTitles, sectionStartPositions);
        adapter.setListener(new FriendListAdapter.OnCityItemClickListener() {
            @Override
            public void onCityItemClick(int position, FriendEntity city) {
                // Only row 0 reacts to a tap, by opening the apply list; every other row is
                // ignored.
                if(position == 0){
                    Intent intent = new Intent(context, FriendApplyListActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        listView.setAdapter(adapter);
        // The adapter is also the scroll listener, so it can update the pinned header as sections
        // scroll past.
        listView.setOnScrollListener(adapter);
        // The header is inflated against listView for its layout params but is not attached to it;
        // the list draws it itself.
        listView.setPinnedHeaderView(LayoutInflater.from(context).inflate(R.layout.listview_head, listView, false));
    }
}

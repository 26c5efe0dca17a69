/*
 * Groups city name strings into sections by their first character and wires the result to an index
 * bar and a pinned-header list, like a contact list. setup builds the section titles and the
 * string list for each section, sorts the titles, and turns the section sizes into running start
 * offsets. It then hands the entities, titles and offsets to a CityListAdapter, which also
 * receives the list's scroll events. The offsets are counted from citys while the adapter shows
 * the sorted items, so rows and sections only line up when both hold the same entries in the same
 * order.
 */
package com.taltavex.module.service.popup;

import android.content.Context;
import android.view.LayoutInflater;

import com.taltavex.R;
import com.taltavex.entity.WaterCorpInfoEntity;
import com.taltavex.module.service.adapter.CityListAdapter;
import com.taltavex.view.BladeView;
import com.taltavex.view.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择城市公司控件的分区逻辑
 */
public class SectionedListHelper {

    private CityListAdapter adapter;
    private List<String>sectionTitles;//section标题
    private Map<String,List<String>>sectionItems;//section下的项
    private List<Integer>sectionOffsets;//section偏移
    private Map<String,Integer>sectionPositions;//section位置
    /**
     * Inside the brackets the comma is literal, so a string starting with ',' also gets its own
     * ',' section. Letters are case-sensitive, so 'a' and 'A' become separate sections.
     */
    private static final String LETTER_PATTERN = "^[a-z,A-Z].*$";//section正则匹配表达式

    /**
     * 创建实例
     */
    public static SectionedListHelper create(){
        return new SectionedListHelper();
    }

    public CityListAdapter getAdapter(){
        return adapter;
    }

    /**
     * 将城市数组按首字符分区，并绑定到列表和索引栏，效果类似于通讯录
     */
    public void setup(final Context context, final PinnedHeaderListView listView,final BladeView bladeView, final List<WaterCorpInfoEntity> items,String[] citys) {

        // All four structures are rebuilt on each call, so a repeated setup starts fresh instead
        // of adding to the old sections.
        sectionTitles = new ArrayList<>();
        sectionItems  = new HashMap<String, List<String>>();
        sectionOffsets = new ArrayList<Integer>();
        sectionPositions = new HashMap<String,Integer>();

//      将citys数据归类存入Map
        for(int i = 0; i < citys.length; i++) {
            String letter = "";
            // A null or empty entry leaves letter empty and is skipped entirely.
            if(citys[i] != null && citys[i].length() > 0){
                letter = citys[i].substring(0, 1);//获取每个字符串的首字符
            }
            if(letter.length() > 0){
                if(letter.matches(LETTER_PATTERN)){
                    if(!sectionTitles.contains(letter)) {
                        sectionTitles.add(letter);
                        List<String> names = new ArrayList<String>();
                        names.add(citys[i]);
                        sectionItems.put(letter, names);
                    } else {
                        List<String> names = sectionItems.get(letter);
                        names.add(citys[i]);
                    }
                }else{
                    //以“@”开头的数据归入“通知”分区
                     if(letter.equals("@")){
                         if(!sectionTitles.contains(" 通知")){
                             sectionTitles.add(" 通知");
                             List<String> names = new ArrayList<String>();
                             names.add(citys[i]);
                             sectionItems.put(" 通知", names);
                         }else {
                             List<String> names = sectionItems.get(" 通知");
                             names.add(citys[i]);
                         }
                     } else if(!sectionTitles.contains("#")){
                        sectionTitles.add("#");
                         List<String> names = new ArrayList<String>();
                         names.add(citys[i]);
                        sectionItems.put("#", names);
                     }else {
                         List<String> names = sectionItems.get("#");
                         names.add(citys[i]);
                     }
                }
            }
        }


        Collections.sort(items);
        // Natural String order puts ' 通知' first because of its leading space, then '#', then
        // upper-case letters before lower-case ones.
        Collections.sort(sectionTitles);

        int curSelectedTotal = 0;
//      用Map存每个分区在列表中的起始位置
        for (int index = 0; index < sectionTitles.size(); index++){
            sectionPositions.put(sectionTitles.get(index), curSelectedTotal);
            sectionOffsets.add(curSelectedTotal);
            curSelectedTotal += sectionItems.get(sectionTitles.get(index)).size();
        }
//      将sectionTitles转成数组供给BladeView的letters属性用
        String[] sections = new String[sectionTitles.size()];
        for (int i = 0; i < sectionTitles.size(); i++){
            sections[i] = sectionTitles.get(i);
        }
//      数组用来创建BladeView
        bladeView.setLetters(sections);
        bladeView.setOnItemClickListener(new BladeView.OnLetterClickListener() {
            @Override
            public void onLetterClick(String letter) {
                // A letter with no recorded section jumps to the top of the list.
                if (sectionPositions.get(letter) != null) {
                    listView.setSelection(sectionPositions.get(letter));
                }else{
                    listView.setSelection(0);
                }
            }
        });
        adapter = new CityListAdapter(context, items, sectionTitles, sectionOffsets);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
        // The header is inflated with listView as parent only for its layout params and is not
        // attached, so the list gets it only through setPinnedHeaderView.
        listView.setPinnedHeaderView(LayoutInflater.from(context)
                .inflate(R.layout.listview_head, listView, false));
    }

}

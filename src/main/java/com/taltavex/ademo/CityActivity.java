/*
 * Shows a list of cities grouped into sections, with a side bar for jumping to a section.
 * initNetData reads city names from an asset file, takes each one's pinyin and calls show. show
 * groups the pinyins by first character, reorders the cities so each group is contiguous, computes
 * each group's first row and wires up the adapter, pinned header and side bar. show reads sideBar
 * and cityList, so findViews, which runs from initData, must have run before it.
 */
package com.taltavex.ademo;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.taltavex.R;
import com.taltavex.adapter.CityListAdapter;
import com.taltavex.entity.CityEntity;
import com.taltavex.utils.PinyinUtils;
import com.taltavex.main.BaseActivity;
import com.taltavex.view.BladeView;
import com.taltavex.view.PinnedHeaderListView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityActivity extends BaseActivity {
    private PinnedHeaderListView cityList;
    private BladeView sideBar;
    private CityListAdapter adapter;
    private RelativeLayout parentView;
    private static final String TAG = CityActivity.class.getSimpleName();
    /**
     * Matches text that starts with an ASCII letter; the character class also admits a comma.
     */
    private static final String LETTER_PATTERN = "^[a-z,A-Z].*$";

    /**
     * Pinyin of each city, in the order read from the file, before show reorders cities.
     */
    private String[] pinyins;

    /**
     * Section titles in first-appearance order; sectionMap holds each title's pinyins, and show
     * uses it only for the section sizes.
     */
    private List<String> sectionTitles;
    private Map<String, List<String>> sectionMap;
    private ArrayList<CityEntity> cities;

    /**
     * 保存字母-pos的位置取关系
     */
    private Map<String, Integer> letterPositions;

    /**
     * 保存每个分组的起始位置
     */
    private List<Integer> sectionPositions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city, true);
    }

    private void findViews() {
        cityList = (PinnedHeaderListView) findViewById(R.id.city_display);
        sideBar = (BladeView) findViewById(R.id.city_myletterlistview);
        parentView = (RelativeLayout) findViewById(R.id.city_parentview);
    }

    @Override
    public void initData() {
        findViews();
    }

    @Override
    public void initNetData() {
        cities = getFromAssets("citycode.txt", this);
        pinyins = new String[cities.size()];
        for (int i = 0; i < cities.size(); i++) {
            String pinyin = cities.get(i).getPinyin();
            Log.e(TAG, pinyin);
            pinyins[i] = pinyin;
        }
        Log.e(TAG, pinyins.toString() + ":" + cities.toString());
        show();
    }

    /**
     * A letter first character is its own key, with case kept, so "a" and "A" are separate
     * sections. "*" goes to "当前", any other non-empty first character goes to "热门", and null or
     * empty pinyins join no section. Example: Beijing, Anhui, Baoding give titles [B, A]; B holds
     * two entries, so letterPositions is B=0, A=2.
     */
    public void show() {

        sectionTitles = new ArrayList<>();

        sectionMap = new HashMap();

        sectionPositions = new ArrayList<>();

        letterPositions = new HashMap<>();

        for (int i = 0; i < pinyins.length; i++) {
            String currentNames = (pinyins[i] == null || pinyins[i].length() <= 0 ? "" : pinyins[i].substring(0, 1));
            if (currentNames.length() > 0) {
                if (currentNames.matches(LETTER_PATTERN)) {
                    if (sectionTitles.contains(currentNames))
                        sectionMap.get(currentNames).add(pinyins[i]);
                    else {
                        sectionTitles.add(currentNames);
                        List<String> children = new ArrayList<>();
                        children.add(pinyins[i]);
                        sectionMap.put(currentNames, children);
                    }
                } else {
                    if (currentNames.equals("*")) {
                        if (sectionTitles.contains("当前")) {
                            sectionMap.get("当前").add(pinyins[i]);
                        } else {
                            sectionTitles.add("当前");
                            List<String> children = new ArrayList<>();
                            children.add(pinyins[i]);
                            sectionMap.put("当前", children);
                        }
                    } else {
                        if (sectionTitles.contains("热门")) {
                            sectionMap.get("热门").add(pinyins[i]);
                        } else {
                            sectionTitles.add("热门");
                            List<String> children = new ArrayList<>();
                            children.add(pinyins[i]);
                            sectionMap.put("热门", children);
                        }
                    }
                }
            }
        }
        // Stable reorder so each section's cities are contiguous; entries without a section go last.
        Collections.sort(cities, new Comparator<CityEntity>() {
            @Override
            public int compare(CityEntity a, CityEntity b) {
                // Both indexes lie between zero and the number of titles, so the difference cannot
                // overflow.
                return sectionIndex(a.getPinyin()) - sectionIndex(b.getPinyin());
            }
        });
        Log.e(TAG, "msections" + sectionTitles.toString());
        // A running total of section sizes gives each section's first row. This matches the list
        // only because the sort placed each section's cities together, in title order.
        int tempPosition = 0;
        for (int i = 0; i < sectionTitles.size(); i++) {
            letterPositions.put(sectionTitles.get(i), tempPosition);
            sectionPositions.add(tempPosition);
            tempPosition = tempPosition + sectionMap.get(sectionTitles.get(i)).size();
        }
        String[] sections = new String[sectionTitles.size()];
        for (int i = 0; i < sectionTitles.size(); i++) {
            sections[i] = sectionTitles.get(i);
        }
        sideBar.setOnItemClickListener(new BladeView.OnLetterClickListener() {
            @Override
            public void onLetterClick(String s) {
                // A letter with no section leaves the list where it is.
                if (letterPositions.get(s) != null)
                    cityList.setSelection(letterPositions.get(s));
            }
        });
        adapter = new CityListAdapter(this, cities, sectionTitles, sectionPositions);
        cityList.setAdapter(adapter);
        cityList.setOnScrollListener(adapter);
        cityList.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.listview_head, cityList, false));
    }

    /**
     * Uses the same first-character rules as show, so the two must change together. A pinyin with
     * no section gets sectionTitles.size() and sorts after all sections. sectionTitles must
     * already be built.
     */
    private int sectionIndex(String pinyin) {
        String first = (pinyin == null || pinyin.length() <= 0 ? "" : pinyin.substring(0, 1));
        String key = (first.length() <= 0 || first.matches(LETTER_PATTERN)) ? first : (first.equals("*") ? "当前" : "热门");
        int index = sectionTitles.indexOf(key);
        return index < 0 ? sectionTitles.size() : index;
    }

    /**
     * Reads key=value lines from the named asset and keeps only lines whose key ends in seven
     * zeros, making a city from the value and its pinyin. Empty lines are skipped. Any exception,
     * including a line with nothing after "=", makes the whole result null.
     */
    public static ArrayList<CityEntity> getFromAssets(String fileName, Context context) {
        ArrayList<CityEntity> provinces = new ArrayList<>();
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line;
            while ((line = bufReader.readLine()) != null) {
                if (!line.equals("")) {
                    String[] args = line.split("=");
                    if (args[0].endsWith("0000000")) {
                        CityEntity city = new CityEntity("");
                        city.setName(args[1]);
                        city.setPinyin(PinyinUtils.getPinyin(args[1]));
                        provinces.add(city);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            provinces = null;
        }
        return provinces;
    }
}

/*
 * Backs a ViewPager with one pre-inflated page per cup, filling each page when the pager asks for
 * it. initItems rebuilds the page list from the cup list and picks the first type-2 cup as the
 * selected index. setData only swaps the list, so initItems must follow it, or the page list and
 * getCount can disagree. Each page stores its position in a view tag; the click and long-press
 * listeners read that tag back and report it to the CupPageListener.
 */
package com.taltavex.module.drinkwater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltavex.R;
import com.taltavex.entity.UserCupEntity;
import com.taltavex.module.drinkwater.view.CupChoiceIntakeView;
import com.taltavex.utils.IconResUtils;

import java.util.ArrayList;
import java.util.List;

public class CupPagerAdapter extends PagerAdapter {
    private Context context;
    private List<UserCupEntity> cups;
    private List<View> pages;
    /**
     * Stays -1 if no cup has type 2; once set, it is kept across later initItems calls.
     */
    private int selectedIndex = -1;
    private CupPageListener listener;

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
        // the pages rebuilt by initItems are shown.
        return POSITION_NONE;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setData(List<UserCupEntity> cups) {
        this.cups = cups;
    }

    public CupPagerAdapter(Context context, List<UserCupEntity> cups, CupPageListener listener) {
        this.cups = cups;
        this.context = context;
        this.listener = listener;
        pages = new ArrayList<View>();
        this.initItems();
    }

    public void initItems() {
        pages.clear();
        for (int i = 0; i < cups.size(); i++) {
            // Only the first type-2 cup is chosen: with types [1, 2, 2] the index becomes 1.
            if (selectedIndex == -1) {
                if (cups.get(i).getType() == 2) {
                    selectedIndex = i;
                }
            }
            // Pages are inflated without a parent because instantiateItem later adds them to the
            // pager container itself.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_item_drinkwater_choicecup, null);
            pages.add(view);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cups == null ? 0 : cups.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try{
            // Exceptions are swallowed here, so a position with no page does not stop the pager.
            container.removeView(pages.get(position));
        }catch (Exception ex){

        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        container.addView(view);
        View layoutMain = view.findViewById(R.id.layout_item_main_choicecup);
        ImageView ivCup=(ImageView)view.findViewById(R.id.iv_item_main_choicecup);
        CupChoiceIntakeView cupChoiceIntakeView = (CupChoiceIntakeView) view.findViewById(R.id.choiceintake_item_drinkwater_choicecup);
        // Type-5 cups show the main layout with a fixed image chosen by typeid 3, 2, 7 or 6; any
        // other typeid leaves the image as inflated. All other types show the intake view with the
        // cup's icon.
        if (cups.get(position).getType() == 5) {
            cupChoiceIntakeView.setVisibility(View.GONE);
            layoutMain.setVisibility(View.VISIBLE);
            // The tag carries the page index that onPageClick reads back; the intake view gets the
            // same tag below for onCupClick and onCupLongPress.
            layoutMain.setTag(position);
            layoutMain.setOnClickListener(CupPageClickListener.create(this));
            if (cups.get(position).getTypeid() == 3) {
                ivCup.setImageResource(R.mipmap.item_title_moikit);
            } else if (cups.get(position).getTypeid() == 2) {
                ivCup.setImageResource(R.mipmap.item_title_caldevan);
            }else if(cups.get(position).getTypeid()==7){
                ivCup.setImageResource(R.mipmap.seed);
            }else if(cups.get(position).getTypeid()==6){
                ivCup.setImageResource(R.mipmap.gene);
            }
        } else {
            cupChoiceIntakeView.setImageResource(IconResUtils.getIconRes(cups.get(position).getIcon()));
            cupChoiceIntakeView.setTag(position);
            cupChoiceIntakeView.setOnClickListener(CupItemClickListener.create(this));
            cupChoiceIntakeView.setOnLongClickListener(CupItemLongClickListener.create(this,cupChoiceIntakeView));
        }
        return view;
    }

    final void onPageClick(View view){
        if (listener!=null){
            int position=(int)view.getTag();
            listener.onPageSelected(position);
        }
    }

    final void onCupClick(View view){
        if (listener!=null){
            int position=(int)view.getTag();
            listener.onPageSelected(position);
        }
    }

    final boolean onCupLongPress(CupChoiceIntakeView cupChoiceIntakeView,View view){
        if (listener!=null){
            int position=(int)view.getTag();
            listener.onCupLongClick(position,cupChoiceIntakeView);
        }
        // Returns true even when no listener is set, so the long press is always consumed and no
        // click follows it.
        return true;
    }

    public interface CupPageListener{
        void onPageSelected(int position);
        void onCupLongClick(int position,View selectedView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Reads from the pre-built page list, so it works for pages the pager has not instantiated
     * yet; it throws for a position outside the list.
     */
    public CupChoiceIntakeView getCupView(int position){
        View view = pages.get(position);
        return (CupChoiceIntakeView) view.findViewById(R.id.choiceintake_item_drinkwater_choicecup);
    }

}

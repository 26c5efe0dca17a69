/*
 * Shows the user's water meters in an auto-scrolling pager with one indicator dot per meter, and
 * opens detail or payment screens when a card is tapped. onCreateView reads the arguments.
 * initViews then builds the list and the dots, creates a RollViewPager, starts its auto-scroll and
 * hands it to bindPager. With a hint message, the list becomes one placeholder entity carrying the
 * hint and the error key; otherwise the meter list from the arguments is used as it is. Page
 * changes go to an optional OnDotPageListener, and retry taps ask the parent ServiceFragment to
 * reload.
 */
package com.taltavex.module.service.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.taltavex.R;
import com.taltavex.entity.MeterListEntity;
import com.taltavex.main.ActionBarFragment;
import com.taltavex.module.service.ServiceFragment;
import com.taltavex.module.waterfee.WaterFeePaymentActivity;
import com.taltavex.module.waterfee.WaterMeterActivity;
import com.taltavex.widget.RollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MeterPagerFragment extends ActionBarFragment{
    /**
     * Dot views shared with the pager so it can mark the current page; buildDots clears and
     * refills them.
     */
    private List<View> dotViews = new ArrayList<View>();
    private ArrayList<MeterListEntity> meterList;
    private String hintMessage;
    private int errorKey;
    private LinearLayout cardContainer;
    private LinearLayout dotContainer;
    private ViewPager.OnPageChangeListener rollListener;
    /**
     * Optional; if it is unset, page changes are not reported outside this fragment.
     */
    private OnDotPageListener switchListener;

    public void setmOnMeterSwitch(OnDotPageListener switchListener) {
        this.switchListener = switchListener;
    }

    public MeterPagerFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meter, container, false);
        hintMessage = getArguments().getString("METERHINTKEY");
        errorKey = getArguments().getInt("METERERRORKEY");
        // The list from the arguments is read only when there is no hint; otherwise buildMeterList
        // creates it.
        if(TextUtils.isEmpty(hintMessage)){
            meterList = (ArrayList<MeterListEntity>) getArguments().getSerializable("METERLISTKEY");
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Must run first, because in hint mode meterList is still null until this call, and both
        // buildDots and the pager read it.
        buildMeterList();
        cardContainer = (LinearLayout) view.findViewById(R.id.ll_meter_cardview);
        dotContainer = (LinearLayout) view.findViewById(R.id.ll_meter_dots);
        buildDots(meterList);


        final RollViewPager pager = new RollViewPager(getContext(), dotViews);
        pager.setMeterList(meterList);
        cardContainer.removeAllViews();
        cardContainer.addView(pager);
        pager.startAutoScroll();
        bindPager(pager);
    }

    private void bindPager(final RollViewPager pager) {
        pager.setCardSwitchListener(new RollViewPager.CardSwitchListener() {
            @Override
            public void onCardSelected(int index) {

            }

            @Override
            public void onRetryClick() {
                ((ServiceFragment) getParentFragment()).loadMeterList(true);
            }

            @Override
            public void onMaskClick(int index) {
                // Indexes are used directly, with no modulo, so the pager must report positions
                // within meterList; entries without a meter number open nothing.
                String meterId = meterList.get(index).getMeterNumber();
                if (!TextUtils.isEmpty(meterId)) {
                    Intent intent = new Intent(getActivity(), WaterMeterActivity.class);
                    intent.putExtra(WaterMeterActivity.METERNUMBER, meterId);
                    startActivity(intent);
                }
            }

            @Override
            public void onPayClick(int index) {
                // Same guard as the mask click; the extras match the set that MeterCardFragment
                // sends to the payment screen.
                if (!TextUtils.isEmpty(meterList.get(index).getMeterNumber())) {
                    Intent intent = new Intent(getActivity(), WaterFeePaymentActivity.class);
                    intent.putExtra("TYPE", "100");
                    intent.putExtra("METERNUMBER", meterList.get(index).getMeterNumber());
                    intent.putExtra("METERNAME", meterList.get(index).getMeterName());
                    intent.putExtra("ADDRESS", meterList.get(index).getMeterAddress());
                    intent.putExtra("WATERCORPID", meterList.get(index).getWaterCorpId());
                    startActivity(intent);
                }
            }

            @Override
            public void onPreStoreClick(int index) {
                if (!TextUtils.isEmpty(meterList.get(index).getMeterNumber())) {
                    Intent intent = new Intent(getActivity(), WaterFeePaymentActivity.class);
                    intent.putExtra("TYPE", "100");
                    intent.putExtra("METERNUMBER", meterList.get(index).getMeterNumber());
                    intent.putExtra("METERNAME", meterList.get(index).getMeterName());
                    intent.putExtra("ADDRESS", meterList.get(index).getMeterAddress());
                    intent.putExtra("WATERCORPID", meterList.get(index).getWaterCorpId());
                    // Title rule: an arrearage above zero means a payment; otherwise the company's
                    // restore flag chooses between pre-store and top-up. For example, "12.5" gives
                    // 缴费, and "0" with flag "1" gives 预存. A value such as "abc" or null fails to
                    // parse, so money stays 0 and the flag check decides.
                    float money = 0.0f;
                    try {
                        money = Float.parseFloat(meterList.get(index).getArrearage());
                    }catch (Exception e){}
                    if(money > 0){
                        intent.putExtra("TITLE", "缴费");
                    }else {
                        if(TextUtils.equals("1",meterList.get(index).getWaterCorprestore())){
                            intent.putExtra("TITLE", "预存");
                        }else {
                            intent.putExtra("TITLE", "充值");
                        }
                    }
                    startActivity(intent);
                }

            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (switchListener != null) {
                    // Passes the selected pager position on to the host unchanged.
                    switchListener.onDotSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void buildDots(List<MeterListEntity> meterList) {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Dot size follows the screen's pixel width: 1080 px gives (int) 21.6 = 21 px square dots.
        int width = wm.getDefaultDisplay().getWidth();

        // Both the container and the list are cleared first, so a rebuild leaves no duplicate
        // dots.
        dotContainer.removeAllViews();
        dotViews.clear();
        //添加小圆点
        for (int i = 0; i < meterList.size(); i++) {
            View dotView = new View(getContext());
            int dotWidth = (int) (width * 0.02);
            // The 10 px left margin is added to every dot after the first, so the spacing sits
            // only between dots.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotWidth, dotWidth);
            //设置每个小圆点距离左边的间距
            if (i != 0) layoutParams.leftMargin = 10;

            dotView.setBackgroundResource(R.drawable.selector_meter_dot);//设置圆点图片做背景
            dotContainer.addView(dotView, layoutParams);
            dotViews.add(dotView);
        }
    }

    private void buildMeterList() {
        // Hint mode replaces the list with a single entity that carries just the hint and the
        // error key, so one card and one dot are shown.
        if(!TextUtils.isEmpty(hintMessage)){
            meterList = new ArrayList<>();
            MeterListEntity meterListEntity = new MeterListEntity();
            meterListEntity.setHintMsg(hintMessage);
            meterListEntity.setHasData(errorKey);
            meterList.add(meterListEntity);
        }
    }

    /**
     * Implemented by the host to follow which page is current.
     */
    public interface OnDotPageListener {
        void onDotSelected(int index);
    }

}

/*
 * Shows a sliding stack of water meter cards inside a parent ServiceFragment and sends taps on
 * them to meter-editing and payment screens. onCreateView reads the arguments. initCardPanel then
 * wires the switch listener, lets buildCardItems fill cardItems and hands that list to the panel.
 * A non-empty hint yields one message card built from the hint and error key; otherwise every
 * meter from the list becomes a card. Card indexes keep growing as the panel cycles, so the tap
 * handlers reduce them modulo the card count before looking up a meter.
 */
package com.taltavex.module.service.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltavex.R;
import com.taltavex.entity.MeterListEntity;
import com.taltavex.module.service.ServiceFragment;
import com.taltavex.module.waterfee.UpdateWatermeterActivity;
import com.taltavex.module.waterfee.WaterFeePaymentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 水表卡片切换fragment
 */
@SuppressLint({"HandlerLeak", "NewApi", "InflateParams"})
public class MeterCardFragment extends Fragment {

    // Cards given to the panel, appended again whenever the stack nears its end, so the panel sees
    // an endless repeat of this list.
    private List<MeterListEntity> cardItems = new ArrayList<MeterListEntity>();
    private CardSlidePanel.CardSwitchListener cardPanel;
    private OnMeterSwitchListener switchListener;
    private String hintMessage;
    private int errorKey;
    private ArrayList<MeterListEntity> meterList;

    // Optional; when it is null, switches are handled only inside this fragment.
    public void setmOnMeterSwitch(OnMeterSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.water_meter_card_layout, null);
        hintMessage = getArguments().getString("METERHINTKEY");
        errorKey = getArguments().getInt("METERERRORKEY");
        // The meter list is read only when there is no hint, because a hint means a single message
        // card is shown instead.
        if(TextUtils.isEmpty(hintMessage)){
            meterList = (ArrayList<MeterListEntity>) getArguments().getSerializable("METERLISTKEY");
        }
        initCardPanel(view);
        return view;
    }

    /**
     * 初始化卡片
     *
     * @param view
     */
    private void initCardPanel(View view) {
        final CardSlidePanel slidePanel = (CardSlidePanel) view.findViewById(R.id.image_slide_panel);
        cardPanel = new CardSlidePanel.CardSwitchListener() {

            @Override
            public void onCardSwitched(int index) {
                Log.d("CardFragment", "index" + index);
                // Refills the panel one full round before it runs out. With 3 cards, index 2 gives
                // 2 % 3 == 2 and appends, and so do 5 and 8; index 0 is excluded. With a single
                // card, size - 1 is 0, so every switch after index 0 appends.
                if (index != 0 && index % cardItems.size() == cardItems.size() - 1) {
                    slidePanel.appendCards(cardItems);
                }
                if (switchListener != null) {
                    switchListener.onCardSwitched(index);
                }
            }

            @Override
            public void onCardSwiped(int index, int type) {
                Log.d("CardFragment", "正在消失-" + index);
            }

            @Override
            public void onMaskClick(View cardView, int index) {
            }

            @Override
            public void onMeterClick(int index) {
                Log.d("CardFragment", "index" + index);
                Intent intent = new Intent(getActivity(), UpdateWatermeterActivity.class);
                // Switch indexes grow past the list, so the modulo maps them back: with 3 cards,
                // index 4 opens meter 1.
                intent.putExtra("meterInfo", (Serializable) meterList.get(index % cardItems.size()));
                startActivity(intent);
            }

            @Override
            public void onRetry() {
                // Retry asks the parent to reload meters; the cast requires this fragment to be
                // nested in a ServiceFragment.
                Log.d("CardFragment", "onRetryClick");
                ((ServiceFragment) getParentFragment()).loadMeterList(true);
            }

            @Override
            public void onPayClick(int index) {
                Log.d("CardFragment", "index" + index);
                Intent intent = new Intent(getActivity(), WaterFeePaymentActivity.class);
                // TYPE "100" plus the meter's number, name, address and water company id are the
                // extras the payment screen receives; MeterPagerFragment sends the same set.
                intent.putExtra("TYPE", "100");
                intent.putExtra("METERNUMBER", meterList.get(index % cardItems.size()).getMeterNumber());
                intent.putExtra("METERNAME", meterList.get(index % cardItems.size()).getMeterName());
                intent.putExtra("ADDRESS", meterList.get(index % cardItems.size()).getMeterAddress());
                intent.putExtra("WATERCORPID", meterList.get(index % cardItems.size()).getWaterCorpId());
                startActivity(intent);
            }
        };
        slidePanel.setCardSwitchListener(cardPanel);
        // cardItems stays empty until buildCardItems runs, so this call has to come before
        // setCards.
        buildCardItems();
        slidePanel.setCards(cardItems);
    }

    /**
     * 通过数据，设置卡片item
     */
    private void buildCardItems() {
        // The hint card carries only the message and the error key as its data flag; no meter
        // fields are set on it.
        if(!TextUtils.isEmpty(hintMessage)){
            MeterListEntity meterCardItem = new MeterListEntity();
            meterCardItem.setHintMsg(hintMessage);
            meterCardItem.setHasData(errorKey);
            cardItems.add(meterCardItem);
        }else {
            for (int i = 0; i < meterList.size(); i++) {
                // The panel binds the meter itself (CardItemView.bindMeter), so no display copy is made.
                cardItems.add(meterList.get(i));
            }
        }
    }

    // Lets a host follow which card is on top; it receives the panel's raw, ever-growing index,
    // not one reduced modulo the card count.
    public interface OnMeterSwitchListener {
        void onCardSwitched(int index);
    }

}

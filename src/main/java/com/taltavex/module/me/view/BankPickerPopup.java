/*
 * Shows a scrolling wheel of bank names in a popup and reports the chosen name, channel id and
 * bank icon through AddressSelectListener when the confirm button is pressed. The constructor
 * fills the name list and two lookup maps from the bank entities, then selects the first bank,
 * which builds the wheel adapter and attaches its listeners. Wheel changes update the selected
 * name and its looked-up values. Both changes and finished scrolls resize item text so the
 * matching name is drawn large. Any button press dismisses the popup.
 */
package com.taltavex.module.me.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.entity.WaterBaoBankEntity;
import com.taltavex.module.me.view.wheelview.OnWheelChangedListener;
import com.taltavex.module.me.view.wheelview.OnWheelScrollListener;
import com.taltavex.module.me.view.wheelview.WheelView;
import com.taltavex.module.me.view.wheelview.adapter.WheelArrayAdapter;
import com.taltavex.widget.popup.BasePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankPickerPopup extends BasePopup implements View.OnClickListener {

    private View contentView;

    private Context hostContext;

    private AddressSelectListener listener;

    private WheelView wheelView;
    private TextView sureButton;
    private TextView cancelButton;

    private BankWheelAdapter adapter;

    /**
     * Both maps are keyed by the display name, so banks with the same name share one entry,
     * holding the values of the last one added.
     */
    private Map<String, String> codes = new HashMap<String, String>();
    private Map<String, String> classes = new HashMap<String, String>();
    private ArrayList<String> items = new ArrayList<String>();

    private String selectedItem;
    private String selected_code;
    private String selected_classes;

    private int selectedTextSize = 18;
    private int normalTextSize = 14;

    public BankPickerPopup(Activity context, List<WaterBaoBankEntity> bankList) {
        super(context);
        this.hostContext = context;
        initViews(bankList);
    }

    /**
     * Reads views from contentView, so createContentView must have inflated the layout before this
     * runs. An empty bankList makes get(0) throw an IndexOutOfBoundsException.
     */
    private void initViews(List<WaterBaoBankEntity> bankList) {
        ((TextView) contentView.findViewById(R.id.btn_myinfo_type)).setText("");
        wheelView = (WheelView) contentView.findViewById(R.id.wv_profile);
        sureButton = (TextView) contentView.findViewById(R.id.btn_myinfo_sure);
        cancelButton = (TextView) contentView.findViewById(R.id.btn_myinfo_cancel);

        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        addItems(bankList);


        setAddress(bankList.get(0).getPtyalsnm());
    }


    @Override
    public Animator createEnterAnimator() {
        return getDefaultAnimator(800);
    }

    @Override
    protected Animation createAnimation() {
        return null;
    }

    @Override
    protected View createOutView() {
        return null;
    }

    @Override
    public View createContentView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.edit_profile_pop_layout, null);

        return contentView;
    }


    @Override
    public View getPopupLayout() {
        return contentView.findViewById(R.id.profile_pop_layout);
    }

    private void setupWheels() {
        // The adapter is given the start index so that item can be drawn at selectedTextSize from
        // the first layout.
        adapter = new BankWheelAdapter(hostContext, items, findItemIndex(selectedItem), selectedTextSize, normalTextSize);
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(findItemIndex(selectedItem));
        // Sets the code and icon before any scroll, so confirming straight away returns values for
        // the starting bank.
        selected_code = codes.get(selectedItem);
        selected_classes = classes.get(selectedItem);
        // add listeners
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the item from the wheel's current position rather than from newValue, then
                // looks up its code and icon by name.
                String item = (String) adapter.getItemText(wheel.getCurrentItem());
                selectedItem = item;
                selected_code = codes.get(selectedItem);
                selected_classes = classes.get(selectedItem);
                highlightSelected(item, adapter);
            }
        });
        wheelView.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            // Applies the highlight again once scrolling stops, using the item at the wheel's
            // resting position.
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String item = (String) adapter.getItemText(wheel.getCurrentItem());
                highlightSelected(item, adapter);
            }
        });
    }

    /**
     * A null or empty name keeps the previous selection. Either way the wheel gets a new adapter
     * and listeners.
     */
    public void setAddress(String itemselect) {
        if (itemselect != null && itemselect.length() > 0)
            selectedItem = itemselect;

        setupWheels();
    }

    /**
     * Compares by text, so every item view whose text equals which gets the large size and all
     * others the normal size. which must not be null.
     */
    public void highlightSelected(String which, BankWheelAdapter adapter) {
        ArrayList<View> list = adapter.getItemViews();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            TextView tv = (TextView) list.get(i);
            if (which.equals(tv.getText().toString())) {
                tv.setTextSize(selectedTextSize);
            } else {
                tv.setTextSize(normalTextSize);
            }
        }
    }

    public void setAddresskListener(AddressSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button reports the selection; cancel and any other clicked view just
        // dismiss.
        if (v == sureButton) {
            if (listener != null)
                listener.onAddressSelected(selectedItem, selected_code, selected_classes);
        }
        dismiss();
    }

    public static interface AddressSelectListener {
        public void onAddressSelected(String s, String c, String d);
    }

    private class BankWheelAdapter extends WheelArrayAdapter {
        ArrayList<String> items;

        protected BankWheelAdapter(Context context, ArrayList<String> items, int current, int selected, int normal) {
            super(context, R.layout.item_birth_year, 0, current, selected, normal);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItemView(int index, View convertView, ViewGroup parent) {
            View view = super.getItemView(index, convertView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Appending "" turns a null name into the text "null".
            return items.get(index) + "";
        }
    }

    /**
     * Appends to the existing list and maps, so calling again adds more rows. With duplicate names
     * the rows repeat, but the maps keep the later entry's channel id and icon.
     */
    public void addItems(List<WaterBaoBankEntity> bankList) {
        for (int i = 0; i < bankList.size(); i++) {
            String item = bankList.get(i).getPtyalsnm();
            items.add(item);
            codes.put(item, bankList.get(i).getChannelId());
            classes.put(item, bankList.get(i).getDescribe().getBankIcon());
        }
    }

    /**
     * A linear search that returns the first matching position, with null matching a null entry.
     * For items [A, B, A] and item A, it returns 0.
     */
    public int findItemIndex(String item) {
        int index = 0;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (item == null ? items.get(i) == null : item.equals(items.get(i))) {
                return index;
            }
            index++;
        }
        // not in the list: clear the selection
        selectedItem = "";
        selected_code = codes.get(selectedItem);
        selected_classes = codes.get(selectedItem);
        return 18;
    }
}

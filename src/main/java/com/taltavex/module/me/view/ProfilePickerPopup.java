/*
 * Shows a single-wheel picker in a popup whose items depend on a type key: numeric weights,
 * numeric heights, or occupation names from UserWorkTypes. The chosen text goes to a listener on
 * confirm. The constructor fills the items for the key and then applies the initial value, which
 * builds the adapter and positions the wheel. indexOfItem both finds the starting position and,
 * when the value is not listed, rewrites selectedValue to a default, so the item the wheel shows
 * and the value confirm reports agree. Turning the wheel updates selectedValue and enlarges the
 * matching item's text.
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
import com.taltavex.entity.UserWorkEntity;
import com.taltavex.module.drinkwater.seting.basic.UserWorkTypes;
import com.taltavex.module.me.view.wheelview.OnWheelChangedListener;
import com.taltavex.module.me.view.wheelview.OnWheelScrollListener;
import com.taltavex.module.me.view.wheelview.WheelView;
import com.taltavex.module.me.view.wheelview.adapter.WheelArrayAdapter;
import com.taltavex.widget.popup.BasePopup;

import java.util.ArrayList;
import java.util.List;

public class ProfilePickerPopup extends BasePopup implements View.OnClickListener {

    private WheelView wheel;
    private View popupView;
    private TextView sureButton;
    private TextView cancelButton;
    private ProfileWheelAdapter adapter;
    private String selectedValue;
    private ArrayList<String> items = new ArrayList<>();
    private OnProfileSelectedListener listener;
    private TextView titleText;
    /**
     * This initializer runs after the super constructor; fillItems reads the list only when the
     * key is "3".
     */
    private List<UserWorkEntity> workList = UserWorkTypes.getUserWorks();

    /**
     * Handed to the adapter; highlightItem uses the same 18 and 14 as literals.
     */
    private int textSizeSelected = 18, textSizeNormal = 14;

    private Context context;


    public ProfilePickerPopup(Activity activity, String address, String type) {
        super(activity);
        context = activity;
        initViews(address, type);
    }

    /**
     * titleText must be found before fillItems sets it, and items must be filled before
     * setAddress, because indexOfItem searches them.
     */
    private void initViews(String address, String type) {
        wheel = (WheelView) popupView.findViewById(R.id.wv_profile);
        sureButton = (TextView) popupView.findViewById(R.id.btn_myinfo_sure);
        cancelButton = (TextView) popupView.findViewById(R.id.btn_myinfo_cancel);
        titleText = (TextView) popupView.findViewById(R.id.btn_myinfo_type);

        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        fillItems(type);
        setAddress(address);
    }

    @Override
    public Animator getShowAnimator() {
        return createShowAnimator(800);
    }

    @Override
    protected Animation getShowAnimation() {
        return null;
    }

    @Override
    protected View getDismissClickView() {
        return null;
    }

    @Override
    public View createPopupView() {
        popupView = LayoutInflater.from(popupContext).inflate(R.layout.edit_profile_pop_layout, null);
        return popupView;
    }

    @Override
    public View getAnimationView() {
        View view = popupView.findViewById(R.id.profile_pop_layout);
        return view;
    }

    private void setupWheel() {
        // Both calls go through indexOfItem, which may reset selectedValue to a listed default. The
        // first call already applies that reset, so the second returns the same index.
        adapter = new ProfileWheelAdapter(context, items, indexOfItem(selectedValue), textSizeSelected, textSizeNormal);
        wheel.setVisibleItems(5);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(indexOfItem(selectedValue));

        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The value comes from the adapter text at the wheel's current item, so it is
                // always one of the listed strings.
                String currentText = (String) ProfilePickerPopup.this.adapter.getItemText(wheel.getCurrentItem());
                selectedValue = currentText;
                highlightItem(currentText, ProfilePickerPopup.this.adapter);
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) ProfilePickerPopup.this.adapter.getItemText(wheel.getCurrentItem());
                highlightItem(currentText, ProfilePickerPopup.this.adapter);

            }
        });


    }

    /**
     * Null or empty keeps the current selectedValue, which is null on the first call. For key "1"
     * no item then matches, so the wheel opens on "100" at index 95. Each call rebuilds the
     * adapter and registers the listeners again.
     */
    public void setAddress(String value) {
        if (value != null && value.length() > 0) {
            selectedValue = value;
        }
        setupWheel();
    }

    /**
     * Sets size 18 on each held item view whose text equals currentText and 14 on every other; a
     * null currentText throws.
     */
    public void highlightItem(String currentText, ProfileWheelAdapter adapter) {
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView currentTextView = (TextView) arrayList.get(i);
            if (currentText.equals(currentTextView.getText().toString())) {
                currentTextView.setTextSize(18);
            } else {
                currentTextView.setTextSize(14);
            }
        }
    }

    public void setAddresskListener(OnProfileSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Confirm sends selectedValue if a listener is set; any click handled here then dismisses.
     */
    @Override
    public void onClick(View v) {
        if (v == sureButton) {
            if (listener != null) {
                listener.onValueSelected(selectedValue);
            }
        }
        dismissPopup();
    }

    /**
     * Wheel adapter over the popup's items list, held by reference; item text goes into tempValue.
     */
    private class ProfileWheelAdapter extends WheelArrayAdapter {
        ArrayList<String> items;

        protected ProfileWheelAdapter(Context context, ArrayList<String> items, int current, int textSizeSelected, int textSizeNormal) {
            super(context, R.layout.item_birth_year, 0, current, textSizeSelected, textSizeNormal);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
            View view = super.getItemView(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "" + items.get(index);
        }
    }

    public interface OnProfileSelectedListener {
        public void onValueSelected(String value);
    }


    // "1" = weight, "2" = height, "3" = occupation
    public void fillItems(String key) {
        // Appends without clearing, so a second call doubles the list. Key "1" adds 146 weights
        // from 5 to 150 and "2" adds 251 heights from 30 to 280. Any other key adds nothing and
        // leaves the title unchanged, and a null key throws.
        if (key.equals("1")) {
            titleText.setText("选择体重");
            for (int i = 5; i <= 150; i++) {
                items.add(i + "");
            }
        } else if (key.equals("2")) {
            titleText.setText("选择身高");
            for (int i = 30; i <= 280; i++) {
                items.add(i + "");
            }
        } else if (key.equals("3")) {
            titleText.setText("选择职业");
            for (int i = 0; i < workList.size(); i++) {
                items.add(workList.get(i).getName());
            }
        }
    }

    /**
     * The fallback is the index of "100" when the list holds it, otherwise the first item.
     */
    public int indexOfItem(String name) {
        // Searches with items.get(i).equals(name), so a null name never matches and takes the
        // fallback path.
        int i = 0;
        int length = items.size();
        for (; i < length; i++) {
            if (items.get(i).equals(name)) {
                return i;
            }
        }
        // Not found: reset to a default value and position
        int index = Math.max(items.indexOf("100"), 0);
        // With no items the value becomes "100" and the index 0, even though no row holds it.
        selectedValue = items.isEmpty() ? "100" : items.get(index);
        return index;
    }


}

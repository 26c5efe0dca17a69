/*
 * Shows a single-wheel popup for choosing a branch name from a list of bank info entities. The
 * constructor sets the title, wires the two buttons, copies each entity's branch name into
 * bankNames and preselects the first one through setAddress, which builds the wheel. Wheel changes
 * update selectedBank and resize the item texts. Confirm passes selectedBank to the listener, and
 * any click dismisses the popup.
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
import com.taltavex.entity.WaterBaoBankInfoEntity;
import com.taltavex.module.me.view.wheelview.OnWheelChangedListener;
import com.taltavex.module.me.view.wheelview.OnWheelScrollListener;
import com.taltavex.module.me.view.wheelview.WheelView;
import com.taltavex.module.me.view.wheelview.adapter.WheelArrayAdapter;
import com.taltavex.widget.popup.BasePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 选择支行的弹框
 */
public class BankInfoPickerView extends BasePopup implements View.OnClickListener {


    private TextView confirmButton;
    private TextView cancelButton;
    private WheelView wheelView;
    private View contentView;

    /**
     * Starts as null. It is set by setAddress when given a non-empty name and by every wheel
     * change after that.
     */
    private String selectedBank;
    private ArrayList<String> bankNames = new ArrayList<>();
    private BankWheelAdapter wheelAdapter;

    private int selectedTextSize = 18;
    private int normalTextSize = 14;
    private Context context;
    private BankInfoPickerListener listener;


    /**
     * bankInfo must hold at least one entry, because initViews reads get(0). contentView must
     * already have been assigned by createContentView during super.
     */
    public BankInfoPickerView(Activity activity, List<WaterBaoBankInfoEntity> bankInfo) {

        super(activity);
        context = activity;
        initViews(bankInfo);
    }

    private void initViews(List<WaterBaoBankInfoEntity> bankInfo) {

        // Overwrites the title view with a fixed label for this picker.
        TextView textView = (TextView) contentView.findViewById(R.id.btn_myinfo_type);
        textView.setText("选择支行");

        wheelView = (WheelView) contentView.findViewById(R.id.wv_profile);
        confirmButton = (TextView) contentView.findViewById(R.id.btn_myinfo_sure);
        cancelButton = (TextView) contentView.findViewById(R.id.btn_myinfo_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        addBankNames(bankInfo);
        // If the first branch name is null or empty, selectedBank stays null. indexOfBank then
        // returns the position of the first null name, or bankNames.size() when there is none.
        setAddress(bankInfo.get(0).getBranchesName());


    }

    @Override
    public Animator createEnterAnimator() {
        return createAnimator(800);
    }

    @Override protected Animation createAnimation() {
        return null;
    }

    @Override protected View createOutView() {
        return null;
    }

    @Override public View createContentView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.edit_profile_pop_layout, null);
        return contentView;
    }

    @Override public View getPopupLayout() {
        return contentView.findViewById(R.id.profile_pop_layout);
    }

    /**
     * The adapter shares bankNames by reference, and both the initial position and setCurrentItem
     * come from the same indexOfBank search.
     */
    private void setupWheel() {
        wheelAdapter = new BankWheelAdapter(context, bankNames, indexOfBank(selectedBank), selectedTextSize, normalTextSize);
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(wheelAdapter);
        wheelView.setCurrentItem(indexOfBank(selectedBank));

        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // getItemText yields the text "null" for a null name, so in that case the
                // selection becomes that string rather than null.
                String currentBank = (String) wheelAdapter.getItemText(wheel.getCurrentItem());
                selectedBank = currentBank;
                updateTextSizes(currentBank, wheelAdapter);
            }
        });
        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentTemp = (String) wheelAdapter.getItemText(wheel.getCurrentItem());
                updateTextSizes(currentTemp, wheelAdapter);
            }
        });
    }

    /**
     * A null or empty name keeps the previous selection. The wheel is rebuilt in either case.
     */
    public void setAddress(String defaultBank) {
        if (defaultBank != null && defaultBank.length() > 0) {
            selectedBank = defaultBank;
        }
        setupWheel();
    }


    /**
     * Sets 18 on every item view whose text equals text and 14 on the rest, matching
     * selectedTextSize and normalTextSize. With views A, B and C and text C, only C becomes 18.
     */
    public void updateTextSizes(String text, BankWheelAdapter adapter) {
        ArrayList<View> views = adapter.getItemViews();
        int count = views.size();
        for (int i = 0; i < count; i++) {
            TextView tv = ((TextView) views.get(i));
            if (text.equals(tv.getText().toString())) {
                tv.setTextSize(18);
            } else {
                tv.setTextSize(14);
            }
        }
    }

    public void setAddresskListener(BankInfoPickerListener l) {
        listener = l;
    }

    /**
     * Cancel and any other view only dismiss. Confirm reports selectedBank first, which can still
     * be null if no name was ever selected.
     */
    @Override public void onClick(View v) {
        if (v == confirmButton) {
            if (null != listener) {
                listener.onBankSelected(selectedBank);
            }
        }
        dismiss();
    }

    /**
     * Appends names in list order without clearing bankNames and keeps null names as they are.
     */
    public void addBankNames(List<WaterBaoBankInfoEntity> bankInfo) {
        for (int i = 0; i < bankInfo.size(); i++) {
            String bankName = bankInfo.get(i).getBranchesName();
            bankNames.add(bankName);
        }
    }

    /**
     * Returns the position of the first equal name. With no match it returns bankNames.size(), one
     * past the last index: 3 names and no match give 3. A null temp matches the first null name.
     */
    public int indexOfBank(String temp) {
        int j = 0;
        int count = bankNames.size();
        for (int i = 0; i < count; i++) {

            if (temp == null ? bankNames.get(i) == null : temp.equals(bankNames.get(i))) {
                return j;
            }

            j++;

        }
        return j;
    }


    public interface BankInfoPickerListener {

        public void onBankSelected(String bankName);

    }


    /**
     * getItemText appends an empty string, so a null branch name shows as "null". getItemsCount
     * follows bankNames as it changes.
     */
    private class BankWheelAdapter extends WheelArrayAdapter {
        ArrayList<String> items;

        protected BankWheelAdapter(Context ctx, ArrayList<String> items, int current, int i, int j) {
            super(ctx, R.layout.item_birth_year, 0, current, i, j);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override public View getItemView(int index, View cachedView, ViewGroup parent) {
            return super.getItemView(index, cachedView, parent);
        }

        @Override public int getItemsCount() {
            return items.size();
        }

        @Override protected CharSequence getItemText(int index) {
            return items.get(index)+"";
        }
    }

}

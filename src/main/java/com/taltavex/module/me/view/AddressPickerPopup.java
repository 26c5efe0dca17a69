/*
 * Shows a province and city picker as two wheels in a popup, and hands the chosen pair to a
 * listener when the confirm button is pressed. The constructor first builds a map from each
 * province to its cities. It then fills the province list and selects the first province with its
 * first city, which builds both wheel adapters. Turning the province wheel refills the shared
 * cityList, swaps in a new city adapter and moves the city wheel to its top. Turning either wheel
 * updates selectedProvince or selectedCity and enlarges the text of the matching item.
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
import com.taltavex.entity.WaterBaoCityEntity;
import com.taltavex.module.me.view.wheelview.OnWheelChangedListener;
import com.taltavex.module.me.view.wheelview.OnWheelScrollListener;
import com.taltavex.module.me.view.wheelview.WheelView;
import com.taltavex.module.me.view.wheelview.adapter.WheelArrayAdapter;
import com.taltavex.widget.popup.BasePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressPickerPopup extends BasePopup implements View.OnClickListener {

    private WheelView provinceWheel, cityWheel, areaWheel;
    private String[] provinces;
    /**
     * Keyed by province name as returned by getProvsName, with city names in the entity's order;
     * filled once by buildCityMap and read whenever the province changes.
     */
    private Map<String, String[]> cityMap = new HashMap<String, String[]>();
    private Map<String, String[]> areaMap = new HashMap<String, String[]>();
    /**
     * The values reported on confirm; set by setSelectedAddress and the wheel listeners, and
     * updateCities may replace selectedCity with the first city of the current province.
     */
    private String selectedProvince, selectedCity;
    /**
     * Has no initializer, so a value assigned by createPopupView during the super constructor is
     * kept; an initializer would run after super() and overwrite it.
     */
    private View popupView;
    private TextView sureButton;
    private TextView cancelButton;
    private AddressWheelAdapter provinceAdapter;
    private AddressWheelAdapter cityAdapter;

    /**
     * Passed by reference to the adapters, so refilling cityList in place changes what any city
     * adapter built over it reports.
     */
    private ArrayList<String> provinceList = new ArrayList<>();
    private ArrayList<String> cityList = new ArrayList<>();
    private ArrayList<String> areaList = new ArrayList<>();


    private OnAddressSelectedListener listener;

    /**
     * Handed to every adapter; highlightItem uses the same 14 and 12 as literals.
     */
    private int textSizeSelected = 14, textSizeNormal = 12;

    private Context context;


    public AddressPickerPopup(Activity activity, List<WaterBaoCityEntity> provinceList) {
        super(activity);
        context = activity;
        initViews(provinceList);
    }

    /**
     * Reads popupView, so createPopupView must already have run by the time the constructor body
     * starts. The list must be non-empty and its first entry must have at least one city, or
     * get(0) throws.
     */
    private void initViews(List<WaterBaoCityEntity> provinceList) {
        provinceWheel = (WheelView) popupView.findViewById(R.id.wv_address_province);
        cityWheel = (WheelView) popupView.findViewById(R.id.wv_address_city);
        areaWheel = (WheelView) popupView.findViewById(R.id.wv_address_area);
        areaWheel.setVisibility(View.GONE);
        sureButton = (TextView) popupView.findViewById(R.id.btn_myinfo_sure);
        cancelButton = (TextView) popupView.findViewById(R.id.btn_myinfo_cancel);

        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // buildCityMap must fill provinces before loadProvinces copies it, and setSelectedAddress
        // comes last because setupWheels searches both provinceList and cityList.
        buildCityMap(provinceList);
        loadProvinces();
        WaterBaoCityEntity waterBaoCityEntity = provinceList.get(0);
        setSelectedAddress(waterBaoCityEntity.getProvsName(), waterBaoCityEntity.getCityList().getCityName().get(0));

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
        popupView = LayoutInflater.from(popupContext).inflate(R.layout.edit_changeaddress_pop_layout, null);
        return popupView;
    }

    @Override
    public View getAnimationView() {
        View view = popupView.findViewById(R.id.address_pop_layout);
        return view;
    }

    private void setupWheels() {
        // If selectedProvince is not in provinceList, indexOfProvince returns the list size rather
        // than a valid index.
        provinceAdapter = new AddressWheelAdapter(context, provinceList, indexOfProvince(selectedProvince), textSizeSelected, textSizeNormal);
        provinceWheel.setVisibleItems(5);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCurrentItem(indexOfProvince(selectedProvince));

        // Runs before the city adapter is built so that cityList holds the selected province's
        // cities and selectedCity is one of them.
        updateCities(cityMap.get(selectedProvince));
        cityAdapter = new AddressWheelAdapter(context, cityList, indexOfCity(selectedCity), textSizeSelected, textSizeNormal);
        cityWheel.setVisibleItems(5);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(indexOfCity(selectedCity));


        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The selected province comes from the adapter text at the wheel's current item,
                // not from newValue.
                String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                selectedProvince = currentText;
                highlightItem(currentText, provinceAdapter);

                String[] arrayCity = cityMap.get(currentText);
                updateCities(arrayCity);
                // The list now holds a different province's cities, so a fresh adapter starts at
                // position 0 and the wheel is moved there to match.
                cityAdapter = new AddressWheelAdapter(context, cityList, 0, textSizeSelected, textSizeNormal);
                cityWheel.setVisibleItems(5);
                cityWheel.setViewAdapter(cityAdapter);
                cityWheel.setCurrentItem(0);
                highlightItem("0", cityAdapter);
            }
        });
        provinceWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Highlighting is applied again once scrolling stops, so the item that settles in
                // the centre is the one shown enlarged.
                String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                highlightItem(currentText, provinceAdapter);

            }
        });
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the cityAdapter field rather than a captured copy, so it sees the adapter
                // swapped in by the province listener.
                String currentText = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                selectedCity = currentText;
                highlightItem(currentText, cityAdapter);

            }
        });
        cityWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                highlightItem(currentText, cityAdapter);
            }
        });
    }

    /**
     * Compares the text of each item view the adapter currently holds and sets 14 for every match
     * and 12 for the rest. Only the views returned by getItemViews change, and a null currentText
     * throws.
     */
    public void highlightItem(String currentText, AddressWheelAdapter adapter) {
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView currentTextView = (TextView) arrayList.get(i);
            if (currentText.equals(currentTextView.getText().toString())) {
                currentTextView.setTextSize(14);
            } else {
                currentTextView.setTextSize(12);
            }
        }
    }

    public void setAddresskListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Confirm reports the current pair if a listener is set; any click handled here, confirm
     * included, then dismisses the popup.
     */
    @Override
    public void onClick(View v) {
        if (v == sureButton) {
            if (listener != null) {
                listener.onAddressSelected(selectedProvince, selectedCity);
            }
        }
        dismissPopup();
    }

    /**
     * Supplies wheel items from a list it holds by reference, using the item_birth_year layout
     * with text placed in tempValue.
     */
    private class AddressWheelAdapter extends WheelArrayAdapter {
        ArrayList<String> items;

        protected AddressWheelAdapter(Context context, ArrayList<String> items, int current, int textSizeSelected, int textSizeNormal) {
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
            // Concatenating with "" yields a String, and a null element becomes the text "null".
            return "" + items.get(index);
        }
    }

    public interface OnAddressSelectedListener {
        public void onAddressSelected(String provinceName, String cityName);
    }

    /**
     * Fills provinces in input order and maps each province to a copy of its city names. A
     * repeated province name keeps both array slots, but the later entry's cities replace the
     * earlier ones in cityMap.
     */
    private void buildCityMap(List<WaterBaoCityEntity> provinceListData) {
        int length = provinceListData.size();
        provinces = new String[length];
        for (int i = 0; i < length; i++) {
            WaterBaoCityEntity entity = provinceListData.get(i);
            provinces[i] = entity.getProvsName();
            List<String> cityName = entity.getCityList().getCityName();
            String[] strings = new String[cityName.size()];
            for (int j = 0; j < cityName.size(); j++) {
                strings[j] = cityName.get(j);
            }
            cityMap.put(entity.getProvsName(), strings);
        }
    }

    /**
     * Appends without clearing; initViews calls it once, after buildCityMap has filled provinces.
     */
    public void loadProvinces() {
        int length = provinces.length;
        for (int i = 0; i < length; i++) {
            provinceList.add(provinces[i]);
        }
    }

    /**
     * A null array falls back to the default province's cities. For example, with selectedCity "A"
     * and a new list of "B" and "C", selectedCity becomes "B", while a city already in the list is
     * kept. An empty list leaves selectedCity unchanged.
     */
    public void updateCities(String[] arrayCities) {
        if (arrayCities != null) {
            cityList.clear();
            int length = arrayCities.length;
            for (int i = 0; i < length; i++) {
                cityList.add(arrayCities[i]);
            }
        } else {
            // Unknown province: fall back to the cities of Beijing
            String[] defaultCityArray = cityMap.get("北京市");
            cityList.clear();
            int length = defaultCityArray.length;
            for (int i = 0; i < length; i++) {
                cityList.add(defaultCityArray[i]);
            }
        }
        if (cityList != null && cityList.size() > 0) {
            if (!cityList.contains(selectedCity)) {
                selectedCity = cityList.get(0);
            }
        }
    }

    /**
     * A null or empty argument keeps the current selection for that level; each call rebuilds both
     * adapters and registers the wheel listeners again through setupWheels.
     */
    public void setSelectedAddress(String province, String city) {
        if (province != null && province.length() > 0) {
            selectedProvince = province;
        }
        if (city != null && city.length() > 0) {
            selectedCity = city;
        }
        setupWheels();
    }

    /**
     * Linear search by equals on name, so a null name throws. When nothing matches, the loop runs
     * out and returns the list size, for example 3 for three provinces.
     */
    public int indexOfProvince(String name) {
        int i = 0;
        int length = provinceList.size();
        for (; i < length; i++) {
            if (name.equals(provinceList.get(i))) {

                return i;
            }

        }
        return i;
    }

    /**
     * Same search over cityList; returns cityList.size() when the name is absent.
     */
    public int indexOfCity(String name) {
        int i = 0;
        int length = cityList.size();
        for (; i < length; i++) {
            System.out.println(cityList.get(i));
            if (name.equals(cityList.get(i))) {
                return i;
            }

        }
        return i;
    }


}

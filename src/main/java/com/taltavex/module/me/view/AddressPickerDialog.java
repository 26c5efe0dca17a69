/*
 * Shows a three-wheel province, city and district picker in a popup, filled from the asset
 * province_data.xml. The constructor runs initViews, which parses the XML into name-keyed maps,
 * copies the province names into provinceNames and then applies the default address through
 * setDefaultAddress, which builds the wheels. Each wheel keeps one adapter over a shared name
 * list. Turning a higher wheel refills the lists below it, makes fresh adapters for them and
 * resets them to position 0. The confirm button passes the current province, city, district and
 * code to the AddressPickListener, and any click dismisses the popup.
 */
package com.taltavex.module.me.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.taltavex.R;
import com.taltavex.module.me.model.CityModel;
import com.taltavex.module.me.model.DistrictModel;
import com.taltavex.module.me.model.ProvinceModel;
import com.taltavex.module.me.parser.RegionXmlHandler;
import com.taltavex.module.me.view.wheelview.OnWheelChangedListener;
import com.taltavex.module.me.view.wheelview.OnWheelScrollListener;
import com.taltavex.module.me.view.wheelview.WheelView;
import com.taltavex.module.me.view.wheelview.adapter.WheelArrayAdapter;
import com.taltavex.widget.popup.BasePopup;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Description:选择地址
 */
public class AddressPickerDialog extends BasePopup implements View.OnClickListener {

    private View contentView;

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    private AddressWheelAdapter provinceAdapter;
    private AddressWheelAdapter cityAdapter;
    private AddressWheelAdapter districtAdapter;

    private TextView cancelButton;
    private TextView confirmButton;

    /**
     * provinceCities maps a province name to its city names in XML order. cityDistricts and
     * cityCodes are keyed by the bare city name, so when two provinces hold a city of the same
     * name, only the entry written last is kept.
     */
    private Map<String, String[]> provinceCities = new HashMap<String, String[]>();
    private Map<String, String[]> cityDistricts = new HashMap<String, String[]>();
    /**
     * Maps a city name to a map from district name to zipcode. After construction, every
     * assignment to selectedCode reads it as cityCodes.get(selectedCity).get(selectedDistrict).
     */
    protected Map<String, Map<String, String>> cityCodes = new HashMap<String, Map<String, String>>();
    private String[] provinces;
    /**
     * The adapters hold these lists by reference. setCities and setDistricts clear and refill them
     * in place, and the change listeners then build new adapters over the same lists.
     */
    private ArrayList<String> provinceNames = new ArrayList<String>();
    private ArrayList<String> cityNames = new ArrayList<String>();
    private ArrayList<String> districtNames = new ArrayList<String>();

    /**
     * These initial values stay in effect when the constructor arguments are null or empty. The
     * indexOf methods can overwrite them with their own fixed fallbacks.
     */
    private String selectedProvince = "北京";
    private String selectedCity = "北京市";
    private String selectedDistrict = "朝阳区";
    private String selectedCode = "";

    /**
     * Passed to every adapter as the selected and normal sizes. updateTextSizes uses the literals
     * 14 and 12, which equal these values.
     */
    private int selectedTextSize = 14;
    private int normalTextSize = 12;
    private Context context;
    private AddressPickListener listener;

    /**
     * initViews dereferences contentView, which only createContentView assigns, so the base class
     * must have called createContentView before super returns.
     */
    public AddressPickerDialog(Activity activity, String diliverAddress, String city, String department) {
        super(activity);
        context = activity;
        initViews(diliverAddress, city, department);
    }

    private void initViews(String diliverAddress, String city, String department) {
        provinceWheel = (WheelView) contentView.findViewById(R.id.wv_address_province);
        cityWheel = (WheelView) contentView.findViewById(R.id.wv_address_city);
        districtWheel = (WheelView) contentView.findViewById(R.id.wv_address_area);

        confirmButton = (TextView) contentView.findViewById(R.id.btn_myinfo_sure);
        cancelButton = (TextView) contentView.findViewById(R.id.btn_myinfo_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Order matters: parsing fills provinces and the maps, fillProvinces copies provinces into
        // provinceNames, and only then can setDefaultAddress call setupWheels, which searches
        // those lists.
        parseAddressXml();
        fillProvinces();
        setDefaultAddress(diliverAddress, city, department);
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
        contentView = LayoutInflater.from(activity).inflate(R.layout.edit_changeaddress_pop_layout, null);
        return contentView;
    }

    @Override public View getPopupLayout() {
        return contentView.findViewById(R.id.address_pop_layout);
    }

    /**
     * Builds the wheels from the top level down. Each child list is refilled from the parent
     * selection before its index is looked up, because indexOfCity and indexOfDistrict search
     * whatever cityNames and districtNames hold at that moment.
     */
    private void setupWheels() {
        provinceAdapter = new AddressWheelAdapter(context, provinceNames, indexOfProvince(selectedProvince), selectedTextSize, normalTextSize);
        provinceWheel.setVisibleItems(5);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCurrentItem(indexOfProvince(selectedProvince));
        // provinceCities returns null for an unknown province name, and setCities then falls back
        // to the cities stored under its fixed key.
        setCities(provinceCities.get(selectedProvince));

        cityAdapter = new AddressWheelAdapter(context, cityNames, indexOfCity(selectedCity), selectedTextSize, normalTextSize);
        cityWheel.setVisibleItems(5);
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(indexOfCity(selectedCity));
        // selectedCity may already have been replaced by the first city of the list, either by
        // setCities or by the fallback in indexOfCity.
        setDistricts(cityDistricts.get(selectedCity));

        districtAdapter = new AddressWheelAdapter(context, districtNames, indexOfDistrict(selectedDistrict), selectedTextSize, normalTextSize);
        districtWheel.setVisibleItems(5);
        districtWheel.setViewAdapter(districtAdapter);
        districtWheel.setCurrentItem(indexOfDistrict(selectedDistrict));
        // This runs after indexOfDistrict, so the code matches any fallback district that the
        // lookup chose.
        selectedCode = cityCodes.get(selectedCity).get(selectedDistrict);


        // On a province change the city list is rebuilt for the new province and the city wheel is
        // reset to index 0. The districts then come from districts[0], which is the same first
        // city the city wheel now shows.
        provinceWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String proviceStr = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                selectedProvince = proviceStr;
                updateTextSizes(proviceStr, provinceAdapter);
                String[] districts = provinceCities.get(proviceStr);
                setCities(districts);
                cityAdapter = new AddressWheelAdapter(context, cityNames, 0, selectedTextSize, normalTextSize);
                cityWheel.setVisibleItems(5);
                cityWheel.setViewAdapter(cityAdapter);
                cityWheel.setCurrentItem(0);
                updateTextSizes("0", cityAdapter);
                // setCities has already set selectedCity to this first city unless the old city
                // also belongs to the new province. setDistricts looks up its code with
                // selectedCity.
                String[] districts2 = cityDistricts.get(districts[0]);
                setDistricts(districts2);
                districtAdapter = new AddressWheelAdapter(context, districtNames, 0, selectedTextSize, normalTextSize);
                districtWheel.setVisibleItems(5);
                districtWheel.setViewAdapter(districtAdapter);
                districtWheel.setCurrentItem(0);
                updateTextSizes("0", districtAdapter);
            }
        });

        // Once scrolling stops, the text sizes are re-applied for whichever item is current at
        // that point.
        provinceWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentProvince = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                updateTextSizes(currentProvince, provinceAdapter);
            }
        });

        // A city change refills districtNames. setDistricts moves selectedDistrict and
        // selectedCode to the first district whenever the old district is not in the new list.
        cityWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String cityStr = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                selectedCity = cityStr;
                updateTextSizes(cityStr, cityAdapter);
                String[] districts = cityDistricts.get(cityStr);
                setDistricts(districts);
                districtAdapter = new AddressWheelAdapter(context, districtNames, 0, selectedTextSize, normalTextSize);
                districtWheel.setVisibleItems(5);
                districtWheel.setViewAdapter(districtAdapter);
                districtWheel.setCurrentItem(0);
                updateTextSizes("0", districtAdapter);
            }
        });
        cityWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentCity = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                updateTextSizes(currentCity, cityAdapter);
            }
        });

        districtWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String districtStr = (String) districtAdapter.getItemText(wheel.getCurrentItem());
                selectedDistrict = districtStr;
                // The lookup relies on selectedCity, which the city listener and setCities keep in
                // step with the city wheel.
                selectedCode = cityCodes.get(selectedCity).get(selectedDistrict);
                updateTextSizes(districtStr, districtAdapter);
            }
        });
        districtWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentDistrict = (String) districtAdapter.getItemText(wheel.getCurrentItem());
                updateTextSizes(currentDistrict, districtAdapter);
            }
        });
    }


    /**
     * Gives the size 14 to every item view whose text equals text and 12 to the rest. For example,
     * with views showing A, B and C and text B, only B becomes 14. Only views that the adapter
     * currently holds are touched.
     */
    public void updateTextSizes(String text, AddressWheelAdapter adapter) {
        ArrayList<View> views = adapter.getItemViews();
        int count = views.size();
        for (int i = 0; i < count; i++) {
            TextView tv = ((TextView) views.get(i));
            if (text.equals(tv.getText().toString())) {
                tv.setTextSize(14);
            } else {
                tv.setTextSize(12);
            }
        }
    }

    public void setAddresskListener(AddressPickListener l) {
        listener = l;
    }

    /**
     * Any click dismisses the popup, but only the confirm button reports the selection. Cancel and
     * other views close without calling the listener.
     */
    @Override public void onClick(View v) {
        if (v == confirmButton) {
            if (null != listener) {
                listener.onAddressSelected(selectedProvince, selectedCity, selectedDistrict, selectedCode);
            }
        }
        dismiss();
    }



    //解析地址
    private void parseAddressXml(){
        // Opens the asset, runs a SAX parse with RegionXmlHandler and flattens the resulting model
        // into arrays and maps. Any Throwable is printed and swallowed, which leaves the maps with
        // whatever was stored before the failure, and leaves provinces null if the failure comes
        // before its allocation.
        InputStream inputStream;
        AssetManager asset = context.getAssets();
        try {
            inputStream = asset.open("province_data.xml");
            SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
            RegionXmlHandler handler = new RegionXmlHandler();
            saxParser.parse(inputStream, handler);
            inputStream.close();
            List<ProvinceModel> provinceList = handler.getProvinces();
            if(null != provinceList && !provinceList.isEmpty()){
                List<CityModel> cities = provinceList.get(0).getCityList();
                if(null != cities && !cities.isEmpty()){
                    List<DistrictModel> districts = cities.get(0).getDistrictList();
                }
            }

            // For example, a province with 2 cities of 3 districts each yields one provinces slot,
            // a provinceCities entry of 2 names, two cityDistricts arrays of 3 names and two
            // cityCodes maps of 3 entries.
            int proCount = provinceList.size();
            provinces = new String[proCount];
            for(int i = 0; i < proCount; i++){
                provinces[i] = provinceList.get(i).getName();
                List<CityModel> cities = provinceList.get(i).getCityList();
                int cityCount = cities.size();
                String[] cityArray = new String[cityCount];
                for(int j = 0; j < cityCount; j++){
                    cityArray[j] = cities.get(j).getName();
                    List<DistrictModel> districtList = cities.get(j).getDistrictList();
                    int districtCount = districtList.size();
                    String[] districtArray = new String[districtCount];
                    DistrictModel[] districtModelArray = new DistrictModel[districtCount];
                    // When a city holds duplicate district names, the map keeps the zipcode of the
                    // last one, while districtArray lists every name.
                    Map<String, String> zipcodeMap = new HashMap<String, String>();
                    for(int k = 0; k < districtCount; k++){
                        DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        zipcodeMap.put(districtList.get(k).getName(),districtList.get(k).getZipcode());
                        districtModelArray[k] = districtModel;
                        districtArray[k] = districtModel.getName();
                    }
                    cityCodes.put(cityArray[j], zipcodeMap);
                    cityDistricts.put(cityArray[j], districtArray);
                }
                provinceCities.put(provinceList.get(i).getName(), cityArray);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends to provinceNames without clearing it first, so a second call would list every
     * province twice.
     */
    public void fillProvinces() {
        int count = provinces.length;
        for (int i = 0; i < count; i++) {
            provinceNames.add(provinces[i]);
        }
    }

    /**
     * Replaces cityNames with the given array. For null it copies the array stored under a fixed
     * province key instead. selectedCity is kept if it is still listed and otherwise becomes the
     * first entry.
     */
    public void setCities(String[] cities) {
        if (cities != null) {
            cityNames.clear();
            int count = cities.length;
            for (int i = 0; i < count; i++) {
                cityNames.add(cities[i]);
            }
        } else {
          // The fallback assumes that this key was loaded from the XML.
          String[] newCities = provinceCities.get("北京市");
          cityNames.clear();
          int count = newCities.length;
          for (int i = 0; i < count; i++) {
               cityNames.add(newCities[i]);
          }
        }
        if (cityNames != null && cityNames.size() > 0 && !cityNames.contains(selectedCity)) {
             selectedCity = cityNames.get(0);
        }
    }

    /**
     * A null array leaves districtNames empty, and selectedDistrict and selectedCode then keep
     * their old values. Otherwise a district not in the new list is replaced by the first entry.
     */
    public void setDistricts(String[] districts) {
        if (districts != null) {
            districtNames.clear();
            int count = districts.length;
            for (int i = 0; i < count; i++) {
                districtNames.add(districts[i]);
            }
        } else {
            districtNames.clear();
        }
        if (districtNames != null && districtNames.size() > 0 && !districtNames.contains(selectedDistrict)) {
            selectedDistrict = districtNames.get(0);
            // The code is looked up under selectedCity, so callers must update the city before
            // refilling the districts, as both setupWheels and the listeners do.
            selectedCode = cityCodes.get(selectedCity).get(selectedDistrict);
        }
    }


    /**
     * Each non-empty argument overrides the matching selection, and null or empty arguments keep
     * the current value. setupWheels then builds the adapters from the resulting state.
     */
    public void setDefaultAddress(String defaultProvince, String defaultCity, String defaultArea) {
        if (defaultProvince != null && defaultProvince.length() > 0) {
            selectedProvince = defaultProvince;
        }
        if (defaultCity != null && defaultCity.length() > 0) {
            selectedCity = defaultCity;
        }
        if (defaultArea != null && defaultArea.length() > 0) {
            selectedDistrict = defaultArea;
        }
        setupWheels();
    }

    /**
     * A linear search in which j always equals i. On a miss it overwrites selectedProvince with a
     * fixed name and returns a fixed position instead of -1.
     */
    public int indexOfProvince(String temp) {
        int j = 0;
        int count = provinceNames.size();
        for (int i = 0; i < count; i++) {
            if (temp.equals(provinceNames.get(i))) {
                return j;
            }
            j++;
        }
        selectedProvince = "北京市";
        return 18;
    }

    public int indexOfCity(String temp) {

        int j = 0;
        int count = cityNames.size();
        for (int i = 0; i < count; i++) {
            // Every name it compares is printed to standard output.
            System.out.println(cityNames.get(i));
            if (temp.equals(cityNames.get(i))) {
                return j;
            }
            j++;
        }
        selectedCity = "北京市";
        return 2;
    }

    /**
     * On a miss it also recomputes selectedCode for the fixed district under the current
     * selectedCity.
     */
    public int indexOfDistrict(String temp) {
        int j = 0;
        int count = districtNames.size();
        for (int i = 0; i < count; i++) {
            System.out.println(districtNames.get(i));
            if (temp.equals(districtNames.get(i))) {
                return j;
            }
            j++;
        }
        selectedDistrict = "朝阳区";
        selectedCode = cityCodes.get(selectedCity).get(selectedDistrict);
        return 1;
    }


    /**
     * Reads from the list it was given, so getItemsCount follows later changes to that list.
     * getItemText appends an empty string, so a null item is shown and returned as the text
     * "null".
     */
    private class AddressWheelAdapter extends WheelArrayAdapter {
        ArrayList<String> items;

        /**
         * The callers pass selectedTextSize as i and normalTextSize as j. The item text is bound
         * to the tempValue view of the row layout.
         */
        protected AddressWheelAdapter(Context ctx, ArrayList<String> items, int current, int i, int j) {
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



    /**
     * Receives the state held when confirm is pressed. The code is the zipcode from cityCodes, or
     * an empty string if none was ever looked up.
     */
    public interface AddressPickListener {

        void onAddressSelected(String province, String city, String district, String code);
    }
}

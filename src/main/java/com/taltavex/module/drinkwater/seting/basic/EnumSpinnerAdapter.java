package com.taltavex.module.drinkwater.seting.basic;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter over the option texts of an enum special factor; the selected index is the
 * option's position in the list.
 */
public class EnumSpinnerAdapter extends ArrayAdapter<String> {

    public EnumSpinnerAdapter(Context context, List<String> enums) {
        super(context, android.R.layout.simple_spinner_item, enums);
        // The closed spinner uses the compact item layout, and the open list uses the dropdown
        // one.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}

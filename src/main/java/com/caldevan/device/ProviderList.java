/*
 * An ArrayList of device providers that begins with a ContextBinder built from the given context,
 * kept as the default provider.
 */
package com.caldevan.device;

import android.content.Context;

import com.caldevan.provider.ContextBinder;

import java.util.ArrayList;

public class ProviderList extends ArrayList<DeviceProvider> {
    ContextBinder defaultProvider;

    public ProviderList(Context context){
        defaultProvider=new ContextBinder(context);
        add(defaultProvider);
    }

    public ContextBinder getDefaultProvider(){return defaultProvider;}
}

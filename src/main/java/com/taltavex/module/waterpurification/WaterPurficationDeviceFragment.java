/*
 * Shows a tab whose root view is inflated once and reused on later onCreateView calls, and sets
 * its action bar: a fixed title, no left item and a message icon on the right. A tap on the right
 * icon posts the value false on the EventBus tag "action_water_purfication_devicechange" for any
 * subscriber.
 */
package com.taltavex.module.waterpurification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltavex.R;
import com.taltavex.main.ActionBarFragment;

import org.simple.eventbus.EventBus;

public class WaterPurficationDeviceFragment extends ActionBarFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root view is kept when the view is recreated; setupView still runs on every
        // call.
        if (getRootView() == null) {
            View rootView = inflater.inflate(R.layout.fragment_waterpurficationdevice, container, false);
            setRootView(rootView);
        }
        setupView();
        return getRootView();
    }

    private void setupView() {
        adjustActionBarMargin();
        setTitleText("净水");
        hideLeftItem();
        setRightIcon(R.mipmap.mine_main_message);
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // The payload is the boolean false; subscribers are found by the tag string, so it must
        // match theirs exactly.
        EventBus.getDefault().post(false,"action_water_purfication_devicechange");
    }

}

/*
 * Shows the family tab, whose single button opens ChildInfoActivity. The root view is inflated
 * once and then reused, and the click listener is attached at that same moment. onClick dispatches
 * on the clicked view's id.
 */
package com.taltavex.module.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;

import com.taltavex.R;
import com.taltavex.main.ActionBarFragment;

public class FamilyFragment extends ActionBarFragment implements View.OnClickListener {
    @Bind(R.id.btn_child_info)
    Button btn_child_info;

    public static FamilyFragment newInstance(){
        return new FamilyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and attaching the listener only when no root exists yet keeps a later view
        // creation from inflating or registering again.
        if (getRootView() == null) {
            setRootView(inflater.inflate(R.layout.fragment_family, container, false));
            initListener();
        }
        return getRootView();
    }

    /**
     * Needs btn_child_info already set by FamilyFragment$$ViewBinder; if it is still null, this
     * throws a NullPointerException.
     */
    private void initListener() {
        btn_child_info.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_child_info:
                startActivity(new Intent(getActivity(), ChildInfoActivity.class));
                break;
            default:
                break;
        }
    }
}

/*
 * Shows a water meter record chart inside a lazily loaded page. onCreateView inflates the layout
 * once, hands it to initViews, reads the page index from the arguments and triggers the lazy load.
 * After that the fragment waits for an event-bus post tagged action_meter_records. It passes the
 * received records, both bound views and its index to IntentUtils.showPayChart.
 */
package com.taltavex.module.waterfee.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.github.mikephil.charting.charts.LineChart;
import com.taltavex.R;
import com.taltavex.entity.PayInfoEntity;
import com.taltavex.utils.IntentUtils;
import com.taltavex.widget.LazyLoadFragment;

import java.util.List;

import org.simple.eventbus.Subscriber;

public class WaterMeterRecordFragment extends LazyLoadFragment {

    @Bind(R.id.line_chart)
    LineChart lineChart;
    @Bind(R.id.tv_watermeter_nohistory)
    TextView noHistory;
    private View rootView7;
    /**
     * Stays -1 when the fragment is created without arguments, for example through the empty
     * constructor instead of newInstance.
     */
    private int fragmentIndex = -1;
    private static final String ARG_FRAGMENT_INDEX = "fragment_index";

    @Override
    protected void lazyLoadView2() {
    }

    @Override
    protected void lazyLoadData2() {
    }

    public static WaterMeterRecordFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_FRAGMENT_INDEX, index);
        WaterMeterRecordFragment fragment = new WaterMeterRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public WaterMeterRecordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getRootView() == null，保证此次只调用一次initViews()
        if (getRootView() == null) {
            initViews(inflater.inflate(R.layout.fragment_water_meter_record, container, false), false);
            Bundle arguments = getArguments();
            if (arguments != null) {
                fragmentIndex = arguments.getInt(ARG_FRAGMENT_INDEX);
            }
            viewCreated = true;
            dispatchLazyLoad();
        }
        // On later calls the root built the first time is returned without inflating again.
        return getRootView();
    }

    @Subscriber(tag = "action_meter_records")
    public void onRecordSuccess(List<PayInfoEntity> payInfoEntitys) {
        // Events can arrive while the fragment is detached; with no activity to draw into, the
        // records are dropped.
        if (!isAdded()) {
            return;
        }
        IntentUtils.showPayChart(getActivity(), payInfoEntitys, noHistory, lineChart, fragmentIndex);
    }
}

/*
 * Shows a water-vitality score on an arc, with a list of vitality entries below it; both are
 * passed in as arguments. newInstance stores the score under "waterVitality" and the list under
 * "levelWatervitalityEntities", and setupViews reads them back when the view is first built. The
 * layout is inflated and filled only while getRootView returns null, so later calls reuse the
 * filled view.
 */
package com.taltavex.module.drinkwater.level;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.taltavex.R;
import com.taltavex.entity.LevelWatervitalityEntity;
import com.taltavex.main.ActionBarFragment;
import com.taltavex.utils.LogUtils;
import com.taltavex.widget.ArcProgress;

import java.util.ArrayList;
import java.util.List;

public class LevelWaterVitalityFragment extends ActionBarFragment{

    /**
     * These keys must match the ones read in setupViews. The list is taken as an ArrayList so it
     * can be stored in the Bundle as a Serializable.
     */
    public static LevelWaterVitalityFragment newInstance(int waterVitality, ArrayList<LevelWatervitalityEntity> levelWatervitalityEntities) {
        LogUtils.logMessage("LevelWaterVitalityFragment.newInstance()");
        LevelWaterVitalityFragment fragment = new LevelWaterVitalityFragment();
        Bundle args = new Bundle();
        args.putSerializable("levelWatervitalityEntities", levelWatervitalityEntities);
        args.putInt("waterVitality", waterVitality);

        fragment.setArguments(args);
        return fragment;
    }


    @Bind(R.id.tv_progress_levelwatervitality)
    TextView tv_progress_levelwatervitality;
    @Bind(R.id.progress_levelwatervitality)
    ArcProgress progress_levelwatervitality;
    @Bind(R.id.recycler_levelwatervitality)
    RecyclerView recycler_levelwatervitality;

    private WaterVitalityAdapter vitalityAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getRootView() == null) {
            View layout = inflater.inflate(
                    R.layout.pop_fragment_levelwatervitality, container, false);
            initViews(layout, false);
            setupViews();
        }
        return getRootView();
    }

    private void setupViews() {

        // Defaults to 0 when the key is absent.
        int progress = getArguments().getInt("waterVitality", 0);
        // The label is set before the zero case below changes progress, so it always shows the
        // value that was passed in.
        tv_progress_levelwatervitality.setText("" + progress);
        // an empty arc still shows a sliver of progress in a lighter color
        if (progress == 0) {
            progress = 1;
            progress_levelwatervitality.setmProgressColor(Color.parseColor("#75C2FB"));
        }
        // For an input of 0 this passes 1, while the label still reads "0". Any other value passes
        // through unchanged and keeps the arc's own color.
        progress_levelwatervitality.setProgress(progress);

        // The unchecked cast assumes the argument was stored by newInstance as a list of
        // LevelWatervitalityEntity.
        vitalityAdapter = new WaterVitalityAdapter(context, (List<LevelWatervitalityEntity>) getArguments().getSerializable("levelWatervitalityEntities"));
        recycler_levelwatervitality.setLayoutManager(new LinearLayoutManager(context));
        recycler_levelwatervitality.setAdapter(vitalityAdapter);

    }

}

/*
 * Shows a level-progress screen built from a LevelPopEntity passed in the argument bundle and from
 * the current user's database row. newInstance stores the entity under "data", onCreate reads it
 * back, and onCreateView inflates and fills the layout only while no root view is held. setupViews
 * fills the header with the current and next level images, stars, nicknames, rights, reward and
 * percentage, then the task list and the level-info list. Each section whose data is empty is
 * hidden. Tapping a task's button either finishes the host activity, or starts an activity named
 * by the task and then finishes.
 */
package com.taltavex.module.drinkwater.level;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.adapter.BaseRecyclerAdapter;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.LevelPopEntity;
import com.taltavex.entity.LevelTaskEntity;
import com.taltavex.entity.UserEntity;
import com.taltavex.main.ActionBarFragment;
import com.taltavex.utils.LogUtils;
import com.taltavex.view.FullyLinearLayoutManager;

public class LevelProgressFragment extends ActionBarFragment {


    /**
     * The entity goes into the Bundle as a Serializable under "data", and onCreate reads that same
     * key, so the two keys must stay in step.
     */
    public static LevelProgressFragment newInstance(LevelPopEntity levePopEntity) {
        LogUtils.logMessage("LevelProgressFragment.newInstance()");
        LevelProgressFragment fragment = new LevelProgressFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", levePopEntity);
        fragment.setArguments(args);
        return fragment;
    }


    @Bind(R.id.tv_levelprogress_progress)
    TextView tv_levelprogress_progress;
    @Bind(R.id.progress_levelprogress)
    ProgressBar progress_levelprogress;
    @Bind(R.id.iv_level_current)
    SimpleDraweeView iv_level_current;
    @Bind(R.id.layout_level_current)
    LinearLayout layout_level_current;
    @Bind(R.id.tv_level_current)
    TextView tv_level_current;
    @Bind(R.id.iv_level_next)
    SimpleDraweeView iv_level_next;
    @Bind(R.id.layout_level_next)
    LinearLayout layout_level_next;
    @Bind(R.id.tv_level_next)
    TextView tv_level_next;
    @Bind(R.id.layout_title_tiaojian)
    RelativeLayout layout_title_tiaojian;
    @Bind(R.id.recycler_levelprogress_task)
    RecyclerView recycler_levelprogress_task;
    @Bind(R.id.layout_title_tequan)
    RelativeLayout layout_title_tequan;
    @Bind(R.id.tv_levelprogress_tequan)
    TextView tv_levelprogress_tequan;
    @Bind(R.id.layout_title_jiangli)
    RelativeLayout layout_title_jiangli;
    @Bind(R.id.tv_levelprogress_reward)
    TextView tv_levelprogress_reward;
    @Bind(R.id.layout_title_dengji)
    RelativeLayout layout_title_dengji;
    @Bind(R.id.recycler_levelprogress_levelinfo)
    RecyclerView recycler_levelprogress_levelinfo;
    /**
     * Set in onCreate from the arguments and read by every setup method, so the fragment must be
     * created through newInstance.
     */
    private LevelPopEntity levelPopEntity;
    /**
     * Both adapters are created only when their lists are non-empty, and otherwise stay null.
     */
    private LevelProgressAdapter levelInfoAdapter;
    private ProgressTaskAdapter taskAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        levelPopEntity = (LevelPopEntity) getArguments().getSerializable("data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated, bound and filled only while getRootView returns null; otherwise
        // the held root view is returned as is, and setupViews does not run again for it.
        if (getRootView() == null) {
            View layout = inflater.inflate(
                    R.layout.pop_fragment_levelprogress, container, false);
            initViews(layout, false);
            setupViews();
        }
        return getRootView();
    }


    private void setupViews() {
        // Header first, then the two lists. Each step reads only levelPopEntity, the user row and
        // its own views, so their order does not change the result.
        bindLevelInfo();

        setupTaskList();

        setupLevelInfoList();

    }

    private void bindLevelInfo() {
        // The user row supplies the numeric level and the progress percentage; all other text and
        // images come from levelPopEntity.
        UserEntity user = UserDao.getCurrentUser(getDbHelper());
        if (!TextUtils.isEmpty(levelPopEntity.getLevelImageUrl())) {
            iv_level_current.setImageURI(Uri.parse("" + levelPopEntity.getLevelImageUrl()));
        }

        // The next-level block is hidden only when both image and nick are empty; an empty image
        // with a nick present keeps the block visible but sets no image.
        if (TextUtils.isEmpty(levelPopEntity.getNextLevelImageUrl()) && TextUtils.isEmpty(levelPopEntity.getNextLevelNick())) {
            layout_level_next.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(levelPopEntity.getNextLevelImageUrl())) {
            iv_level_next.setImageURI(Uri.parse(levelPopEntity.getNextLevelImageUrl()));
        }
        // Only the remainder of the level modulo 5 drives the stars. Level 7 gives 2 stars for
        // current and 3 for next; level 5 gives 0 and 1. parseInt throws if the stored level is
        // not numeric.
        int level = Integer.parseInt(user.getLevel()) % 5;
        LevelStars.setStars(context, layout_level_current, level);
        LevelStars.setStars(context, layout_level_next, level + 1);
        tv_level_current.setText(levelPopEntity.getLevelNick());
        tv_level_next.setText(levelPopEntity.getNextLevelNick());

        // The rights text and its title are hidden together, so no heading appears without a body;
        // the reward section below follows the same rule.
        if (TextUtils.isEmpty(levelPopEntity.getLevelRights())) {
            layout_title_tequan.setVisibility(View.GONE);
            tv_levelprogress_tequan.setVisibility(View.GONE);
        } else {
            tv_levelprogress_tequan.setText(levelPopEntity.getLevelRights());
        }

        if (TextUtils.isEmpty(levelPopEntity.getUpgradeReward())) {
            layout_title_jiangli.setVisibility(View.GONE);
            tv_levelprogress_reward.setVisibility(View.GONE);
        } else {
            tv_levelprogress_reward.setText(levelPopEntity.getUpgradeReward());
        }

        // The same value feeds both the label and the bar, for example 40 shows "40%" and sets the
        // bar's progress to 40.
        tv_levelprogress_progress.setText(user.getLevelProgress() + "%");
        progress_levelprogress.setProgress(user.getLevelProgress());
    }

    private void setupTaskList() {
        // A null or empty task list hides both the list and its heading, and leaves taskAdapter
        // null.
        if (levelPopEntity.getLevelTaskList() == null || levelPopEntity.getLevelTaskList().isEmpty()) {
            recycler_levelprogress_task.setVisibility(View.GONE);
            layout_title_tiaojian.setVisibility(View.GONE);
        } else {
            taskAdapter = new ProgressTaskAdapter(context, levelPopEntity.getLevelTaskList());
            taskAdapter.addChildClickListener(R.id.btn_item_levelprogress_task, new BaseRecyclerAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(RecyclerView.ViewHolder viewHolder, int viewType, int position) {
                    // The task is read from the adapter's current data at the clicked position.
                    LevelTaskEntity task = taskAdapter.getData().get(position);
                    // "close" just closes the host activity; any other value is used as a class
                    // name inside the com.taltavex package.
                    if (TextUtils.equals("close", task.getAndroidAction())) {
                        getActivity().finish();
                    } else {
                        Intent intent = new Intent();
                        // The package part is fixed, and the action string is used unchanged as
                        // the class name, so it must be the class's full name.
                        ComponentName comp = new ComponentName("com.taltavex", task.getAndroidAction());
                        intent.setComponent(comp);
                        startActivity(intent);
                        // The host activity finishes right after starting the new one, so pressing
                        // back from that screen does not return here.
                        getActivity().finish();
                    }
                }
            });
            recycler_levelprogress_task.setLayoutManager(new LinearLayoutManager(context));
            recycler_levelprogress_task.setAdapter(taskAdapter);
        }
    }


    private void setupLevelInfoList() {
        // Same rule as the task list: null or empty data hides the list and its heading, and
        // leaves levelInfoAdapter null.
        if (levelPopEntity.getLevelInfoList() == null || levelPopEntity.getLevelInfoList().isEmpty()) {
            recycler_levelprogress_levelinfo.setVisibility(View.GONE);
            layout_title_dengji.setVisibility(View.GONE);
        } else {
            levelInfoAdapter = new LevelProgressAdapter(context, levelPopEntity.getLevelInfoList());
            // This list uses FullyLinearLayoutManager, while the task list above uses a plain
            // LinearLayoutManager.
            FullyLinearLayoutManager manager = new FullyLinearLayoutManager(context);
            recycler_levelprogress_levelinfo.setLayoutManager(manager);
            recycler_levelprogress_levelinfo.setAdapter(levelInfoAdapter);
            recycler_levelprogress_levelinfo.setMinimumHeight(manager.getHeight());
        }
    }

}

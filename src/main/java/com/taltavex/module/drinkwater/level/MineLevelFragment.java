/*
 * Shows the user's level card. The level nickname and image come from a LevelPopEntity argument,
 * and the stars and signature from the current user row. Below them is either a grid of medals or
 * a note that there are none. newInstance stores the entity under "data", onCreate reads it back,
 * and onCreateView inflates and fills the layout only while getRootView returns null. The
 * go-to-task button opens the drink-water task screen and finishes the host activity.
 */
package com.taltavex.module.drinkwater.level;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltavex.R;
import com.taltavex.dao.UserDao;
import com.taltavex.entity.LevelPopEntity;
import com.taltavex.entity.UserEntity;
import com.taltavex.main.ActionBarFragment;
import com.taltavex.module.drinkwater.task.DrinkWaterTaskActivity;
import com.taltavex.module.me.adapter.MedalAdapter;

public class MineLevelFragment extends ActionBarFragment {

    @Bind(R.id.tv_minlevel_levelnick)
    TextView tv_minlevel_levelnick;
    @Bind(R.id.iv_level_head)
    SimpleDraweeView iv_level_head;
    @Bind(R.id.layout_level_level)
    LinearLayout layout_level_level;
    @Bind(R.id.tv_minelevel_sign)
    TextView signText;
    @Bind(R.id.recycler_minelevel_level)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_minelevel_nomedal)
    TextView tv_minelevel_nomedal;
    private MedalAdapter medalAdapter;

    /**
     * Read from the arguments in onCreate; setupViews relies on it being set.
     */
    private LevelPopEntity levelPopEntity;

    public static MineLevelFragment newInstance(LevelPopEntity levelPopEntity) {
        MineLevelFragment taskFragment = new MineLevelFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", levelPopEntity);
        taskFragment.setArguments(args);
        return taskFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        levelPopEntity = (LevelPopEntity) getArguments().getSerializable("data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getRootView() == null) {
            View layout = inflater.inflate(
                    R.layout.fragment_mine_level, container, false);
            initViews(layout, false);
            setupViews();
        }
        return getRootView();
    }

    private void setupViews() {
        UserEntity user = UserDao.getCurrentUser(getDbHelper());

        tv_minlevel_levelnick.setText(levelPopEntity.getLevelNick());
        // The concatenation turns a null URL into the text "null" before parsing, so Uri.parse is
        // never given null. Unlike the progress screen, there is no emptiness check here.
        iv_level_head.setImageURI(Uri.parse("" + levelPopEntity.getLevelImageUrl()));
        // Unlike the progress screen, the full level is passed with no modulo 5. parseInt throws
        // if the stored level is not numeric.
        LevelStars.setStars(context, layout_level_level, Integer.parseInt(user.getLevel()));
        // A stored literal "null", in any letter case, counts as empty and shows the default
        // signature string.
        if (TextUtils.isEmpty(user.getSignature()) || "null".equalsIgnoreCase(user.getSignature())) {
            signText.setText(getString(R.string.signdefault));
        } else {
            signText.setText(user.getSignature());
        }

        // Exactly one of the no-medal note and the medal grid is visible, because each branch sets
        // both visibilities explicitly.
        if (levelPopEntity.getMedalList() == null || levelPopEntity.getMedalList().isEmpty()) {
            tv_minelevel_nomedal.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            tv_minelevel_nomedal.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            medalAdapter = new MedalAdapter(context, levelPopEntity.getMedalList());
            // The grid shows three medals per row.
            mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            mRecyclerView.setAdapter(medalAdapter);
        }
    }

    @OnClick(R.id.tv_minlevel_gotask)
    public void goTaskClick() {
        startActivity(new Intent(context, DrinkWaterTaskActivity.class));
        // The host activity finishes after the task screen starts, so pressing back from there
        // does not return here.
        getActivity().finish();
    }

}

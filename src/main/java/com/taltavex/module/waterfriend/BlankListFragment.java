/*
 * Shows a vertical list of message entries built inside the fragment. onCreateView inflates the
 * layout, then setupRecycler attaches a linear layout manager, a MineMsgAdapter filled by
 * createMessages and a centred LoadMoreFooter2 footer, and only then reads the index argument.
 * refreshMessages hands another batch from createMessages to that adapter, so it needs
 * onCreateView to have run first.
 */
package com.taltavex.module.waterfriend;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.extras.recyclerview.WrapRecyclerView;
import com.taltavex.R;
import com.taltavex.entity.MineMsgEntity;
import com.taltavex.module.me.adapter.MineMsgAdapter;
import com.taltavex.view.LoadMoreFooter2;

import java.util.ArrayList;
import java.util.List;

public class BlankListFragment extends Fragment {
  private static final String ARG_INDEX = "fragment_index";
  /**
   * Static, so the value read in onCreateView is one value shared by every instance of this
   * fragment, overwritten by whichever instance creates its view last.
   */
  private static int fragmentIndex;
  public WrapRecyclerView recyclerView;
  private View rootView;
  private MineMsgAdapter adapter;

  /**
   * The index travels in the argument bundle, which the framework keeps when it re-creates the
   * fragment, instead of through a constructor parameter.
   */
  public static BlankListFragment newInstance(int fragmentIndex) {
    Bundle args = new Bundle();
    args.putInt(ARG_INDEX, fragmentIndex);
    BlankListFragment fragment = new BlankListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_blank, container, false);
    setupRecycler();

    Bundle args = getArguments();
    if (args != null) {
      fragmentIndex = args.getInt(ARG_INDEX);
    }

    return rootView;
  }

  private void setupRecycler() {
    recyclerView = (WrapRecyclerView) rootView.findViewById(R.id.blank_recycler);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new MineMsgAdapter(getContext(), createMessages());
    recyclerView.setAdapter(adapter);
    ViewGroup.LayoutParams param =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    // The footer sits in a full-width, wrap-content LinearLayout with centred gravity, so the
    // LoadMoreFooter2 view is placed in the middle of the list width.
    LinearLayout footView = new LinearLayout(getActivity());
    footView.setLayoutParams(param);
    footView.setGravity(Gravity.CENTER);
    footView.addView(new LoadMoreFooter2(getActivity()));
    // Goes through recyclerView.getAdapter() rather than the adapter field, so the footer is added
    // to whatever adapter the WrapRecyclerView returns after setAdapter.
    recyclerView.getAdapter().addFooterView(footView);
  }

  public List<MineMsgEntity> createMessages() {
    List<MineMsgEntity> data = new ArrayList<>();

    // Each call yields 30 entries with the same fixed fields; for example, two refreshMessages
    // calls pass the adapter 60 more entries in total.
    for (int i = 0; i < 30; i++) {
      data.add(new MineMsgEntity("爱水测试数据", 123, 8466262124464646456L, 0));
    }
    return data;
  }

  public void refreshMessages() {
    adapter.addMessages(createMessages());
  }
}

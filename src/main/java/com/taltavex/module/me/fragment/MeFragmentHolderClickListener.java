/*
 * Forwards a recycler item click, with its holder and position, to MeFragment.showMedalDialog.
 * Instances come only from create, and each holds its fragment for as long as the adapter keeps
 * the listener.
 */
package com.taltavex.module.me.fragment;

import android.support.v7.widget.RecyclerView;

import com.taltavex.adapter.BaseRecyclerAdapter;

final class MeFragmentHolderClickListener implements BaseRecyclerAdapter.OnItemClickListener {
  private final MeFragment fragment;

  private MeFragmentHolderClickListener(MeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(RecyclerView.ViewHolder holder, int position) {
    fragment.showMedalDialog(holder, position);
  }

  public static BaseRecyclerAdapter.OnItemClickListener create(MeFragment fragment) {
    return new MeFragmentHolderClickListener(fragment);
  }
}

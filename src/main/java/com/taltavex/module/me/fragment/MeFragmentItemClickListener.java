/*
 * Forwards a recycler item click, with its holder and position, to MeFragment.onMenuItemClick.
 * Instances are made only through create, and each keeps its fragment for as long as the listener
 * stays registered.
 */
package com.taltavex.module.me.fragment;

import android.support.v7.widget.RecyclerView;

import com.taltavex.adapter.BaseRecyclerAdapter;

final class MeFragmentItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
  private final MeFragment fragment;

  private MeFragmentItemClickListener(MeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(RecyclerView.ViewHolder holder, int position) {
    fragment.onMenuItemClick(holder, position);
  }

  public static BaseRecyclerAdapter.OnItemClickListener create(MeFragment fragment) {
    return new MeFragmentItemClickListener(fragment);
  }
}

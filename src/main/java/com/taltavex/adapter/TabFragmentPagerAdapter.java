/*
 * Serves a list of fragments as ViewPager pages, with titles taken from a parallel list.
 */
package com.taltavex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private List<String> titles;
	
	public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments,List<String> titles){
		super(fm);
		
		// Null lists become empty ones. The page count follows fragments alone, so titles needs at
		// least as many entries or getPageTitle throws.
		if(fragments != null){
			this.fragments = fragments;
		}else{
			this.fragments = new ArrayList<Fragment>();
		}
		
		
		if(titles != null){
			this.titles = titles;
		}else{
			this.titles = new ArrayList<String>();
		}
		
		 
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0 ; 
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

}

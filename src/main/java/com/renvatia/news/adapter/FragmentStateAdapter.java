/*
 * Pager adapter over a fixed list of fragments. getItem hands back the stored instance, so the
 * state adapter re-adds that same fragment rather than a fresh one when it needs a page again.
 */
package com.renvatia.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One pager page per fragment of the list, in list order.
 */
public class FragmentStateAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragments;

	public FragmentStateAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions run from 0 to size minus 1, in list order.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}

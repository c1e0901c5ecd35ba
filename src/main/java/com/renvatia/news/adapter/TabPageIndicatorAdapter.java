package com.renvatia.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Pages and tab titles for a TabPageIndicator: title i names fragment i. The pager keeps every
 * page, so a page swiped away keeps its view and list; a page the state adapter does remove is
 * built again from onCreate.
 */
public class TabPageIndicatorAdapter extends FragmentStateAdapter {

	private List<String> titles;

	public TabPageIndicatorAdapter(FragmentManager fm, ViewPager viewPager, List<Fragment> fragments,
			List<String> titles) {
		super(fm, fragments);
		this.titles = titles;
		viewPager.setOffscreenPageLimit(fragments.size() - 1);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
}

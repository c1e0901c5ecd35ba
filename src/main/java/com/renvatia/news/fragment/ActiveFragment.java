/*
 * Shows a two-page swipe view whose first page is a video list and whose second is a
 * meet-publishing page, both held as child fragments through a state adapter. Selecting a page
 * calls setFragment, and resuming or calling setstopvideo stops the video page's player.
 */
package com.renvatia.news.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvatia.news.R;
import com.renvatia.news.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActiveFragment extends MessageListFragment{
	private ViewPager viewpager;
	private PublishMeetFragment publishMeetFragment;
	private VideoFragment videoFragment;
	private List<Fragment> fragmentlist;
	private FragmentStateAdapter mFragmentStateAdapter;
	/**
	 * Each flag turns true the first time its page is selected and is never reset, so
	 * setFragment's work for a page runs at most once per instance.
	 */
	private boolean isloadpublish=false,isloadvideo=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find, null);
		init(view);
		return view;
	}

	@Override
	protected void init(View view) {
		viewpager=(ViewPager)view.findViewById(R.id.find_viewpager);
		fragmentlist=new ArrayList<Fragment>();
		// The order of adding fixes the page indexes (video is 0, publish is 1), and setFragment
		// relies on those indexes.
		videoFragment=VideoFragment.getInstance(1);
		fragmentlist.add(videoFragment);
		publishMeetFragment=PublishMeetFragment.newInstatnce();
		fragmentlist.add(publishMeetFragment);
		mFragmentStateAdapter=new FragmentStateAdapter(getChildFragmentManager(),fragmentlist);
		viewpager.setAdapter(mFragmentStateAdapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				setFragment(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	/**
	 * Called only from onPageSelected, which fires when the page changes; the video page shown
	 * first does not trigger it until the user swipes back to it.
	 */
	private void setFragment(int position){
		if(position==1){
			if(!isloadpublish){
				isloadpublish=true;
				if(publishMeetFragment!=null){
				}
				// Leaving the video page for the publish page the first time stops and releases
				// its player, if one exists.
				if(videoFragment!=null&&videoFragment.getplayboard()!=null){
					videoFragment.getplayboard().stopAndRelease();
				}

			}

		}else if(position==0){
			if(!isloadvideo){
				isloadvideo=true;
				if(videoFragment!=null){
				}
			}

		}

	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		Log.d("superactivie","superfragment");
		// On every lazy resume the video player is stopped and released, so no video keeps playing
		// when this screen returns.
		if(videoFragment!=null&&videoFragment.getplayboard()!=null){
			videoFragment.getplayboard().stopAndRelease();
		}
	}

	public ViewPager getViewpager(){
		return viewpager;
	}
	/**
	 * Stops the video page's playback from outside, for example from the hosting activity.
	 */
	public void setstopvideo(){
		if (videoFragment!=null){
			videoFragment.stopvideo();
		}
	}
}

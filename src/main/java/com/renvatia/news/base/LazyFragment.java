package com.renvatia.news.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment whose content is set in onCreateViewLazy. The resume and pause hooks follow both the
 * lifecycle and the pager's visible hint, so a page that is swiped away pauses and one swiped in
 * resumes. onDestroyViewLazy runs on every onDestroyView, also for subclasses that build their view
 * in their own onCreateView.
 */
public abstract class LazyFragment extends Fragment {

	protected Activity mActivity;
	private LayoutInflater inflater;
	private ViewGroup container;
	private View contentView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		onCreateViewLazy(savedInstanceState);
		return contentView;
	}

	protected void onCreateViewLazy(Bundle savedInstanceState) {
	}

	public void setContentView(int layoutResID) {
		contentView = inflater.inflate(layoutResID, container, false);
	}

	/** Null until onCreateViewLazy has set the content, and again after the view is destroyed. */
	public View getContentView() {
		return contentView;
	}

	public View findViewById(int id) {
		return contentView == null ? null : contentView.findViewById(id);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		boolean changed = isVisibleToUser != getUserVisibleHint();
		super.setUserVisibleHint(isVisibleToUser);
		if (changed && isResumed()) {
			if (isVisibleToUser) {
				onResumeLazy();
			} else {
				onPauseLazy();
				onFragmentStopLazy();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getUserVisibleHint()) {
			onResumeLazy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (getUserVisibleHint()) {
			onPauseLazy();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (getUserVisibleHint()) {
			onFragmentStopLazy();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		onDestroyViewLazy();
		contentView = null;
	}

	protected void onResumeLazy() {
	}

	protected void onPauseLazy() {
	}

	protected void onFragmentStopLazy() {
	}

	protected void onDestroyViewLazy() {
	}
}

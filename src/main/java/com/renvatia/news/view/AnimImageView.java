package com.renvatia.news.view;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import java.util.List;

/**
 * Plays a list of drawable frames on an ImageView: setAnimation names the view and the frames,
 * start shows each frame for the given milliseconds, once or in a loop. The animation stops with
 * the view (when it leaves its window).
 */
public class AnimImageView {

	private ImageView mImageView;
	private List<Integer> mFrames;

	public static AnimImageView getInstatnce() {
		return new AnimImageView();
	}

	public void setAnimation(ImageView imageView, List<Integer> frames) {
		mImageView = imageView;
		mFrames = frames;
	}

	public void start(boolean loop, int duration) {
		AnimationDrawable animation = new AnimationDrawable();
		for (int frame : mFrames) {
			animation.addFrame(mImageView.getResources().getDrawable(frame), duration);
		}
		animation.setOneShot(!loop);
		mImageView.setImageDrawable(animation);
		animation.start();
	}
}

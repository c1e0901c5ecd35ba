/*
 * Carries a list of VideoBean under videolist and extends EntityBean parameterized with itself;
 * the list is null until setVideolist is called.
 */
package com.renvatia.news.bean;

import java.util.List;

/**
 * @detail 视频列表
 */
public class VideoListBean extends EntityBean<VideoListBean> {
	private List<VideoBean> videolist;

	public List<VideoBean> getVideolist() {
		return videolist;
	}

	public void setVideolist(List<VideoBean> videolist) {
		this.videolist = videolist;
	}
}

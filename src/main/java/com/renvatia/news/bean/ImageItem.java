/*
 * Serializable album picture: its file path and a delete flag, both with getter and setter.
 */
package com.renvatia.news.bean;

import java.io.Serializable;

/**
 * @detail 相册中的一张图片
 */
public class ImageItem implements Serializable {
	/**
	 * Public as well as wrapped by accessors, so other code can also write it directly.
	 */
	public String imagePath;
	private boolean isdelete;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isIsdelete() {
		return isdelete;
	}

	public void setIsdelete(boolean isdelete) {
		this.isdelete = isdelete;
	}
}

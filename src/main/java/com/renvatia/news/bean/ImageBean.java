/*
 * Serializable record of one image with src, pixel and ref strings, each stored as given.
 */
package com.renvatia.news.bean;

import java.io.Serializable;

public class ImageBean implements Serializable {

	private String ref;

	/**
	 * Held as text; nothing here parses it.
	 */
	private String pixel;

	private String src;

	public void setRef(String ref) {
		this.ref = ref;
	}

	public String getRef() {
		return ref;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setPixel(String pixel) {
		this.pixel = pixel;
	}

	public String getSrc() {
		return src;
	}

	public String getPixel() {
		return pixel;
	}
}

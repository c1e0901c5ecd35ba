/*
 * One static, mutable, process-wide list of ImageItem that any class can read or change; it starts
 * empty.
 */
package com.renvatia.news.common;

import com.renvatia.news.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态/举报时已选的图片
 */
public class BitmapConstant {
	public static List<ImageItem> bmpList = new ArrayList<ImageItem>();
}

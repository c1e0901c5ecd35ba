/*
 * Named group of ImageItem entries; count starts at 0 and is not synced to the size of imageList.
 */
package com.renvatia.news.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @detail  照片的实体
 */
public class ImageBucket implements Serializable{
	public int count = 0;
	public String bucketName;
	public  List<ImageItem> imageList;
}

/*
 * Wrapper whose data is a String, plus a separate status field that has a getter only.
 */
package com.renvatia.news.bean;

/**
 * @detail 操作结果
 */
public class ResultBean extends EntityBean<String> {
	private String status;

	public String getStatus() {
		return status;
	}
}

/*
 * Holds one app version record as five strings with plain getters and setters; UpdateListBean
 * carries one instance of it in its list field.
 */
package com.renvatia.news.bean;

/**
 * @detail 版本信息
 */
public class UpdateBean {
	/**
	 * Every field starts null and stays null until its setter is called, and the getters never
	 * substitute a default.
	 */
	private String cur_version;
	private String upd_type;
	private String apk_url;
	private String code_num;
	private String apk_feature;

	public String getCur_version() {
		return cur_version;
	}

	public String getUpd_type() {
		return upd_type;
	}

	public String getApk_url() {
		return apk_url;
	}

	public String getCode_num() {
		return code_num;
	}

	public String getApk_feature() {
		return apk_feature;
	}

	public void setCur_version(String cur_version) {
		this.cur_version = cur_version;
	}

	public void setUpd_type(String upd_type) {
		this.upd_type = upd_type;
	}

	public void setApk_url(String apk_url) {
		this.apk_url = apk_url;
	}

	public void setCode_num(String code_num) {
		this.code_num = code_num;
	}

	public void setApk_feature(String apk_feature) {
		this.apk_feature = apk_feature;
	}
}

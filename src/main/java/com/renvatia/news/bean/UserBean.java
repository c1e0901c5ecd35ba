/*
 * Holds a user's id, name, login token and avatar value as strings; it declares no setters, so the
 * fields stay null unless filled by deserialization or reflection.
 */
package com.renvatia.news.bean;

import java.io.Serializable;

/**
 * @detail 用户信息
 */
public class UserBean implements Serializable {
	private String uid;
	private String username;
	private String loginToken;
	private String avatarpic;

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getLoginToken() {
		return loginToken;
	}

	public String getAvatarpic() {
		return avatarpic;
	}
}
